/*
 * Builds a one-line text summary of Fresco's bitmap memory cache for logging. describe returns
 * early if Fresco is not initialized. Otherwise it searches the pipeline's MemoryCache wrapper for
 * a CountingMemoryCache. From that cache it reports the sizes, the configured limits, the entries
 * never used and the five largest entries. Errors inside the entry scans become placeholder text
 * instead of exceptions. TickRunnable logs one summary each time it runs.
 */
package cybemex.project.common.imagememory;

import android.util.Log;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CountingLruMap;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.image.CloseableImage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 探测 Fresco 内存缓存状态.
 * <p>
 * 通过反射沿 MemoryCache 接口的 wrapper 链找到 CountingMemoryCache, 再通过
 * CountingLruMap 取所有条目快照生成摘要.
 */
public final class FrescoCacheProbe {

    private static final String TAG = "fresco-cache";
    /**
     * Bounds the recursion; the outer wrapper is depth 0, so levels 0 through 6 are inspected and
     * deeper ones return null.
     */
    private static final int MAX_WRAPPER_DEPTH = 6;
    /**
     * formatMegabytes divides by 1,048,576, so 3,145,728 bytes prints as "3.0MB".
     */
    private static final double MB = 1024.0 * 1024.0;

    /**
     * Returns the first CountingMemoryCache found depth-first through MemoryCache-typed fields.
     * The identity map compares by reference, so wrappers that override equals stay distinct and
     * cycles stop.
     */
    public static CountingMemoryCache findCountingCache(Object node,
                                                        IdentityHashMap<Object, Boolean> visited,
                                                        int depth) {
        if (node == null || depth > MAX_WRAPPER_DEPTH) return null;
        // put returns the previous value, so a non-null result means this node was already
        // visited; this breaks loops between wrappers that reference each other.
        if (visited.put(node, Boolean.TRUE) != null) return null;
        if (node instanceof CountingMemoryCache) return (CountingMemoryCache) node;

        ArrayList<Object> children = new ArrayList<>(2);
        Class<?> cl = node.getClass();
        // Walks the superclass chain because getDeclaredFields only lists fields declared by that
        // exact class, not inherited ones.
        while (cl != null && cl != Object.class) {
            Field[] fields;
            try {
                fields = cl.getDeclaredFields();
            } catch (Throwable ignore) {
                break;
            }
            for (Field f : fields) {
                // Only fields whose declared type is MemoryCache or a subtype are followed; a
                // cache held in a field of a wider type such as Object is not found.
                if (!MemoryCache.class.isAssignableFrom(f.getType())) continue;
                try {
                    f.setAccessible(true);
                    Object value = f.get(node);
                    // 过滤 null 和 self-ref, 防 wrapper 把自己塞进自己的字段导致死循环
                    if (value != null && value != node) children.add(value);
                } catch (Throwable ignore) {
                    // best effort
                }
            }
            cl = cl.getSuperclass();
        }
        // All children of this node are collected before recursing; they are then searched in
        // field order, and the first hit wins.
        for (Object child : children) {
            CountingMemoryCache found = findCountingCache(child, visited, depth + 1);
            if (found != null) return found;
        }
        return null;
    }

    public static String formatMegabytes(long sizeInBytes) {
        // String.format uses the default locale, so some locales print a comma as the decimal
        // separator.
        return String.format("%.1fMB", sizeInBytes / MB);
    }

    /**
     * Entry 内部没暴露 size getter, 通过 valueRef 持有的 CloseableImage 间接算.
     */
    public static int entrySizeBytes(CountingMemoryCache.Entry entry) {
        try {
            CloseableReference<?> ref = entry.valueRef;
            // A missing reference, a non-image payload or any exception counts as 0 bytes, so sums
            // built from this can undercount.
            if (ref == null) return 0;
            Object payload = ref.get();
            return (payload instanceof CloseableImage)
                    ? ((CloseableImage) payload).getSizeInBytes()
                    : 0;
        } catch (Throwable ignore) {
            return 0;
        }
    }

