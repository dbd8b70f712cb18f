/*
 * Coroutine exception handler that logs an uncaught coroutine failure's message and stack trace
 * under the ReportUtils tag, then swallows the failure instead of rethrowing it.
 */
package cybemex.project.common.utils

import com.garteria.PLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ReportUtilsExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 记录异常但不影响其他操作
        PLog.e("ReportUtils", "协程异常: ${exception.message}", exception)
    }
}
