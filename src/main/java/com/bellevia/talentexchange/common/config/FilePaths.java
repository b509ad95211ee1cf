package com.bellevia.talentexchange.common.config;

import android.os.Environment;

/**
 * Local files of the app.
 */
public class FilePaths {

    /** Folder of the head photo (named by the MD5 of the user name) and of camera captures. */
    public static final String pictureDir = Environment.getExternalStorageDirectory().getPath() + "/TalentExchange/picture";
    /** Where the camera writes a new picture before it is cropped or attached. */
    public static final String tempPicturePath = pictureDir + "/temp.jpg";
}
