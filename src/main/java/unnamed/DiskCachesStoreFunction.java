/*
 * Lazy value supplier built around one DiskCachesStoreFactory, and the kind chosen at construction
 * decides what invoke builds. Kind 0 wraps the factory in a new diskCachesStore object. Kinds 1
 * and 2 pass the factory's f or g config through factory.a.a. Any other kind, including 3, maps
 * every entry of factory.h through the same factory.a.a call. Each invoke call builds a new
 * result, so any caching must happen in whatever holds this function.
 */
package unnamed;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.DiskCachesStoreFactory;
import com.facebook.imagepipeline.core.DiskCachesStoreFactory$diskCachesStore$2$1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DiskCachesStoreFunction implements Function0 {
    public final int kind;
    public final DiskCachesStoreFactory factory;

    public DiskCachesStoreFunction(DiskCachesStoreFactory diskCachesStoreFactory, int kind) {
        this.kind = kind;
        this.factory = diskCachesStoreFactory;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new DiskCachesStoreFactory$diskCachesStore$2$1(this.factory);
            case 1:
                {
                    // Kinds 1 and 2 differ only in which config field is passed in.
                    DiskCachesStoreFactory factory = this.factory;
                    return factory.a.a(factory.f);
                }
            case 2:
                {
                    DiskCachesStoreFactory factory = this.factory;
                    return factory.a.a(factory.g);
                }
            default:
                {
                    DiskCachesStoreFactory factory = this.factory;
                    Map map = factory.h;
                    Map linkedHashMap;
                    if (map != null) {
                        // LinkedHashMap keeps h's iteration order, so keys come out in the same
                        // order they were configured.
                        linkedHashMap = new LinkedHashMap<>(MapsKt.f(map.size()));
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            // Keys are kept as they are; only each DiskCacheConfig value is
                            // converted, for example two configs give two converted entries under
                            // the same two keys.
                            linkedHashMap.put(entry.getKey(), factory.a.a((DiskCacheConfig) entry.getValue()));
                        }
                    } else {
                        // A null h yields MapsKt.c() rather than null, so callers always get a
                        // map.
                        linkedHashMap = MapsKt.c();
                    }
                    return linkedHashMap;
                }
        }
    }

    /**
     * Fixes kind at 3, so invoke takes the default branch and builds the keyed map.
     */
    public DiskCachesStoreFunction(DiskCachesStoreFactory diskCachesStoreFactory, DiskCachesStoreFactory$diskCachesStore$2$1 store) {
        this.kind = 3;
        this.factory = diskCachesStoreFactory;
    }
}
