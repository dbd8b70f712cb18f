package com.tencent.rdelivery.reshub.local

import com.tencent.rdelivery.reshub.core.ResHubCenter
import com.tencent.rdelivery.reshub.core.getConfigStorageDelegate

/**
 * Synchronizes access to the config storage across multiple processes.
 */
object MultiProcessConfigSynchronizer {
    private val storage = getConfigStorageDelegate()
    private val multiProcessEnabled: Boolean = ResHubCenter.isMultiProcessMode()

    @Volatile
    private var running: Boolean = false

    @Volatile
    private var lockOwner: Thread? = null

    fun getMultiProcessEnabled(): Boolean = multiProcessEnabled

    fun <T> runLocked(action: () -> T): T {
        // A call made on the same thread while an action is already running runs directly, so
        // nested calls do not lock storage a second time.
        if (!multiProcessEnabled || (running && lockOwner === Thread.currentThread())) {
            return action()
        }
        storage.lock()
        lockOwner = Thread.currentThread()
        running = true
        try {
            return action()
        } finally {
            running = false
            lockOwner = null
            storage.unlock()
        }
    }
}
