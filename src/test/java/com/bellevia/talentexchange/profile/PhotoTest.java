/*
 * Robolectric tests for the profile photo. Each test opens the crop screen from the contact editor
 * and feeds it a picture, either from the camera screen or from a picked file. The crop result
 * goes back to the main activity, the contact details are saved, and the test checks what is
 * posted to api/contractor/Photo and what the avatar shows. openCropScreen stores the crop screen
 * and its request code in the shared fields, and cropped() relies on both, so it must come after
 * openCropScreen. The crop screen and the main activity share one in-memory media-store entry, so
 * the main screen reads back exactly the bytes the crop screen wrote.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.HeadPhotoCropActivity;
import com.bellevia.talentexchange.activity.ViewCurrentPhotoActivity;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.fragments.profile.EditContractFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;
import com.desmond.squarecamera.CameraActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PhotoTest extends ProfileTestBase {

    /**
     * Answer to the contact-details save. Its responseMessage is the toast the second test expects
     * even though the photo upload fails.
     */
    static final String SAVED = "{'responseStatus':1,'responseMessage':'Saved','contactInfo':{'title':'Auditor'}}";

    /**
     * Set by openCropScreen. cropped() needs this screen and the request code below to deliver the
     * crop result back.
     */
    HeadPhotoCropActivity crop;
    int cropRequest;

    /** Starts the activity the shown one started, as Android would. */
    static <T extends Activity> T started(Class<T> type) {
        // The next started intent must name the expected class, or the test fails here.
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found as soon as it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Opens the crop screen from the contact details' photo, on a device with storage mounted and
     * its media store, which keeps what the crop screen saves for the screen it returns to.
     */
    void openCropScreen(ResumeFragment resume) {
        tap(view(resume, R.id.img_edit_contact));
        tap(view(shown(EditContractFragment.class), R.id.contract_head_view));
        // peek reads the request code but leaves the start in place, so the started() call below
        // can still take it.
        cropRequest = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        crop = started(HeadPhotoCropActivity.class);
        // Mounted so that the crop screen can write its result to external media.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Both resolvers map this content URI to one shared buffer: writes fill stored, and reads
        // see what has been written.
        Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        for (Activity screen : new Activity[]{crop, main}) {
            ShadowContentResolver media = shadowOf(screen.getContentResolver());
            media.registerOutputStream(image, stored);
            // A supplier rather than one stream: each read gets a fresh stream over the bytes at
            // that moment, so a read after the write sees the image and starts from its first
            // byte.
            media.registerInputStreamSupplier(image, () -> new ByteArrayInputStream(stored.toByteArray()));
        }
    }

    /** The crop screen has finished: its result goes back to the contact details. */
    void cropped() {
        // The crop screen must have called finish. The result code and intent it set are then
        // handed to the main activity under the request code from openCropScreen.
        assertTrue(crop.isFinishing());
        shadowOf(main).callOnActivityResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Lets the main looper run whatever handling the result posts.
        idle();
    }

    /** Drawn for real (native graphics), so that the photo's pixels can be told. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoIsTakenCroppedAndUploaded() throws Exception {
        ResumeFragment resume = openProfile();
        openCropScreen(resume);
        // The square camera screen is the one this device brand uses.
        ShadowBuild.setBrand("Verizon");
        ShadowBuild.setManufacturer("samsung");
        // Both permissions are granted before the tap, so the take-photo button goes straight to
        // the camera screen without a permission prompt.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        crop.findViewById(R.id.btn_take_photo).performClick();
        // Read before started() consumes the start, because receiveResult below needs the exact
        // intent the crop screen asked with.
        Intent cameraIntent = shadowOf(crop).peekNextStartedActivityForResult().intent;
        CameraActivity camera = started(CameraActivity.class);
        ((ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The view tapped just above is the second child of the camera screen's root layout.
        // Whatever result that leaves on the camera screen is passed back to the crop screen as
        // the answer to the camera intent.
        shadowOf(crop).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        crop.findViewById(R.id.btn_crop_save).performClick();
        cropped();

        // Saving contact details is stubbed as a success; the first menu item then saves them and
        // the photo is posted with them.
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json(SAVED));
        menu(R.id.first_item);
        JSONObject photo = sent("POST", "api/contractor/Photo");
        // 42 is the profileId of the PROFILE fixture.
        assertEquals("42", photo.getString("profileId"));
        assertEquals("image/png", photo.getString("imageType"));
        assertTrue(photo.getString("image").length() > 0);
        // The crop is the circle: its corners are transparent, its middle is the photo.
        byte[] png = Base64.decode(photo.getString("image"), Base64.DEFAULT);
        Bitmap uploaded = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Sampled at (0,0) and at (width/2, height/2): a transparent corner and the dark gray
        // photo in the middle.
        assertEquals(0, Color.alpha(uploaded.getPixel(0, 0)));
        assertEquals(Color.DKGRAY, uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2));
        // The avatar updates asynchronously, so the test idles until the cached photo exists
        // before reading either image view.
        idleUntil(() -> HeadPhotoManager.getInstance().loadCachedPhoto() != null);
        Bitmap head = ((BitmapDrawable) ((ImageView) view(resume, R.id.profile_avatar)).getDrawable()).getBitmap();
        ImageView drawerPhoto = main.findViewById(R.id.drawer_menu_header_user_photo);
        // Bitmap does not override equals, so this passes only if the avatar and the drawer header
        // show the same Bitmap object.
        assertEquals(head, ((BitmapDrawable) drawerPhoto.getDrawable()).getBitmap());

        // The crop screen shows the photo now held.
        openCropScreen(resume);
        // openCropScreen above registered a fresh empty buffer for the media entry before this
        // tap.
        crop.findViewById(R.id.btn_current_photo).performClick();
        ImageView current = started(ViewCurrentPhotoActivity.class).findViewById(R.id.img_current_photo);
        assertTrue(current.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPickedPhotoWaitsForStorageAndARefusedUploadKeepsTheOldPhoto() throws Exception {
        ResumeFragment resume = openProfile();
        openCropScreen(resume);
        // A blank 300×200 ARGB PNG is written into the crop screen's own external files directory
        // and returned as a file URI, as a gallery pick would be.
        File picture = new File(crop.getExternalFilesDir(null), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        crop.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop.findViewById(R.id.btn_crop_save).performClick();
        // The save has not finished the screen yet: it has asked for storage permission first.
        assertFalse(crop.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(crop).getLastRequestedPermission();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screen's callback is called directly, with the request code and permissions it asked
        // for, marked granted.
        crop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        cropped();

        // Kept to compare by reference after the failing upload.
        Drawable before = ((ImageView) view(resume, R.id.profile_avatar)).getDrawable();
        // The photo post answers 500 while the contact save still succeeds.
        backend.put("POST", "api/contractor/Photo", 500, "{}");
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json(SAVED));
        menu(R.id.first_item);
        request("POST", "api/contractor/Photo");
        shown(ProfileFragment.class);
        // No state marks the end of the failed upload, so the looper runs for half a second of
        // wall time (now + 500 ms) before the checks.
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals("Saved", toast());
        // Same drawable object, so the refused upload did not replace the avatar.
        assertEquals(before, ((ImageView) view(resume, R.id.profile_avatar)).getDrawable());
    }
}
