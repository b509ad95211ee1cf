/*
 * Row callbacks for a text action and an image action, by position.
 */
package com.bellevia.talentexchange.common.listeners;

public interface ActionListener {
    public void textAction(int position);
    public void imgAction(int position);
}
