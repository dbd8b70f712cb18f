/*
 * Provides a coroutine scope, on the main dispatcher by default, whose launches share one
 * replaceable SupervisorJob and a handler that logs uncaught failures instead of crashing. post,
 * postSafely and postDelaySafely launch only while that job is active, and return null otherwise.
 * release cancels the job and all its children, and resume installs a fresh job so posting works
 * again.
 */
package cybemex.project.common.utils

import android.util.Log
import com.garteria.PLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 安全协程调度器
 *
 * - 统一的异常捕获防止崩溃
 * - 可取消的调度（release）
 * - 支持延时调度（postDelaySafely）
 */
class SafeCoroutineDispatcher(
    private val context: CoroutineContext = Dispatchers.Main
) : CoroutineScope {

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        val stackTraceString = Log.getStackTraceString(throwable)
        PLog.d("SafeCoroutineDispatcher", "coroutine caught exception: ${throwable.message}\n$stackTraceString")
    }

    private var job: CompletableJob = SupervisorJob()

    /**
     * This is read on every launch, so after resume new coroutines attach to the new job, while
     * those cancelled by release stay with the old one.
     */
    override val coroutineContext: CoroutineContext
        get() = context + job + exceptionHandler

    /**
     * 运行任务（安全执行）
     */
    fun post(block: suspend () -> Unit): Job? {
        return postSafely(block)
    }

    /**
     * 延时运行任务
     */
    fun postDelaySafely(block: suspend () -> Unit, delayMs: Long): Job? {
        // delay is cancellable, so calling release before it elapses means block never runs.
        return if (job.isActive) {
            launch {
                delay(delayMs)
                block()
            }
        } else null
    }

    /**
     * 安全运行任务
     */
    fun postSafely(block: suspend () -> Unit): Job? {
        return if (job.isActive) {
            launch {
                block()
            }
        } else null
    }

    /**
     * 释放调度器，取消所有任务
     */
    fun release() {
        job.cancel()
    }

    /**
     * 恢复调度器 (创建新的 Job)
     * 当调度器被释放后，调用此方法可以重新使用
     */
    fun resume() {
        if (!job.isActive) {
            job = SupervisorJob()
        }
    }
}
