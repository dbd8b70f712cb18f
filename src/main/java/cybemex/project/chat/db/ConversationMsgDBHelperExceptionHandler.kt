/*
 * Provides a coroutine exception handler, registered under whatever context key the caller passes,
 * that logs uncaught coroutine exceptions.
 */
package cybemex.project.chat.db

import android.util.Log
import com.garteria.PLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ConversationMsgDBHelperExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logs at debug level with the message and the full stack trace; nothing is rethrown or
        // reported to callers.
        PLog.d("ConversationMsgDBHelper", "db operation caught exception: ${exception.message}\n${Log.getStackTraceString(exception)}")
    }
}
