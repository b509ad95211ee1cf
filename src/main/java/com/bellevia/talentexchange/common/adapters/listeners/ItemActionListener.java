package com.bellevia.talentexchange.common.adapters.listeners;

/**
 * Row actions of the time sheet and invoice lists: a tap on a row and a row's check box.
 */
public interface ItemActionListener {

    void onItemSelected(int position);

    void onItemToggled(int position, boolean checked);
}
