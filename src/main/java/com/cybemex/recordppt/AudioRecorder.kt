/*
 * Ends a voice recording started elsewhere and reports its file path and length in seconds.
 * Callers must set filePath and startTime before stopRecord runs. A failed stop yields null and
 * tries to remove the partial file.
 */
package com.cybemex.recordppt

import android.media.MediaRecorder
import com.garteria.PLog
import com.garteria.StorageToolKit
import cybemex.project.MainApplication
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class AudioRecorder {
    @JvmField
    val recorder = MediaRecorder()
    val recording: AtomicBoolean = AtomicBoolean(false)

    // 录音存放文件地址
    lateinit var filePath: String
    var startTime = 0L

    /**
     * 停止录音并返回结果
     */
    fun stopRecord(): RecordBean? {
        val recorder = recorder
        recording.set(false)
        PLog.debug(TAG, "stopRecord")
        // Whole seconds, truncated and capped at 60: 1,999 ms gives 1, and 75,400 ms gives 75,
        // which becomes 60.
        var seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        if (seconds > PTT_MAX_TIME) {
            seconds = PTT_MAX_TIME
        }
        try {
            recorder.stop()
            return RecordBean(filePath, seconds)
        } catch (e: RuntimeException) {
            try {
                PLog.logInfo(TAG, e.toString())
                recorder.reset()

                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                // 清理失败时忽略
            }
        }
        return null
    }

    companion object {
        const val TAG = "AudioRecorder"

        private const val PTT_MAX_TIME = 60

        val recordDir: String = StorageToolKit.getStoragePath(MainApplication.instance, "record_ptt")
    }
}