    /**
     * Ranks entries only by byte size, largest first, and formats up to five as name=size(c,a);
     * the client and access counts are shown but do not affect the order.
     */
    private static String topHottestHeaviest(CountingLruMap map) {
        try {
            // A null predicate is passed to take every entry.
            ArrayList<Map.Entry<CacheKey, CountingMemoryCache.Entry>> snapshot = map.getMatchingEntries(null);
            if (snapshot.isEmpty()) return "empty";

            // 先按 size 倒序, 取 top5
            ArrayList<Map.Entry<CacheKey, CountingMemoryCache.Entry>> sorted =
                    new ArrayList<>(snapshot);
            Collections.sort(sorted, new Comparator<Map.Entry<CacheKey, CountingMemoryCache.Entry>>() {
                @Override
                public int compare(Map.Entry<CacheKey, CountingMemoryCache.Entry> left,
                                   Map.Entry<CacheKey, CountingMemoryCache.Entry> right) {
                    Object leftValue = left.getValue();
                    int leftBytes = leftValue instanceof CountingMemoryCache.Entry
                            ? entrySizeBytes((CountingMemoryCache.Entry) leftValue)
                            : 0;
                    Object rightValue = right.getValue();
                    int rightBytes = rightValue instanceof CountingMemoryCache.Entry
                            ? entrySizeBytes((CountingMemoryCache.Entry) rightValue)
                            : 0;
                    // Right minus left puts larger entries first; for example, left 2 MB and right
                    // 5 MB gives a positive result, so right sorts ahead.
                    return rightBytes - leftBytes;
                }
            });

            StringBuilder topLine = new StringBuilder();
            int topK = Math.min(5, sorted.size());
            for (int i = 0; i < topK; i++) {
                Map.Entry<CacheKey, CountingMemoryCache.Entry> pair = sorted.get(i);
                Object pairValue = pair.getValue();
                // A skipped value still uses one of the five slots, so fewer than five items may
                // be printed.
                if (!(pairValue instanceof CountingMemoryCache.Entry)) continue;
                CountingMemoryCache.Entry value = (CountingMemoryCache.Entry) pairValue;
                if (i > 0) topLine.append(", ");
                String name = "null";
                Object key = value.key;
                if (key != null) {
                    String raw;
                    try {
                        if (key instanceof CacheKey) {
                            raw = ((CacheKey) key).getUriString();
                        } else {
                            raw = String.valueOf(key);
                        }
                    } catch (Throwable ignore) {
                        raw = String.valueOf(key);
                    }
                    if (raw != null) {
                        // Keeps only the text after the last slash: "a/b/photo.webp" becomes
                        // "photo.webp". A trailing slash leaves the string unchanged.
                        int slash = raw.lastIndexOf('/');
                        if (slash >= 0 && slash < raw.length() - 1) {
                            raw = raw.substring(slash + 1);
                        }
                        // Longer names keep only their last 28 characters, which keeps the log
                        // line bounded.
                        if (raw.length() > 28) raw = raw.substring(raw.length() - 28);
                        name = raw;
                    }
                }
                // Each item reads name=size(c<clientCount>,a<accessCount>).
                topLine
                        .append(name)
                        .append("=")
                        .append(formatMegabytes(entrySizeBytes(value)))
                        .append("(c")
                        .append(value.clientCount)
                        .append(",a")
                        .append(value.accessCount)
                        .append(")");
            }
            // Returns "n/a" when every top slot was skipped.
            return topLine.length() == 0 ? "n/a" : topLine.toString();
        } catch (Throwable t) {
            // Any failure becomes text, so describe still returns a summary.
            return "err:" + t;
        }
    }

