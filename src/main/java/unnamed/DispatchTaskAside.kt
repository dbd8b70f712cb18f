package unnamed

import com.facebook.react.devsupport.DevSupportManagerBase
import com.facebook.react.devsupport.interfaces.ErrorType
import com.facebook.react.devsupport.interfaces.StackFrame
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import java.util.logging.Logger

/**
 * Cases 10 and 11 of DispatchTask, moved aside: no caller constructs these kinds, and they read
 * internals that exist nowhere in the program or in the served libraries (the transport runtime's
 * DefaultScheduler.f/c/e, TransportContext.b(), TransportScheduleCallback.a; React Native's
 * DevSupportManagerBase.d/e/f).
 */
object DispatchTaskAside {
    fun case10(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
            10 -> {
                val transportContext = first as TransportContext
                val callback = third as TransportScheduleCallback
                val event = fourth as EventInternal?
                val scheduler = second as DefaultScheduler
                val logger: Logger = DefaultScheduler.f
                try {
                    val backend = scheduler.c.get(transportContext.b())
                    if (backend == null) {
                        val s = "Transport backend '" + transportContext.b() + "' is not registered"
                        logger.warning(s)
                        callback.a(IllegalArgumentException(s))
                    } else {
                        val decoratedEvent = backend.a(event)
                        scheduler.e.b(ActionCallbackHub(scheduler, 8, transportContext, decoratedEvent))
                        callback.a(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback.a(e)
                }
                return
            }
        }
    }

    fun case11(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
            11->{
                val base = second as DevSupportManagerBase
                val message = first as String?
                val stackTrace = third as Array<StackFrame?>?
                val errorType = fourth as ErrorType?
                base.d = message
                base.e = stackTrace
                base.f = errorType
                throw NullPointerException()
            }
        }
    }
}
