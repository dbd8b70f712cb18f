/*
 * Sends work off the calling thread. runInThread and runNetInThread wrap a lambda in a task
 * through createRTask and pass it to ResHubCenter.taskExecutorDelegate as a simple or network
 * task, with the request priority converted by toRTaskPriority. runOnUIThread moves a Runnable
 * onto the main thread.
 */
package com.tencent.rdelivery.reshub.util

import android.os.Handler
import android.os.Looper
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.reshub.core.ResHubCenter
import com.tencent.rdelivery.reshub.core.ResLoadRequestPriority
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object ThreadUtil {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * The pool is built only on first access; a cached pool starts threads as they are needed and
     * reuses idle ones.
     */
    val executorService: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }

    /**
     * async exec msg to handle thread
     */
    fun runInThread(
        name: String,
        priority: ResLoadRequestPriority = ResLoadRequestPriority.Normal,
        runnable: () -> Unit
    ) {
        ResHubCenter.taskExecutorDelegate.startTask(
            IRTask.TaskType.SIMPLE_TASK,
            createRTask(runnable, name, priority.toRTaskPriority())
        )
    }

    fun runNetInThread(
        name: String,
        priority: ResLoadRequestPriority = ResLoadRequestPriority.Normal,
        runnable: () -> Unit
    ) {
        ResHubCenter.taskExecutorDelegate.startTask(
            IRTask.TaskType.NETWORK_TASK,
            createRTask(runnable, name, priority.toRTaskPriority())
        )
    }

    /**
     * Run in UIThread
     * @param runnable Runnable接口
     */
    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is posted to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

}
