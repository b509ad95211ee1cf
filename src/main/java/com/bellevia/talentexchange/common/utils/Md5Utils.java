/*
 * Hashes a string to its MD5 digest as lowercase hex, two characters per byte, and returns an
 * empty string if MD5 is unavailable.
 */
package com.bellevia.talentexchange.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String key){
        String cacheKey = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset to turn the text into bytes.
            byte[] digest = mDigest.digest(key.getBytes());
            StringBuffer buf = new StringBuffer();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                // toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to "0a".
                if (hex.length() < 2) {
                    hex = "0" + hex;
                }
                buf.append(hex);
            }
            cacheKey = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logException("MD5Utils", e);
            cacheKey = "";
        }
        return cacheKey;
    }
}
