package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.BufferedDiskCache
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.reyun.solar.engine.identifier.gaid.GaidAdvertUtil
import java.util.concurrent.Callable
import cybemex.project.common.bridge.imagepicker.PickerModule

/**
 * The two untyped arguments are cast according to type, so a mismatched pair throws
 * ClassCastException only when call runs.
 */
class DispatchCallable(
    private val type: Int,
    private val first: Any,
    private val second: Any
) : Callable<Any?> {

    override fun call(): Any? {
        return when (type) {
            0 -> {
                val diskCache = first as BufferedDiskCache
                val cacheKey = second as CacheKey
                diskCache.g.d(cacheKey)
                diskCache.a.f(cacheKey)
                // Type 0 always returns null. The other types return the called function's result.
                null
            }

            1 -> FcmBroadcastProcessor.b(first as Context, second as Intent)
            2 -> GaidAdvertUtil.a(
                first as GaidAdvertUtil,
                second as Context
            )

            else -> PickerModule.d(first as PickerModule, second as Activity)
        }
    }
}
