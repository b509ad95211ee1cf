/*
 * Holds up to three title strings for a recent search item; the constructor sets only the first,
 * leaving the second and third null.
 */
package com.bellevia.talentexchange.common.models;

/**
 * recent search item info
 */
public class RecentSearchItemInfo {

    public String mTitle_1;
    public String mTitle_2;
    public String mTitle_3;

    public RecentSearchItemInfo(String mTitle_1) {
        this.mTitle_1 = mTitle_1;
    }

    public String getTile1() {
        return mTitle_1;
    }

    public void setTitle1(String mTitle_1) {
        this.mTitle_1 = mTitle_1;
    }
}
