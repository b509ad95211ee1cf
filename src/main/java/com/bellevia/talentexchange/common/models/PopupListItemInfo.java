/*
 * Holds two public title strings for a popup list row, readable directly or through getters.
 */
package com.bellevia.talentexchange.common.models;

public class PopupListItemInfo {
    public String mTitle_1;
    public String mTitle_2;

    public PopupListItemInfo(String mTitle_1, String mTitle_2) {
        this.mTitle_1 = mTitle_1;
        this.mTitle_2 = mTitle_2;
    }

    /**
     * Getter names use getTile, while setters use setTitle.
     */
    public String getTile1() {
        return this.mTitle_1;
    }

    public String getTile2() {
        return this.mTitle_2;
    }

    public void setTitle1(String mTitle_1) {
        this.mTitle_1 = mTitle_1;
    }

    public void setTitle2(String mTitle_2) {
        this.mTitle_2 = mTitle_2;
    }
}
