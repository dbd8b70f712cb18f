/*
 * Callable that holds an untyped target and, by a type fixed at construction, casts it and calls
 * into a library class: a BufferedDiskCache, FirebaseInstallations, a Callable passed to
 * SingleThreadFutureScheduler, or UserMetadata.
 */
package unnamed;

import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;
import com.reyun.solar.engine.identifier.gaid.future.SingleThreadFutureScheduler;

import java.util.concurrent.Callable;

public final class ObjectCallable implements Callable {
    public final int type;
    public final Object target;

    public ObjectCallable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object call() {
        // The target's runtime class must match the type, or the cast throws ClassCastException;
        // type 0 returns null after its two calls, and the other types return whatever their
        // delegate returns.
        switch (this.type) {
            case 0:
                BufferedDiskCache bufferedDiskCache = (BufferedDiskCache) this.target;
                bufferedDiskCache.g.a();
                bufferedDiskCache.a.a();
                return null;
            case 1:
                return FirebaseInstallations.a((FirebaseInstallations) this.target);
            case 2:
                return SingleThreadFutureScheduler.a((Callable) this.target);
            default:
                return UserMetadata.a((UserMetadata) this.target);
        }
    }
}
