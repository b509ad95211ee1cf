/*
 * Receives a row position; both edit adapters call it on long press.
 */
package com.bellevia.talentexchange.common.listeners;

public interface ItemClickListener {
    public void onItemClick(int position);
}
