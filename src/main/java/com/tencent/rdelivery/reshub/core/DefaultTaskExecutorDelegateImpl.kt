/*
 * Runs each submitted task on the shared executor from ThreadUtil, ignoring the task type, and
 * logs any throwable the task throws.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.reshub.LogDebug
import com.tencent.rdelivery.reshub.util.ThreadUtil

class DefaultTaskExecutorDelegateImpl : IRTask {
    override fun startTask(taskType: IRTask.TaskType, task: IRTask.Task) {
        ThreadUtil.executorService.submit {
            // The Future from submit is discarded, so without runCatching a failure would be held
            // in it unseen; here it is logged instead.
            kotlin.runCatching {
                task.run()
            }.onFailure {
                LogDebug.e(TAG, "executeTask err", it)
            }
        }
    }

    companion object {
        private const val TAG = "ResHub_DefaultTaskExecutor"
    }
}
