/*
 * Receives from and to adapter positions each time ItemMoveCallback moves a row.
 */
package com.bellevia.talentexchange.common.listeners;

public interface MoveListener {
    public void onItemMoved(int from, int to);
}
