/*
 * Corrects a bitmap's orientation from the image's EXIF data. fixOrientation resolves the Uri to a
 * file, reads its orientation tag and hands the bitmap to rotateByExif, which rotates it through
 * rotateBitmap and reports the angle in a RotatedBitmap. Paths are sanitized with toSafePath, with
 * a MediaStore query as fallback when the Uri path is not an existing file. Any failure leaves the
 * bitmap untouched with a rotation of 0.
 */
package com.bellevia.talentexchange.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {
    public static long getBitmapSize(Bitmap bitmap) {
        long size;
        // On API 12 and newer the byte count comes from the bitmap itself; older versions multiply
        // the bytes per row by the row count. The log shows whole kilobytes, so 1,500,000 bytes
        // logs as 1464 K.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {  // android 3.1 and higher
            size = bitmap.getByteCount();
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        LogUtils.logInfo("ImageViewUtil", "Size = " + (size / 1024) + " K");
        return size;
    }

    /**
     * Pairs a bitmap with the angle in degrees that was applied to it: 0, 90, 180 or 270 from
     * rotateByExif, and 0 when fixOrientation falls back.
     */
    public static final class RotatedBitmap {
        public final Bitmap bitmap;
        public final int rotation;

        RotatedBitmap(Bitmap source, int rotation) {
            this.bitmap = source;
            this.rotation = rotation;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The source is recycled once the rotated copy exists, so callers must not draw or reuse
        // the bitmap they passed in.
        bitmap.recycle();
        return rotatedBitmap;
    }

    public static RotatedBitmap fixOrientation(Context context, Bitmap bitmap, Uri uri) {
        try {
            File bitmapFile = getFileFromUri(context, uri);
            if (bitmapFile.exists()) {
                ExifInterface exif = new ExifInterface(bitmapFile.getAbsolutePath());
                return rotateByExif(bitmap, exif);
            }
        } catch (RuntimeException ome) {
            LogUtils.logException("ImageViewUtil", ome);
        } catch (Exception e) {
            LogUtils.logException("ImageViewUtil", e);
        }
        return new RotatedBitmap(bitmap, 0);
    }

    public static RotatedBitmap rotateByExif(Bitmap bitmap, ExifInterface exif) {
        Bitmap rotatedBitmap;
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotate;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            // Flipped, transposed, normal and absent orientation tags all map to 0, so the bitmap
            // comes back as is, with no copy made.
            default:
                rotate = 0;
        }
        rotatedBitmap = bitmap;
        if (rotate > 0) {
            rotatedBitmap = rotateBitmap(bitmap, rotate);
        }
        return new RotatedBitmap(rotatedBitmap, rotate);
    }

    public static File getFileFromUri(Context context, Uri uri) {
        uri = uri.buildUpon().build();
        String path = toSafePath(uri.getPath());
        File file = new File(path);
        // The Uri path is used directly when it names an existing file; otherwise the MediaStore
        // data column is asked for the real path.
        if (file.exists()) {
            return file;
        }

        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            String sdCardFilePath = toSafePath(cursor.getString(columnIndex));
            return new File(sdCardFilePath);
        } catch (Exception ex) {
            return file;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Keeps the string length and replaces each character outside ASCII letters, digits, space,
     * underscore, hyphen, dot and slash with '%', so "/Pic ü(1).jpg" becomes "/Pic %%1%.jpg". Null
     * stays null.
     */
    public static String toSafePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        String safeFilePath = "";
        for (int i = 0; i < filePath.length(); i++) {
            safeFilePath += toUrlSafeChar(filePath.charAt(i));
        }
        return safeFilePath;
    }

    private static char toUrlSafeChar(char ch) {
        // Upper bounds are one past '9', 'Z' and 'z', so each loop covers its full range of ten or
        // twenty-six characters.
        for (int i = '0'; i < 9 + '0' + 1; i++) {
            if (ch == i) return (char) i;
        }
        for (int i = 'A'; i < 25 + 'A' + 1; i++) {
            if (ch == i) return (char) i;
        }
        for (int i = 'a'; i < 25 + 'a' + 1; i++) {
            if (ch == i) return (char) i;
        }
        if (ch == ' ') return ' ';
        if (ch == '_') return '_';
        if (ch == '-') return '-';
        if (ch == '.') return '.';
        if (ch == '/') return '/';
        return '%';
    }
}
