/*
 * Called by EditSkillAdapter when a row's drag handle is touched down.
 */
package com.bellevia.talentexchange.common.listeners;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    public void startDrag(RecyclerView.ViewHolder viewHolder);
}
