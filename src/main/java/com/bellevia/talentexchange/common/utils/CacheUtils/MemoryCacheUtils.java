package com.bellevia.talentexchange.common.utils.CacheUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of strings in memory. Each entry remembers when it was set, so a reader can
 * take it only while it is younger than a time to live (in milliseconds).
 */
public class MemoryCacheUtils {

    /**
     * One minute.
     */
    public static final long SHORT_TTL = 60 * 1000L;

    /**
     * A quarter of an hour.
     */
    public static final long QUAT_HOUR_TTL = 15 * 60 * 1000L;

    private static volatile MemoryCacheUtils instance;

    private final Map<String, Entry> cache = Collections.synchronizedMap(new HashMap<String, Entry>());

    private static class Entry {
        final String value;
        final long time;

        Entry(String value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    private MemoryCacheUtils() {
    }

    public static MemoryCacheUtils getInstance() {
        if (instance == null) {
            synchronized (MemoryCacheUtils.class) {
                if (instance == null) {
                    instance = new MemoryCacheUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The value however old it is; null when nothing is stored under the key.
     */
    public String getCache(String key) {
        Entry entry = cache.get(key);
        return entry == null ? null : entry.value;
    }

    /**
     * The value while it is at most ttl milliseconds old. An older entry is removed and null
     * returned.
     */
    public String getCache(String key, long ttl) {
        Entry entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() - entry.time > ttl) {
            synchronized (cache) {
                if (cache.get(key) == entry) {
                    cache.remove(key);
                }
            }
            return null;
        }
        return entry.value;
    }

    /**
     * Stores the value and restarts its age.
     */
    public void setCache(String key, String value) {
        cache.put(key, new Entry(value, System.currentTimeMillis()));
    }

    public void removeCache(String key) {
        cache.remove(key);
    }

    public void removeAllCache() {
        cache.clear();
    }
}
