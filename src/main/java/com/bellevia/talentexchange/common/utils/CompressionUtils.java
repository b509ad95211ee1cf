package com.bellevia.talentexchange.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression for cached text. The compressed form is the Base64 text of the GZIP bytes, so
 * it survives being read back as a String. Every GZIP stream starts with the bytes 1f 8b 08,
 * whose Base64 is "H4sI"; that prefix tells compressed content from plain text.
 */
public class CompressionUtils {

    private static final String TAG = "CompressionUtils";

    private static final String GZIP_BASE64_PREFIX = "H4sI";

    /**
     * Null when the bytes cannot be compressed.
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bytes);
            gzip.write(data);
            gzip.close();
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return null;
        }
        return Base64.encode(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isCompressed(String content) {
        return content != null && content.startsWith(GZIP_BASE64_PREFIX);
    }

    /**
     * The original bytes of what compress returned; null when the content is not such text.
     */
    public static byte[] decompress(String content) {
        try {
            GZIPInputStream gzip = new GZIPInputStream(
                    new ByteArrayInputStream(Base64.decode(content, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            gzip.close();
            return out.toByteArray();
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.logException(TAG, e);
            return null;
        }
    }
}
