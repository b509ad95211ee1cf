/*
 * ItemTouchHelper callback that allows only vertical dragging. Long-press drag and swiping are
 * both off, so a drag starts only when code calls startDrag on the helper. Each move step passes
 * the source and target adapter positions to the MoveListener. onMove returns true, so
 * ItemTouchHelper treats every step as done; the listener is where the backing data is reordered.
 */
package com.bellevia.talentexchange.common.listeners;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private MoveListener moveListener;

    public ItemMoveCallback(MoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        moveListener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Do nothing
    }

}
