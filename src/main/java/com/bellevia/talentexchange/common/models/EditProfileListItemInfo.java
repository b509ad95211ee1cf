/*
 * Holds three title strings for one edit-profile list item. The fields are public, so they can be
 * read or changed directly as well as through getTile1 to getTile3 and setTitle1 to setTitle3,
 * which map to mTitle_1, mTitle_2 and mTitle_3.
 */
package com.bellevia.talentexchange.common.models;

public class EditProfileListItemInfo {

	public String mTitle_1;
    public String mTitle_2;
    public String mTitle_3;

    public EditProfileListItemInfo(String title_1, String title_2, String title_3) {
        mTitle_1 = title_1;
        mTitle_2 = title_2;
        mTitle_3 = title_3;
    }

    public String getTile1() {
        return mTitle_1;
    }

    public String getTile2() {
        return mTitle_2;
    }

    public String getTile3() {
        return  mTitle_3;
    }

    public void setTitle1(String title1) {
        mTitle_1 = title1;
    }

    public void setTitle2(String title2) {
        mTitle_2 = title2;
    }

    public void setTitle3(String title3) {
        mTitle_3 = title3;
    }

}
