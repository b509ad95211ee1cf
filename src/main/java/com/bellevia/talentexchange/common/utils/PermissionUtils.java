/*
 * Requests and checks Android runtime permissions. The single-permission request methods use fixed
 * request codes: 2 for write storage, 3 for camera, 4 for fine location, 5 for coarse location and
 * 6 for call phone. Each returns its code so the caller can match the result callback.
 * requestPermissions hands out codes from a shared static counter for arbitrary lists, and the has
 * methods report whether a permission is currently granted.
 */
package com.bellevia.talentexchange.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Codes from requestPermissions start at 1 and grow by one per call, skipping the fixed codes
     * 2 to 6 used below.
     */
    public static int nextRequestCode = 1;

    public static int requestWriteStoragePermission(Activity activity) {
        int requestCode = 2;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
        return requestCode;
    }

    public static int requestPermissions(Activity activity, ArrayList<String> permissions) {
        // Stays -1 when the list is empty, and then no request is made.
        int requestCode = -1;
        if (permissions.size() > 0) {
            // The list is copied into an array in iteration order, because the request API takes a
            // String array.
            String[] permissionsArr = new String[permissions.size()];
            int i = 0;
            for (String permission : permissions) {
                permissionsArr[i] = permission;
                i++;
            }
            // Jumping past the fixed codes keeps a generated code apart from the single-permission
            // results. A counter of 1 yields code 1; the next call finds 2, yields 7 and leaves 8.
            if (nextRequestCode >= 2 && nextRequestCode <= 6) {
                nextRequestCode = 7;
            }
            // The counter is static, so codes keep rising across activities for the life of the
            // process.
            requestCode = nextRequestCode++;
            ActivityCompat.requestPermissions(activity, permissionsArr, requestCode);
        }
        return requestCode;
    }

    /**
     * Collect the permissions that have not been granted yet.
     * @param ctx                current view context
     * @return                   an arrayList of permission list that is denied
     */
    public static ArrayList<String> getMissingPermissions(Context ctx) {
        // Only write storage and camera are checked, in that order, so the result has zero, one or
        // two entries and can go straight to requestPermissions.
        ArrayList<String> requestPermissions = new ArrayList<String>();
        //check write storage perm
        if (!PermissionUtils.hasWriteStoragePermission(ctx)) {
            requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //check camera perm
        if (!PermissionUtils.hasCameraPermission(ctx)) {
            requestPermissions.add(Manifest.permission.CAMERA);
        }
        return requestPermissions;
    }

    public static int requestCallPhonePermission(Activity activity) {
        int requestCode = 6;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE},
                requestCode);
        return requestCode;
    }

    /**
     * Each check compares checkSelfPermission with PERMISSION_GRANTED, so any other result reads
     * as false.
     */
    public static boolean hasWriteStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static int requestCameraPermission(Activity activity) {
        int requestCode = 3;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                requestCode);
        return requestCode;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    public static int requestFineLocationPermission(Activity activity) {
        int requestCode = 4;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                requestCode);
        return requestCode;
    }

    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static int requestCoarseLocationPermission(Activity activity) {
        int requestCode = 5;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                requestCode);
        return requestCode;
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCallPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

}
