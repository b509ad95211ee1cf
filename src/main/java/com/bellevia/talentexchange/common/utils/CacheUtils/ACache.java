/*
 * All three put overloads end in write, which stores a text expiry header before the bytes; both
 * getters go through read, which parses that header, deletes stale or unreadable files and returns
 * only what follows it. write, read, remove and clear synchronize on the one instance.
 */
package com.bellevia.talentexchange.common.utils.CacheUtils;

import android.content.Context;

import com.bellevia.talentexchange.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Disk cache in the app's cache directory, one file per key. A value may be given a lifetime in
 * seconds when it is put; once that has passed, reads return null and delete the file. Each file
 * starts with a line holding the expiry time in milliseconds (0 for none), followed by the value's
 * bytes.
 */
public class ACache {

    private static final String TAG = "ACache";

    private static final String CACHE_DIR = "ACache";

    private static ACache instance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The first caller's context fixes the directory; later calls get the same instance whatever
     * context they pass.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), CACHE_DIR));
        }
        return instance;
    }

    /**
     * Kept until removed or cleared.
     */
    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            // A value that cannot be serialized is not written, so any earlier file under the key
            // stays.
            return;
        }
        put(key, bytes.toByteArray());
    }

    /**
     * Kept until removed or cleared.
     */
    public void put(String key, byte[] value) {
        write(key, value, 0);
    }

    /**
     * Kept for saveTime seconds.
     */
    public void put(String key, byte[] value, int saveTime) {
        // The 1000L makes the product a long, avoiding int overflow; saveTime 60 gives an expiry
        // 60,000 ms from now.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * The value's bytes as text in the platform charset; null when missing or expired.
     */
    public String getAsString(String key) {
        byte[] value = read(key);
        return value == null ? null : new String(value);
    }

    /**
     * The object stored with put(key, Serializable); null when missing, expired or not an object.
     */
    public Object getAsObject(String key) {
        byte[] value = read(key);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return new File(cacheDir, key).delete();
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles gives null while the directory does not exist yet, as before the first write.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private synchronized void write(String key, byte[] value, long expiresAt) {
        if (value == null) {
            return;
        }
        // Created on demand, since the constructor does not create the directory; no effect when
        // it already exists.
        cacheDir.mkdirs();
        FileOutputStream out = null;
        try {
            // Opening truncates the file, so a second put replaces the whole entry.
            out = new FileOutputStream(new File(cacheDir, key));
            // With no lifetime the header is just the digit 0 and a newline.
            out.write((expiresAt + "\n").getBytes("US-ASCII"));
            out.write(value);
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

    private synchronized byte[] read(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        byte[] content = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int offset = 0;
            // One read may return fewer bytes than asked, hence the loop until the buffer is full
            // or the stream ends.
            while (offset < content.length) {
                int read = in.read(content, offset, content.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.logException(TAG, e);
                }
            }
        }
        // Without a newline the scan stops at content.length and the whole file is taken as the
        // header.
        int newline = 0;
        while (newline < content.length && content[newline] != '\n') {
            newline++;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(new String(content, 0, newline, "US-ASCII"));
        } catch (Exception e) {
            // A file whose header is not a number is deleted and counts as missing.
            file.delete();
            return null;
        }
        // Zero means no expiry; the entry stays valid up to and including its expiry millisecond.
        if (expiresAt != 0 && System.currentTimeMillis() > expiresAt) {
            file.delete();
            return null;
        }
        // For content 0, newline, a, b: newline is 1, so the value has length 2 and is copied from
        // index 2; with no newline the length is 0 and the min keeps the start index in range.
        byte[] value = new byte[Math.max(0, content.length - newline - 1)];
        System.arraycopy(content, Math.min(newline + 1, content.length), value, 0, value.length);
        return value;
    }
}