    public static String describe() {
        // Return early while Fresco is not initialized, before getImagePipeline() is touched.
        if (!Fresco.hasBeenInitialized()) {
            return "fresco-not-initialized";
        }
        MemoryCache<CacheKey, CloseableImage> wrapper = Fresco.getImagePipeline().getBitmapMemoryCache();
        CountingMemoryCache cache = wrapper == null
                ? null
                : findCountingCache(wrapper, new IdentityHashMap<Object, Boolean>(), 0);
        if (cache == null) {
            // This fallback reports only what the MemoryCache interface itself exposes.
            return "counting-cache-unreachable"
                    + " wrapper=" + wrapper.getClass().getName()
                    + " count=" + wrapper.getCount()
                    + " size=" + formatMegabytes(wrapper.getSizeInBytes());
        }

        MemoryCacheParams params = cache.getMemoryCacheParams();
        long totalSize = cache.getSizeInBytes();
        long activeSize = cache.getInUseSizeInBytes();
        long evictSize = cache.getEvictionQueueSizeInBytes();

        // 一次 snapshot 扫描, 同时求"未被命中过 (c==0 && a==0) 的累计大小和数量".
        long neverUsedSize = 0L;
        int neverUsedCount = 0;
        try {
            CountingLruMap map = cache.getCachedEntries();
            if (map != null) {
                ArrayList<Map.Entry<CacheKey, CountingMemoryCache.Entry>> all =
                        map.getMatchingEntries(null);
                for (int i = 0, n = all.size(); i < n; i++) {
                    Map.Entry<CacheKey, CountingMemoryCache.Entry> pair = all.get(i);
                    Object value = pair.getValue();
                    if (!(value instanceof CountingMemoryCache.Entry)) continue;
                    CountingMemoryCache.Entry entryRef = (CountingMemoryCache.Entry) value;
                    // An entry counts as never used only when both counters are zero; an entry
                    // currently held by a client is excluded.
                    if (entryRef.accessCount == 0 && entryRef.clientCount == 0) {
                        neverUsedSize += entrySizeBytes(entryRef);
                        ++neverUsedCount;
                    }
                }
            }
        } catch (Throwable ignore) {
            // best-effort
        }

        StringBuilder summary = new StringBuilder();
        // Sizes print in megabytes and counts in parentheses, e.g. total=12.5MB(40).
        summary.append("total=").append(formatMegabytes(totalSize))
                .append("(").append(cache.getCount()).append(")")
                .append(" inUse=").append(formatMegabytes(activeSize))
                .append(" evict=").append(formatMegabytes(evictSize))
                .append("(").append(cache.getEvictionQueueCount()).append(")")
                .append(" max=").append(formatMegabytes(params.maxCacheSize))
                .append(" maxEntry=").append(formatMegabytes(params.maxCacheEntrySize))
                .append(" maxEntries=").append(params.maxCacheEntries)
                .append(" impl=").append(cache.getClass().getSimpleName())
                .append(" wrapper=").append(wrapper.getClass().getSimpleName());
        summary.append(" | neverUsed=")
                .append(formatMegabytes(neverUsedSize))
                .append("(").append(neverUsedCount).append(")");
        try {
            // The top list reads the entries again rather than reusing the snapshot scanned above.
            CountingLruMap entriesMap = cache.getCachedEntries();
            summary.append(" | top: ").append(
                    entriesMap == null ? "n/a" : topHottestHeaviest(entriesMap));
        } catch (Throwable t) {
            summary.append(" | top: err:").append(t);
        }
        return summary.toString();
    }

    /**
     * Each run logs exactly one summary and schedules nothing; repeating it is left to whoever
     * posts it.
     */
    static class TickRunnable implements Runnable {
        /** 每次 tick 之间的间隔(毫秒). */
        long intervalMs;

        @Override
        public final void run() {
            // 整段 try/catch: 异常只记录日志, 不向外抛出
            try {
                Log.i(TAG, "[tick] " + describe());
            } catch (Throwable t) {
                Log.e(TAG, "probe failed at stage=tick", t);
            }
        }
    }
}
