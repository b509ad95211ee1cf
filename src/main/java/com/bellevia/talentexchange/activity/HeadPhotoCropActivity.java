/*
 * Lets the user pick a head photo from the gallery or take one with a camera, crop it to a circle
 * and store the crop in the media store. The picker buttons start another activity for a result.
 * onActivityResult then decodes the returned image scaled to the screen, corrects its orientation,
 * shows it in the crop view and swaps the picker row for a save and cancel row. Save crops into
 * the shared bitmap field and writes it as a PNG, asking for write-storage permission first on
 * Android M and later. onRequestPermissionsResult resumes the camera start or the save once
 * permission arrives. The saved image's Uri goes back to the caller inside the same intent that
 * started this activity, with result code RESULT_FIRST_USER.
 */
package com.bellevia.talentexchange.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.desmond.squarecamera.CameraActivity;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.FilePaths;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.utils.CacheUtils.StorageUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.ImageUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CropImageView;
import com.bellevia.talentexchange.service.PushNotificationSender;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import com.bellevia.talentexchange.common.utils.ToastUtils;

public class HeadPhotoCropActivity extends FragmentActivity {
    /**
     * Set to this activity in onCreate, so the permission helpers and the in-app camera intent can
     * use it from inside click listeners.
     */
    private Activity hostActivity;
    private Uri photoUri;
    private CropImageView cropImageView;
    private Button cancelButton, takePhotoButton, pickPhotoButton,currentPhotoButton;
    /**
     * Holds the decoded source image after a pick or capture. It is replaced by the cropped bitmap
     * when Save is tapped, and saveBitmapToGallery writes whatever it holds at that moment.
     */
    private Bitmap bitmap;
    private Button cropSaveButton, cropCancelButton;
    /**
     * Request codes returned by PermissionUtils. onRequestPermissionsResult compares incoming
     * codes against them to choose between resuming the camera start and resuming the save.
     */
    private int cameraPermissionCode;
    private int storagePermissionCode;


