/*
 * Process-wide in-memory store split into separate LruCaches for gift, head, mic, owner, label,
 * relationship and effect-frame bitmaps, plus one byte-array cache. Each cache has its own budget
 * in kilobytes. Callers reach the single instance through getInstance, put entries under string
 * keys and read them back. Null keys and recycled bitmaps are turned away on put, and recycled
 * bitmaps count as misses on get. Two trim methods shrink the caches, and destroy empties them
 * while the instance stays usable.
 */
package cybemex.project.voice.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.mirezo.action.Destroyable;

public class MemoryCache implements Destroyable {

    private final LruCache<String, Bitmap> mMemoryGiftCache;

    private final LruCache<String, Bitmap> mMemoryHeadCache;

    private final LruCache<String, Bitmap> mMemoryMicCache;

    private final LruCache<String, Bitmap> mMemoryLabelCache;

    private final LruCache<String, Bitmap> mRelationshipCache;

    private final LruCache<String, Bitmap> mMemoryOwnerCache;

    private final LruCache<String, Bitmap> mMemoryEffectFrameCache;

    private final LruCache<String, byte[]> mMemoryEmotionCache;

    /**
     * trimCachesToHalfIfOverThreshold trims a cache only once it holds more than this fraction of
     * its budget.
     */
    private static final float TRIM_TRIGGER_RATIO = 0.5f;
    /**
     * Heap limit in KB, read once when the class loads; every budget below is in KB to match
     * sizeOf.
     */
    private static final int MAX_MEM_KB = (int) (Runtime.getRuntime().maxMemory() / 1024L);

    /**
     * The gift budget is a tenth of the heap, capped at 32 MB. A 256 MB heap gives 262144 / 10 =
     * 26214 KB, while a 512 MB heap would give 52428 KB and is capped at 32768.
     */
    private static final int GIFT_CACHE_SIZE = Math.min(MAX_MEM_KB / 10, 32 * 1024);

    private static final int HEAD_CACHE_SIZE = 80 * 1024;

    private static final int MIC_CACHE_SIZE = 40 * 1024;

    private static final int LABEL_CACHE_SIZE = 5 * 1024;

    private static final int RELATION_CACHE_SIZE = 10 * 1024;

    private static final int OWNER_CACHE_SIZE = 20 * 1024;

    private static final int EFFECT_FRAME_CACHE_SIZE = 20 * 1024;

    private static final int EMOTION_CACHE_SIZE = 2 * 1024;


