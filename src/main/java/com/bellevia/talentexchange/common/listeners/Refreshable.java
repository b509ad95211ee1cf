/*
 * Single refresh callback with no arguments and no return value.
 */
package com.bellevia.talentexchange.common.listeners;

public interface Refreshable {
    public void refresh();
}
