/*
 * Static facade over the MemoryCacheUtils singleton: each method forwards its tag and value
 * unchanged, so ACacheHelper can reach the in-memory tier without holding the instance.
 */
package com.bellevia.talentexchange.common.utils.CacheUtils;

public class MemoryCache
{
    public static String getCache(String tag)
    {
        return MemoryCacheUtils.getInstance().getCache(tag);
    }

    public static void removeAllCache()
    {
        MemoryCacheUtils.getInstance().removeAllCache();
    }

    public static void removeCache(String tag)
    {
        MemoryCacheUtils.getInstance().removeCache(tag);
    }

    public static void setCache(String tag, String cacheString)
    {
        MemoryCacheUtils.getInstance().setCache(tag, cacheString);
    }

}
