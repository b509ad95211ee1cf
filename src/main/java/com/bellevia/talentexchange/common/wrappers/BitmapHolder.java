package com.bellevia.talentexchange.common.wrappers;

import android.graphics.Bitmap;

/**
 * Bus event carrying a new head photo. Screens that show the photo subscribe to it.
 */
public class BitmapHolder {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
