/*
 * Static helpers that keep JSON text and serialized objects in two tiers: an in-process
 * MemoryCache and a disk ACache. Both tiers are keyed by the MD5 hash of the caller's tag, so the
 * same tag reaches the same entry in each. JSON written to disk is compressed on a fresh
 * background thread, and on read it is decompressed when CompressionUtils recognises it as
 * compressed, so a read right after a write may not yet see the value. getMemoryCache reads memory
 * first and falls back to disk, and the clear methods empty both tiers, in some cases only while
 * the network is reachable. Per-user click flags are kept separately in the default
 * SharedPreferences.
 */
package com.bellevia.talentexchange.common.utils.CacheUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.utils.CompressionUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 使用硬盘和内存做缓存
 * ACacheHelper.
 */
public class ACacheHelper
{

	private static final String TAG = "ACacheHelper";

	/**
	 * Expiry that setTimedJsonToCache passes to ACache.put, in whatever unit ACache's timed put
	 * expects.
	 */
	public static final int LONG_CACHE_TIME = 30;

	public static final int HALF_HOUR = 1800;

	public static final int CACHE_MINUTES = 180;

	/**
	 * With isServError true both tiers are emptied unconditionally; otherwise they are emptied
	 * only when InputValidator reports a network connection, so an offline device keeps its cached
	 * data. A null context only logs the message and returns.
	 */
	public static void clearAllCache(final Context context , boolean isServError)
	{
        LogUtils.logError(TAG, "-----------All cache will be clear-------------");
		if (context == null)
		{
			return;
		}
        ACache aCache = ACache.get(context);
        if(isServError){
            aCache.clear();
            MemoryCache.removeAllCache();
        }else{
            final boolean netIsAvaliable = InputValidator.checkNetwork
                    (context);
            if (netIsAvaliable){
                MemoryCache.removeAllCache();
                aCache.clear();
            }
        }
	}

	public static void clearCache(final Context context , String tag){
		if (context == null)
		{
			return;
		}
		// Hashing the tag yields the same key every setter in this class uses, so one removal
		// reaches both the memory entry and the disk entry.
		String cacheTag =Md5Utils.md5(tag);
		final boolean netIsAvaliable = InputValidator.checkNetwork(context);
		// As in clearAllCache without a server error, nothing is removed while offline.
		if (netIsAvaliable){
			MemoryCache.removeCache(cacheTag);
			ACache aCache = ACache.get(context);
			aCache.remove(cacheTag);
		}
    }

    /**
     * get the json string from cache.
     * 
     * @param tag cache tag.
     * @param fromDisk whether to read the cache from disk; if false, null is returned.
     * @return null if not exist or read exception. else return the string from cache.
     */
    public static String getJsonFromCache(final Context context, final String tag, final boolean fromDisk)
    {
        if (context == null)
        {
            return null;
        }
        String cacheResult = null;
        final ACache aCache = ACache.get(context);
        // With fromDisk false nothing is read and null is returned.
        if (fromDisk)
        {
            cacheResult = aCache.getAsString(Md5Utils.md5(tag));
            // Values written by setJsonToCache and its variants are stored compressed, while a
            // string CompressionUtils does not recognise as compressed is returned unchanged.
            // Decoding uses the platform default charset, matching the getBytes() call used when
            // writing.
            if (StringUtils.isNotEmpty(cacheResult) && CompressionUtils.isCompressed(cacheResult))
            {
                cacheResult = new String(CompressionUtils.decompress(cacheResult));
            }
        }
        return cacheResult;
    }

    public static String getMemoryCache(final Context context, final String tag)
    {
        final String key = Md5Utils.md5(tag);
        String cacheResult = MemoryCache.getCache(key);
        // On a memory miss or an empty entry the disk copy is read and returned, but it is not
        // copied back into MemoryCache, so the next call reads disk again.
        if (StringUtils.isEmptyString(cacheResult))
        {
            cacheResult = getJsonFromCache(context, tag, true);
        }
        return cacheResult;
    }


    /**
     * get the object from cache, if cannot get it, then return null.
     * same with getJsonFromCache method, just do not ser/Unser the json string.
     * 
     * @return Object
     */
    public static Object getObjectFromCache(Context context, String key, boolean fromDisk)
    {
        if (context == null)
        {
            return null;
        }
        ACache aCache = ACache.get(context);
        if (fromDisk)
        {
            return aCache.getAsObject(Md5Utils.md5(key));
        }
        return null;
    }