    /**
     * Starts the system camera and has it write the full-size image to
     * FilePaths.tempPicturePath. Request code 1 is also used by the in-app camera path.
     */
    private void launchCameraCapture() {
        try {
            // With less than 50 MB of free storage the capture is refused with a toast, before any
            // directory is made or any camera is started.
            if (Utility.getAvailableStorageMb() < 50) {
                ToastUtils.showMessage(getApplicationContext(), getText(R.string.sd_not_enough).toString());
                return;
            }
            // 首先得到SD卡的文件目录的对象
            File dir = new File(FilePaths.pictureDir);
            // 如果没有文件目录，则创建这个新目录的对象。
            if (!dir.exists()) {
                // The picture directory is created ahead of time so the camera app has somewhere
                // to write the output file.
                dir.mkdirs();
            }
            /*****下面的作用是每点击一次开启一个相机，进入Camera应用程序*****/
            //作用是启动照相
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建文件对象，位置为tempPicturePath
            File file = new File(FilePaths.tempPicturePath);

        /*
         * 把文件的对象转化成Uri的对象，这个Uri.fromFile()方法用到参数必须是一个文件对象，
		 * 将存入的file数据转换为file的Uri类型数据
		 */
            photoUri = Uri.fromFile(file);
            // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
            // returning a thumbnail. getCacheImageUri later rebuilds the same path to read it
            // back.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, 1);//参数code是处理回调结果所用
        } catch (IllegalArgumentException e) {
            // Any failure to start the camera is only logged; the user stays on the picker buttons
            // with no message.
            LogUtils.logInfo("HeadPhotoCropActivity", "click Exception == " + e.toString());
        } catch (Exception e) {
            LogUtils.logInfo("HeadPhotoCropActivity", "click Exception == " + e.toString());
        }
    }
    private void startCameraOrCapture(){
        // On one specific brand and manufacturer pair, the square in-app CameraActivity is used
        // instead of the system camera intent. Both paths report back through request code 1.
        if(Build.BRAND.equals("Verizon")&&Build.MANUFACTURER.equals("samsung")){
            Intent intent = new Intent(hostActivity, CameraActivity.class);
            startActivityForResult(intent, 1);
        }else{
            launchCameraCapture();
        }
    }
    /**
     * The crop is stored as a PNG (insertImage would store a JPEG, which loses the transparency
     * around the circle). If the media store gives back no Uri or the write fails, nothing is
     * returned and the activity stays open.
     */
    private void saveBitmapToGallery() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert creates an empty media store row, and its Uri is then opened for writing.
        // compress streams the PNG bytes into it; the quality value 100 has no effect for the
        // lossless PNG format.
        Uri stored = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String url = null;
        if (stored != null) {
            try (OutputStream out = getContentResolver().openOutputStream(stored)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                url = stored.toString();
            } catch (IOException e) {
                LogUtils.logException("HeadPhotoCropActivity", e);
            }
        }
        if(StringUtils.isNotEmpty(url)){
            Uri imageUri = Uri.parse(url);
            // resultIntent is the intent that launched this activity, so the caller gets its own
            // intent back with the data Uri replaced by the stored image.
            resultIntent.setData(imageUri);
            setResult(Activity.RESULT_FIRST_USER, resultIntent);
            finish();
        }

    }
    /**
     * Set in onCreate from getIntent(). onActivityResult first stores the source image Uri in it,
     * and saveBitmapToGallery overwrites that with the saved image's Uri before returning it.
     */
    private Intent resultIntent;
    protected void onActivityResult(int requestCode, int resultCode,
                                           Intent dataIntent) {
        // Only RESULT_OK is handled; a cancelled pick or capture leaves the layout as it was.
        // Request codes 1 and 2 share this path, because getImageUri tells camera and gallery
        // results apart from the returned intent.
        if (resultCode == Activity.RESULT_OK) {
            Uri tUri = getImageUri(dataIntent);
            resultIntent.setData(tUri);
            try {
                bitmap = decodeSampledBitmap(tUri);
                if (bitmap != null) {
                    // fixOrientation returns a wrapper whose bitmap field holds the rotated image.
                    // If that field is null, the crop view keeps whatever image it had before.
                    bitmap=   ImageUtils.fixOrientation(this,bitmap,tUri).bitmap; // 解码成功，设置图片
                    if(bitmap!=null){
                        cropImageView.setImageBitmap(bitmap);
                    }
                }
            } catch (NullPointerException e) {
                LogUtils.logException("HeadPhotoCropActivity", e);
            } catch (Exception e) {
                LogUtils.logException("HeadPhotoCropActivity", e);
            }
            // These layout changes run whether or not decoding succeeded.
            cropImageView.setVisibility(View.VISIBLE);
            LinearLayout layout_save_cancel = (LinearLayout) findViewById(R.id.layout_save_cancel);
            layout_save_cancel.setVisibility(View.VISIBLE);//设置显示
            LinearLayout layout_take_pick = (LinearLayout) findViewById(R.id.layout_take_pick);
            layout_take_pick.setVisibility(View.GONE);//设置不显示

            cropCancelButton = (Button) findViewById(R.id.btn_crop_cancel);
            cropSaveButton = (Button) findViewById(R.id.btn_crop_save);
            // The listeners are attached on every successful result. setOnClickListener replaces
            // the previous listener, so repeated picks do not stack handlers. Crop cancel closes
            // the activity without setting a result.
            cropCancelButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            cropSaveButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bitmap = cropImageView.getCroppedBitmap();
                    // When external storage is not writable, the tap does nothing: no save and no
                    // message.
                    boolean isExternalStorageWritable = StorageUtils.isExternalStorageWritable();
                    if (isExternalStorageWritable) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (!PermissionUtils.hasWriteStoragePermission(hostActivity)) {
                                // The save is deferred. The cropped bitmap stays in the field, and
                                // onRequestPermissionsResult calls saveBitmapToGallery once the
                                // grant arrives.
                                storagePermissionCode = PermissionUtils.requestWriteStoragePermission(hostActivity);
                            } else {
                                saveBitmapToGallery();
                            }
                        } else {
                            saveBitmapToGallery();
                        }
                    }
                }
            });

        }
    }

    /**
     * Decodes the image at uri in two passes. The first reads only its dimensions; the second
     * decodes pixels with a sample size chosen from the screen size. Any failure is logged and
     * null is returned.
     */
    public Bitmap decodeSampledBitmap(Uri uri) {
        Bitmap cropBitmap = null;
        try {
            //Get the screen width
            WindowManager manager = getWindowManager();
            Display display = manager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Example: a 4000x3000 image on a 1080x1920 screen gives ratio = ceil(3.70) = 4 and
            // ratioHeight = ceil(1.56) = 2, so inSampleSize becomes the larger value, 4.
            int ratio = (int) Math.ceil(options.outWidth / (float) width);
            int ratioHeight = (int) Math.ceil(options.outHeight / (float) height);

            LogUtils.logVerbose("HeadPhotoCropActivity", "" + ratio);// 选取大的
            LogUtils.logVerbose("HeadPhotoCropActivity", "" + ratioHeight);
            // Sampling applies only when both dimensions exceed the screen. A 2000x1000 image on
            // the same screen gives ratioHeight 1, so it is decoded at full size.
            if (ratio > 1 && ratioHeight > 1) {
                if (ratio > ratioHeight) {
                    options.inSampleSize = ratio;
                } else {
                    options.inSampleSize = ratioHeight;
                }
            }

            // 设置可以解析图片
            options.inJustDecodeBounds = false;

            LogUtils.logInfo("HeadPhotoCropActivity", "options.inSampleSize == " + options.inSampleSize);
            // The stream is reopened because the bounds pass has already consumed the first one.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                cropBitmap =
                        BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.logInfo("HeadPhotoCropActivity", " Exception == " + e.toString());
        } catch (Exception e) {
            LogUtils.logInfo("HeadPhotoCropActivity", " Exception == " + e.toString());
        }
        return cropBitmap;
    }
    /**
     * A null intent, or one whose action is ACTION_IMAGE_CAPTURE, is treated as a camera result
     * and resolved to the temporary capture file. Any other intent is a gallery pick, and its data
     * Uri is returned.
     */
    public Uri getImageUri(Intent data){
        boolean isCamera = true;
        if(data != null && (data.getAction() == null || !data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE))) {
            isCamera = false;
        }
        return isCamera ? getCacheImageUri() : data.getData();
    }
    private Uri getCacheImageUri() {
        // Returns null when getExternalCacheDir() reports no external cache. The null Uri then
        // makes decodeSampledBitmap fail, log the failure and return null.
        if(getExternalCacheDir() != null) {


            File file = new File(FilePaths.tempPicturePath);
            return Uri.fromFile(file);
        }

        return null;
    }
    /**
     * Both default to 20. They are written to and read back from the saved-instance bundle, so the
     * values survive recreation of the activity.
     */
    private int aspectRatioX = 20,aspectRatioY = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_photo_crop);
        hostActivity = this;
        resultIntent = getIntent();

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        // Sets the crop frame to a circle before any image is loaded.
        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
        currentPhotoButton = (Button) findViewById(R.id.btn_current_photo);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        takePhotoButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before M, permissions are granted at install time. The system camera is
                // therefore started directly, and the brand-specific in-app camera is not
                // considered.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ArrayList<String> permissionNameList = PermissionUtils.getMissingPermissions(hostActivity);
                    if (permissionNameList.size() > 0) {
                        // The returned code is remembered so the result callback can resume with
                        // startCameraOrCapture.
                        cameraPermissionCode = PermissionUtils.requestPermissions(hostActivity, permissionNameList);
                    } else {
                        startCameraOrCapture();
                    }
                } else {
                    launchCameraCapture();
                }
            }
        });
        pickPhotoButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*"); // 设置文件类型
                // Request code 2 marks a gallery pick, but onActivityResult does not branch on it.
                startActivityForResult(intentFromGallery, 2);
            }
        });
        cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        currentPhotoButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("HeadPhotoCropActivity","see the current photo");
                Intent i = new Intent(HeadPhotoCropActivity.this, ViewCurrentPhotoActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera path re-queries the missing permissions instead of reading grantResults. The
        // camera therefore starts only when PermissionUtils reports none missing.
        if (requestCode == cameraPermissionCode) {
            ArrayList<String> permissionNameList = PermissionUtils.getMissingPermissions(hostActivity);
            if (permissionNameList.size() <= 0) {
                startCameraOrCapture();
            }
        } else if (requestCode == storagePermissionCode) {
            // index walks grantResults in step with permissions. The first granted
            // WRITE_EXTERNAL_STORAGE entry triggers the deferred save and ends the method;
            // otherwise the denial is only logged.
            int index = 0;
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logDebug("HeadPhotoCropActivity", "permission storage granted");
                    saveBitmapToGallery();
                    boolean hasPermission = PermissionUtils.hasWriteStoragePermission(hostActivity);
                    LogUtils.logError("HeadPhotoCropActivity", "hasPermission:" + hasPermission);
                    return;
                }
                index++;
            }
            LogUtils.logDebug("HeadPhotoCropActivity", "permission storage denied");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a bundle without these keys sets both
        // ratios to 0.
        this.aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        this.aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the value from getExpires2 is non-empty, DateUtils.previousTimeExpired reports it
        // expired and the network is up, a token refresh is sent. This check repeats on every
        // resume.
        String token = BaseApplication.getInstance().getExpires2();
        if (StringUtils.isNotEmpty(token)
                && DateUtils.previousTimeExpired(token)) {
            if (InputValidator.checkNetwork(this)) {
                PushNotificationSender sender = new PushNotificationSender();
                sender.sendTokenRefresh(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", this.aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", this.aspectRatioY);
    }
}
