package unnamed

import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.BufferedDiskCache
import com.google.firebase.messaging.FcmBroadcastProcessor
import android.content.Intent

/**
 * Cases 0 and 1 of DispatchCallable, moved aside: no caller constructs these kinds, and they call
 * shrunk library internals that exist nowhere in the program or in the served libraries (Fresco's
 * BufferedDiskCache.g/a and their d/f; Firebase's FcmBroadcastProcessor.b).
 */
object DispatchCallableAside {
    fun case0(type: Int, first: Any, second: Any) {
        when (type) {
            0 -> {
                val diskCache = first as BufferedDiskCache
                val cacheKey = second as CacheKey
                diskCache.g.d(cacheKey)
                diskCache.a.f(cacheKey)
                // Type 0 always returns null. The other types return the called function's result.
                null
            }
        }
    }

    fun case1(type: Int, first: Any, second: Any) {
        when (type) {
            1 -> FcmBroadcastProcessor.b(first as Context, second as Intent)
        }
    }
}
