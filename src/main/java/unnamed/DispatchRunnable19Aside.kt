package unnamed

import android.view.View
import android.widget.EditText
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import java.util.concurrent.Callable

/**
 * Cases 6 and 7 of DispatchRunnable19, moved aside unchanged: no caller constructs these kinds
 * (callers pass 0-3, 5, 8-12, 14-16, 19, 22, 23, 25, 28 and 29), and they read shrunk internals of
 * React Native's message queue thread (6) and of Facebook's MetadataViewObserver (7) that exist
 * nowhere in the program.
 */
object DispatchRunnable19Aside {
    fun cases6to7(kind: Int, target: Any?, argument: Any?) {
        when (kind) {
            6 -> {
                MessageQueueThreadImpl.b(target as SimpleSettableFuture<Any?>?, argument as Callable<Any?>?)
            }
            7 -> {
                val view = target as View?
                val observer = argument as MetadataViewObserver
                // The body runs only when this check returns false; anything thrown inside goes to
                // CrashShieldHandler.a instead of the caller.
                if (!CrashShieldHandler.b(MetadataViewObserver::class.java)) {
                    try {
                        // Views that are not EditText are ignored.
                        if (view is EditText) {
                            observer.b(view)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(MetadataViewObserver::class.java, e)
                    }
                }
            }
        }
    }
}
