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

    fun getMultiProcessEnabled(): Boolean = multiProcessEnabled

    fun <T> runLocked(action: () -> T): T {
        // A call made while an action is already running runs directly, so nested calls do not
        // lock storage a second time.
        if (!multiProcessEnabled || running) {
            return action()
        }
        storage.lock()
        running = true
        try {
            return action()
        } finally {
            running = false
            storage.unlock()
        }
    }
}
