/*
 * Shows the cached profile photo full screen and closes on any touch. onCreate loads the bitmap
 * from HeadPhotoManager's cache. When nothing is cached, the image view keeps what the layout
 * gives it, and a touch still closes the screen.
 */
package com.bellevia.talentexchange.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class ViewCurrentPhotoActivity extends BaseAppCompatActivity {

    private ImageView photoView;
    private Bitmap currentPhotoBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_photo);

        photoView = (ImageView) findViewById(R.id.img_current_photo);
        currentPhotoBitmap = HeadPhotoManager.getInstance().loadCachedPhoto();
        // The cache can return null, so the bitmap is logged and set only when one exists.
        if (currentPhotoBitmap!=null) {
            LogUtils.logInfo("ViewCurrentPhotoActivity", "see the mHeadPhotoBitmap" + currentPhotoBitmap.toString());
            photoView.setImageBitmap(currentPhotoBitmap);
        }

        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewCurrentPhotoActivity.this.finish();
                // Returning false leaves the event unconsumed; finish is already requested on the
                // first event received, such as the initial press.
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }




}
