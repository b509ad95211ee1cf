package com.bellevia.talentexchange.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.config.FilePaths;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.wrappers.BitmapHolder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The signed-in user's head photo. It is kept as a PNG in FilePaths.pictureDir named by the MD5
 * of the user name, and refreshed from the profile, which carries the photo as Base64 text.
 */
public class HeadPhotoManager {

    private static final String TAG = "HeadPhotoManager";

    /**
     * Smallest width and height of a thumbnail, in pixels.
     */
    private static final int THUMBNAIL_SIZE = 200;

    private static volatile HeadPhotoManager instance;

    private HeadPhotoManager() {
    }

    public static HeadPhotoManager getInstance() {
        if (instance == null) {
            synchronized (HeadPhotoManager.class) {
                if (instance == null) {
                    instance = new HeadPhotoManager();
                }
            }
        }
        return instance;
    }

    private File getPhotoFile() {
        String userName = BaseApplication.getInstance().getUserName();
        return new File(FilePaths.pictureDir, Md5Utils.md5(userName) + ".png");
    }

    /**
     * The saved photo of the signed-in user, or null when none has been saved.
     */
    public Bitmap loadCachedPhoto() {
        File file = getPhotoFile();
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Saves the photo as the signed-in user's, replacing the previous one.
     */
    public void saveToImageDir(Bitmap bitmap, Context context) {
        File file = getPhotoFile();
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Loads the profile and, when it carries a photo, saves it and posts it on the bus as a
     * BitmapHolder for the screens that show it. Failures keep the saved photo.
     */
    public void downloadHeadPhoto(final Context context) {
        ApiClient.get(context, ApiConfig.PROFILE_URL, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ProfileResponseBean bean;
                try {
                    bean = new Gson().fromJson(response, ProfileResponseBean.class);
                } catch (Exception e) {
                    LogUtils.logException(TAG, e);
                    return;
                }
                if (bean == null || bean.getProfile() == null
                        || StringUtils.isEmptyString(bean.getProfile().getPhoto())) {
                    return;
                }
                byte[] data;
                try {
                    data = Base64.decode(bean.getProfile().getPhoto(), Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    LogUtils.logException(TAG, e);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return;
                }
                saveToImageDir(bitmap, context);
                BitmapHolder holder = new BitmapHolder();
                holder.setBitmap(bitmap);
                ServiceHolder.getService().post(holder);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError(TAG, "downloadHeadPhoto: " + error);
            }
        });
    }

    /**
     * Decodes an image scaled down by powers of two as far as it stays at least 200 px wide and
     * high.
     */
    public static Bitmap decodeThumbnail(byte[] data) {
        return decodeScaled(data, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * Decodes an image scaled down by powers of two as far as it stays at least the screen's size.
     */
    public static Bitmap decodeBitmap(Context context, byte[] data) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return decodeScaled(data, metrics.widthPixels, metrics.heightPixels);
    }

    private static Bitmap decodeScaled(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
