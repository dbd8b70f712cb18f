/*
 * Wraps an ACache. put stores a string pair in the wrapped instance, while the static
 * createDiskLruCache works on the shared DiskLruCacheManager.aCache rather than on that instance.
 */
package cybemex.project.common.effect.manifest;

import android.content.Context;

import com.nornedex.cache.ACache;
import com.nornedex.cache.DiskLruCacheManager;

public class ManifestManagerHelper {

    public final ACache cache;

    public ManifestManagerHelper(ACache cache) {
        this.cache = cache;
    }

    public static void createDiskLruCache(Context context, String dirName) {
        DiskLruCacheManager.aCache.createDiskLruCache(context, dirName);
    }

    public final void put(String key, String value) {
        cache.put(key, value);
    }
}
