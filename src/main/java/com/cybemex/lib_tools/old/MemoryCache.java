/*
 * Keeps two in-memory LRU caches for the process: decoded gift bitmaps and raw emotion bytes, both
 * keyed by a file name or path and weighed in kilobytes. getInstance lazily builds one shared
 * instance. Callers put, get and remove entries and may call trimToSize to shrink both caches to
 * half their budget; destroy empties both caches but keeps the instance.
 */
package com.cybemex.lib_tools.old;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.garteria.ToolkitLogger;

import com.mirezo.action.Destroyable;

public class MemoryCache implements Destroyable {

    private static final String TAG = "MemoryCache";
    /**
     * Budget in KB, because both sizeOf methods weigh entries in KB: 5120 KB is 5 MB.
     */
    private static final int EMOTION_CACHE_SIZE = 5120; // 约5MB
    /**
     * Computed once at class load from the heap limit: maxMemory bytes divided by 1024 for KB,
     * then by 20. Example: a 256 MB heap gives 268435456 / 1024 / 20 = 13107 KB.
     */
    private static final int GIFT_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024 / 20); // 1/20 available Memory

    // 内存缓存 礼物
    private final LruCache<String, Bitmap> mMemoryGiftCache;

    // 内存缓存 自定表情
    private final LruCache<String, byte[]> mMemoryEmotionCache;

    private static MemoryCache ourInstance;

    /**
     * 单例
     */
    public static MemoryCache getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both passed the outer test from each building a cache.
        if (ourInstance == null) {
            synchronized (MemoryCache.class) {
                if (ourInstance == null) {
                    ourInstance = new MemoryCache();
                }
            }
        }
        return ourInstance;
    }

    private MemoryCache() {
        // init GiftCache and EmotionCache
        mMemoryGiftCache = new LruCache<String, Bitmap>(GIFT_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighs a bitmap by its allocated bytes in KB to match the unit of
                // GIFT_CACHE_SIZE; integer division makes a bitmap under 1024 bytes weigh 0.
                return value.getAllocationByteCount() / 1024;
            }
        };
        mMemoryEmotionCache = new LruCache<String, byte[]>(EMOTION_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                // Same KB weighting as the gift cache, but every entry weighs at least 1.
                // Example: 3000 bytes weighs 2.
                return Math.max(1, value.length / 1024);
            }
        };
    }

    @Override
    public void destroy() {
        // Empties both caches without clearing ourInstance, so getInstance keeps returning this
        // object and it stays usable afterwards.
        mMemoryGiftCache.evictAll();
        mMemoryEmotionCache.evictAll();
    }

    /**
     * get Gift bitmap from Memory
     */
    public Bitmap getBitmapFromMemory(String key) {
        return mMemoryGiftCache.get(key);
    }

    /**
     * get Emotion bytes from Memory
     */
    public byte[] getBytesFromMemory(String key) {
        return mMemoryEmotionCache.get(key);
    }

    /**
     * put Gift Bitmap to Memory
     *
     * @param key    FileName
     * @param bitmap Bitmap
     */
    public void putBitmapToMemoryCache(String key, final Bitmap bitmap) {
        // A null key or bitmap is ignored, since androidx LruCache.put throws NullPointerException
        // for either; putting an existing key replaces the old bitmap. size and maxSize in the log
        // are in KB because of sizeOf.
        if (key != null && bitmap != null) {
            mMemoryGiftCache.put(key, bitmap);
            ToolkitLogger.info(TAG, "After put [" + key + "] into the GiftCache, cache " + mMemoryGiftCache.size() + "KB, still left" + (mMemoryGiftCache.maxSize() - mMemoryGiftCache.size()) + "KB");
        }
    }

    /**
     * put Emotion Bytes to Memory
     *
     * @param filePath FilePath
     * @param bytes    Bytes
     */
    public void putBytesToMemoryCache(String filePath, final byte[] bytes) {
        // Uses the same null guard as the gift cache, but logs at debug level instead of info.
        if (filePath != null && bytes != null) {
            mMemoryEmotionCache.put(filePath, bytes);
            ToolkitLogger.debug(TAG, "After put [" + filePath + "] into the EmotionCache, cache " + mMemoryEmotionCache.size() + "KB, still left" + (mMemoryEmotionCache.maxSize() - mMemoryEmotionCache.size()) + "KB");
        }
    }

    /**
     * 回收缓存中的礼物&自定义表情
     */
    public boolean recycle(String fileName) {
        // The name is removed from both caches because gift and emotion entries share one key
        // space here. A missing key still returns true, while a null fileName makes remove throw
        // NullPointerException, which is caught and reported as false.
        try {
            mMemoryGiftCache.remove(fileName);
            mMemoryEmotionCache.remove(fileName);
            return true;
        } catch (Exception e) {
            ToolkitLogger.info(TAG, "error when recycle from Cache, info: " + e.getMessage());
            return false;
        }
    }

    /**
     * 重新设置缓存大小
     */
    public void trimToSize() {
        try {
            // Evicts least recently used entries until each cache holds at most half its budget,
            // for example 2560 KB for emotions. maxSize is unchanged, so later puts can grow back
            // to the full budget.
            mMemoryGiftCache.trimToSize(GIFT_CACHE_SIZE >> 1);
            mMemoryEmotionCache.trimToSize(EMOTION_CACHE_SIZE >> 1);

            // The logged headroom is measured against the full maxSize, not the halved trim
            // target.
            ToolkitLogger.debug(TAG, "After trimToSize, EmotionCache " + mMemoryEmotionCache.size() + "KB, still left" + (mMemoryEmotionCache.maxSize() - mMemoryEmotionCache.size()) + "KB");
            ToolkitLogger.debug(TAG, "After trimToSize, GiftCache " + mMemoryGiftCache.size() + "KB, still left" + (mMemoryGiftCache.maxSize() - mMemoryGiftCache.size()) + "KB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
