/*
 * Holds four display strings set by the constructor; each getTileN reads and each setTitleN writes
 * the same public field mTitle_N.
 */
package com.bellevia.talentexchange.common.models;

public class LinkedinImptListItemInfo {

    /**
     * The fields are public, so callers can also read or write them directly, bypassing the
     * accessors.
     */
    public String mTitle_1;
    public String mTitle_2;
    public String mTitle_3;
    public String mTitle_4;

    /**
     * Arguments map in order, tile1 to mTitle_1 through tile4 to mTitle_4.
     */
    public LinkedinImptListItemInfo(String tile1, String tile2,String tile3, String tile4) {
        this.mTitle_1 = tile1;
        this.mTitle_2 = tile2;
        this.mTitle_3 = tile3;
        this.mTitle_4 = tile4;
    }

    public String getTile1() {
        return mTitle_1;
    }

    public String getTile2() {
        return mTitle_2;
    }

    public String getTile3() {
        return mTitle_3;
    }

    public String getTile4() {
        return mTitle_4;
    }

    public void setTitle1(String title) {
        this.mTitle_1 = title;
    }

    public void setTitle2(String title) {
        this.mTitle_2 = title;
    }


    public void setTitle3(String title) {
        this.mTitle_3 = title;
    }

    public void setTitle4(String title) {
        this.mTitle_4 = title;
    }

}