    /**
     * Measures each bitmap by its allocated bytes divided by 1024, rounded down, so bitmaps under
     * 1 KB count as zero toward the budget. A 200x200 ARGB_8888 bitmap uses 160000 bytes and
     * counts as 156 KB.
     */
    private LruCache<String, Bitmap> createBitmapCache(int maxSizeKb) {
        return new LruCache<String, Bitmap>(maxSizeKb) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getAllocationByteCount() / 1024;
            }
        };
    }

    private MemoryCache() {
        mMemoryGiftCache = createBitmapCache(GIFT_CACHE_SIZE);
        mMemoryHeadCache = createBitmapCache(HEAD_CACHE_SIZE);
        mMemoryMicCache = createBitmapCache(MIC_CACHE_SIZE);
        mMemoryLabelCache = createBitmapCache(LABEL_CACHE_SIZE);
        mRelationshipCache = createBitmapCache(RELATION_CACHE_SIZE);
        mMemoryOwnerCache = createBitmapCache(OWNER_CACHE_SIZE);
        mMemoryEffectFrameCache = createBitmapCache(EFFECT_FRAME_CACHE_SIZE);
        // Uses the same kilobyte measure for byte arrays, so arrays under 1024 bytes add nothing
        // to the 2 MB budget.
        mMemoryEmotionCache = new LruCache<String, byte[]>(EMOTION_CACHE_SIZE) {
            @Override
            public int sizeOf(String key, byte[] value) {
                return value.length / 1024;
            }
        };
    }

    private Bitmap getFromCache(LruCache<String, Bitmap> cache, String key) {
        // LruCache rejects null keys, so a null key is answered here as a miss.
        if (key == null) return null;
        Bitmap b = cache.get(key);
        // A recycled bitmap is reported as missing but stays in the cache until it is evicted or
        // trimmed.
        return (b == null || b.isRecycled()) ? null : b;
    }

    private void trimSingleCache(LruCache<String, Bitmap> cache) {
        if (cache == null) return;
        // Halves the current size, not the budget. trimToSize leaves maxSize unchanged, so the
        // cache can grow back to its full budget. A cache at 30 KB drops to 15 KB; at 1 KB the
        // floor of 1 leaves it as it is.
        int newMax = Math.max(1, cache.size() / 2);
        cache.trimToSize(newMax);
    }

    private void trimToHalfIfOverThreshold(LruCache<?, ?> cache) {
        if (cache == null) return;
        int max = cache.maxSize();
        if (max <= 0) return;
        int size = cache.size();
        // Example: with a 40960 KB budget the trigger is 20480, so 25000 KB is cut to 12500, while
        // 20000 KB is left alone.
        if (size > (int) (max * TRIM_TRIGGER_RATIO)) {
            int newMax = Math.max(1, size / 2);
            cache.trimToSize(newMax);
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile MemoryCache ourInstance;

    public static MemoryCache getInstance() {
        if (ourInstance == null) {
            synchronized (MemoryCache.class) {
                if (ourInstance == null) {
                    ourInstance = new MemoryCache();
                }
            }
        }
        return ourInstance;
    }

    @Override
    public void destroy() {
        // Only the entries are dropped; the instance and its budgets remain, so later puts work as
        // before.
        mMemoryGiftCache.evictAll();
        mMemoryHeadCache.evictAll();
        mMemoryOwnerCache.evictAll();
        mMemoryMicCache.evictAll();
        mMemoryEmotionCache.evictAll();
        mMemoryLabelCache.evictAll();
        mRelationshipCache.evictAll();
        mMemoryEffectFrameCache.evictAll();
    }

    /**
     * Stores in the gift cache and replaces any bitmap already under the same url. Null arguments
     * and recycled bitmaps are ignored without error. The other put methods apply the same guards
     * to their own caches.
     */
    public void putBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (url == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemoryGiftCache.put(url, bitmap);
    }

    public void putEffectFrameBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (url == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemoryEffectFrameCache.put(url, bitmap);
    }

    public void putEmotionBytesToMemoryCache(String url, byte[] bytes) {
        if (url == null || bytes == null) {
            return;
        }
        mMemoryEmotionCache.put(url, bytes);
    }

    public void putHeadBytesToMemoryCache(String headUrl, Bitmap bitmap) {
        if (headUrl == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemoryHeadCache.put(headUrl, bitmap);
    }

    public void putLabelBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (url == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemoryLabelCache.put(url, bitmap);
    }

    public void putMicBytesToMemoryCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemoryMicCache.put(key, bitmap);
    }

    public void putOwnerBytesToMemoryCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemoryOwnerCache.put(key, bitmap);
    }

    public void putRelationshipBytesToMemoryCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mRelationshipCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemory(String key) {
        return getFromCache(mMemoryGiftCache, key);
    }

    public Bitmap getEffectFrameBitmapFromMemory(String url) {
        return getFromCache(mMemoryEffectFrameCache, url);
    }

    public byte[] getBytesFromMemory(String key) {
        return mMemoryEmotionCache.get(key);
    }

    public Bitmap getHeadBitmapFromMemory(String headUrl) {
        return getFromCache(mMemoryHeadCache, headUrl);
    }

    /**
     * Returns kilobytes as counted by sizeOf, not the number of entries.
     */
    public int getHeadCacheSizeKb() {
        return mMemoryHeadCache.size();
    }

    public Bitmap getLabelBitmapFromMemory(String url) {
        return getFromCache(mMemoryLabelCache, url);
    }

    public Bitmap getMicBitmapFromMemory(String key) {
        return getFromCache(mMemoryMicCache, key);
    }

    public int getMicCacheSizeKb() {
        return mMemoryMicCache.size();
    }

    public Bitmap getOwnerBitmapFromMemory(String key) {
        return getFromCache(mMemoryOwnerCache, key);
    }

    public Bitmap getRelationshipBitmapFromMemory(String key) {
        return getFromCache(mRelationshipCache, key);
    }

    public void trimAllCachesToHalf() {
        trimSingleCache(mMemoryGiftCache);
        trimSingleCache(mMemoryHeadCache);
        trimSingleCache(mMemoryOwnerCache);
        trimSingleCache(mMemoryMicCache);
        trimSingleCache(mMemoryLabelCache);
        trimSingleCache(mRelationshipCache);
        trimSingleCache(mMemoryEffectFrameCache);

        // The byte cache is trimmed here directly because trimSingleCache accepts only bitmap
        // caches.
        if (mMemoryEmotionCache != null) {
            int newMax = Math.max(1, mMemoryEmotionCache.size() / 2);
            mMemoryEmotionCache.trimToSize(newMax);
        }
    }

    public String dumpSizesForDebug() {
        return "MemoryCache[KB]"
                + " head=" + mMemoryHeadCache.size()
                + " mic=" + mMemoryMicCache.size()
                + " owner=" + mMemoryOwnerCache.size()
                + " gift=" + mMemoryGiftCache.size()
                + " label=" + mMemoryLabelCache.size()
                + " relation=" + mRelationshipCache.size()
                + " effectFrame=" + mMemoryEffectFrameCache.size()
                + " emotion=" + mMemoryEmotionCache.size();
    }

    /**
     * Unlike trimAllCachesToHalf, this skips any cache at or below half its budget, so lightly
     * used caches keep their entries.
     */
    public void trimCachesToHalfIfOverThreshold() {
        trimToHalfIfOverThreshold(mMemoryGiftCache);
        trimToHalfIfOverThreshold(mMemoryHeadCache);
        trimToHalfIfOverThreshold(mMemoryOwnerCache);
        trimToHalfIfOverThreshold(mMemoryMicCache);
        trimToHalfIfOverThreshold(mMemoryLabelCache);
        trimToHalfIfOverThreshold(mRelationshipCache);
        trimToHalfIfOverThreshold(mMemoryEffectFrameCache);
        trimToHalfIfOverThreshold(mMemoryEmotionCache);
    }
}
