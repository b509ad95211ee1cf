package com.bellevia.talentexchange.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACache;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    @Test
    public void aCacheEntryWithASaveTimeExpires() throws Exception {
        ACache cache = ACache.get(BaseApplication.getContext());
        cache.put("kept", "forever".getBytes());
        cache.put("short", "soon gone".getBytes(), 1);
        assertEquals("soon gone", cache.getAsString("short"));

        Thread.sleep(1100);

        assertNull(cache.getAsString("short"));
        assertEquals("forever", cache.getAsString("kept"));
    }

    @Test
    public void memoryCacheServesAnEntryOnlyWithinItsTtl() throws Exception {
        MemoryCacheUtils cache = MemoryCacheUtils.getInstance();
        cache.setCache("roles", "[1,2]");
        Thread.sleep(20);

        assertEquals("[1,2]", cache.getCache("roles", MemoryCacheUtils.SHORT_TTL));
        assertNull(cache.getCache("roles", 10));
        assertNull(cache.getCache("roles", MemoryCacheUtils.QUAT_HOUR_TTL));
    }
}
