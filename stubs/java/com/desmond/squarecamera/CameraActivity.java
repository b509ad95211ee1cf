/*
 * Stand-in for SquareCamera's CameraActivity (com.desmond.squarecamera is not served). This host
 * has no camera, so the screen is a blank square viewfinder and a shutter button. The shutter
 * takes the viewfinder's picture as a square JPEG in the app's pictures folder and returns it the
 * way the camera does: RESULT_OK with the picture's file Uri as the result data. Back cancels.
 */
package com.desmond.squarecamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    private View viewfinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        int side = getResources().getDisplayMetrics().widthPixels;
        viewfinder = new View(this);
        viewfinder.setBackgroundColor(Color.DKGRAY);
        root.addView(viewfinder, new FrameLayout.LayoutParams(side, side, Gravity.TOP));
        Button shutter = new Button(this);
        shutter.setText("Take photo");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    private void takePicture() {
        int side = viewfinder.getWidth() > 0 ? viewfinder.getWidth() : getResources().getDisplayMetrics().widthPixels;
        Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        viewfinder.layout(0, 0, side, side);
        viewfinder.draw(new Canvas(picture));
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }
}