    public static boolean hasCache(final Context context, final String tag)
    {
        if (context == null || null == tag)
        {
            return false;
        }
        final String cacheKey = Md5Utils.md5(tag);
        Boolean result = false;
        final ACache aCache = ACache.get(context);
        final String cachedText = aCache.getAsString(cacheKey);

        // An entry counts if it reads back as non-empty text or as an object, which covers both
        // setJsonToCache and setBeanToCache writes.
        if (StringUtils.isNotEmpty(cachedText) || aCache.getAsObject(cacheKey) != null)
        {
            result = true;
        }
        return result;
    }
    // 判断是否是点击事件
    public static boolean isSingleClickValue(final Context context, final String key)
    {
        // Flags are stored per user by prefixing the key with getUserId2(). A missing key reads as
        // 0, so this returns true until setSingleClickValue stores a value above 0; storing 1, for
        // example, makes it return false.
        final SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (mySharedPreferences.getInt(BaseApplication.getInstance().getUserId2() + key, 0) > 0)
            return false;
        else
            return true;
    }
    public static void setBeanToCache(final Context context, final String tag,
            final Serializable ser)
    {
        if (context != null)
        {
            final ACache aCache = ACache.get(context);

            // Stored without an expiry time and without compression, so it is read back through
            // getObjectFromCache rather than getJsonFromCache.
            aCache.put(Md5Utils.md5(tag), ser);
        }
    }

    /**
     * set the json string to cache and not modify the time by default.
     */
    public static void setJsonToCache(
            final Context context, final String tag, final String entity)
    {
        // The write runs on a new thread for each call, so the caller returns at once and the null
        // and empty checks happen on that thread. Concurrent calls with the same tag finish in no
        // fixed order.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (context == null || !StringUtils.isNotEmpty(entity))
                {
                    return;
                }
                final ACache aCache = ACache.get(context);
                byte[] bytes = CompressionUtils.compress(entity.getBytes());
                aCache.put(Md5Utils.md5(tag), bytes);
            }
        }).start();
    }

    /**
     * set the json string to cache with a time for "how long it will auto remove" by default.
     */
    public static void setJsonToCache(final Context context, final String tag,
            final String entity, final int time)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Same compressed write as the three-argument version, except that time is
                // forwarded to ACache as the entry's expiry.
                if (context != null && StringUtils.isNotEmpty(entity))
                {
                    byte[] bytes = CompressionUtils.compress(entity.getBytes());
                    ACache aCache = ACache.get(context);
                    aCache.put(Md5Utils.md5(tag), bytes, time);
                }
            }
        }).start();
    }

    /**
     * wraps the list in a new instance of clazz through its setter and stores it as timed json.
     *
     */
    public static void setListToCache(final Context context, final String requestUrl,
            @SuppressWarnings("rawtypes") final Object list,
            @SuppressWarnings("rawtypes") final Class clazz, final String setListMethodName)
    {
        Object listBaseResponse = null;
        try
        {
            // Needs clazz to have an accessible no-argument constructor and to declare
            // setListMethodName taking a List, since getDeclaredMethod does not search
            // superclasses. Any failure is logged, and the method still goes on to serialize
            // whatever was built.
            listBaseResponse = clazz.newInstance();
            final Method method = clazz.getDeclaredMethod(setListMethodName, List.class);
            method.invoke(listBaseResponse, list);
        }
        catch (Exception e)
        {
        	LogUtils.logException(TAG, e);
        }
        // Stored with the LONG_CACHE_TIME expiry through setTimedJsonToCache, so it is written
        // compressed on a background thread.
        setTimedJsonToCache(context, requestUrl, new Gson().toJson(listBaseResponse));
    }

    public static void setMemoryCache(final Context context, final String tag, final String entity)
    {
        setMemoryCache(context, tag, entity, false);
    }

    public static void setMemoryCache(final Context context, final String tag, final String entity,
            final boolean saveToDisk)
    {
        final String key = Md5Utils.md5(tag);
        // The memory entry is set synchronously. The optional disk copy goes through
        // setJsonToCache, so it has no expiry and lands asynchronously.
        MemoryCache.setCache(key, entity);

        if (saveToDisk)
        {
            setJsonToCache(context, tag, entity);
        }
    }

    // 保存当前用户的点击标记
    public static void setSingleClickValue(final Context context, final String key, final int value)
    {
        final SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = mySharedPreferences.edit();
        // commit() writes synchronously on the calling thread, and the same user-id prefix as
        // isSingleClickValue keeps each user's flags separate.
        editor.putInt(BaseApplication.getInstance().getUserId2() + key, value).commit();
    }

    /**
     * Identical to the three-argument setJsonToCache except that the expiry is fixed at
     * LONG_CACHE_TIME.
     */
    public static void setTimedJsonToCache(final Context context, final String tag, final String entity)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (context == null || !StringUtils.isNotEmpty(entity))
                {
                    return;
                }
                final ACache aCache = ACache.get(context);
                byte[] bytes = CompressionUtils.compress(entity.getBytes());
                aCache.put(Md5Utils.md5(tag), bytes, LONG_CACHE_TIME);
            }
        }).start();
    }
}
