/*
 * Records mono AAC microphone audio into an .m4a file under a shared storage folder, one recording
 * at a time, reusing a single MediaRecorder. startRecord claims the recording flag, builds a file
 * name from the user uid and the current date, then configures, prepares and starts the recorder.
 * stopRecord clears the flag and returns the path with a duration capped at 60 seconds, or deletes
 * the partial file and returns null if stopping fails. release stops the recorder, frees it and
 * empties the whole folder.
 */
package cybemex.project.voice.utils

import android.media.MediaRecorder
import android.os.Build
import com.garteria.DateToolKit
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.StorageToolKit
import com.nornedex.GlobalUserState
import cybemex.project.MainApplication
import unnamed.MessageFormatUtil
import unnamed.ViewCompatHelper
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class AudioRecorder {

    private val TAG = "AudioRecorder"

    /**
     * One recorder serves every recording; after stop() or reset() it returns to its initial state
     * and is configured again on the next startRecord.
     */
    private var mMediaRecorder: MediaRecorder = MediaRecorder()

    /**
     * Set while a recording runs so a second startRecord returns false instead of reconfiguring
     * the active recorder.
     */
    private val recording = AtomicBoolean(false)

    private var startTime: Long = 0
    private lateinit var filePath: String

    companion object {

        /**
         * Shared by all instances, so release on any instance clears files made by the others too.
         */
        private var PATH = StorageToolKit.getStoragePath(MainApplication.instance, "record_ktv_ptt")
    }

    fun release() {
        try {
            stopRecord()
            mMediaRecorder.release()
            // Removes every recording in the folder, including paths already handed out in a
            // RecordBean.
            FileToolKit.deleteChildFiles(File(PATH))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startRecord(): Boolean {
        if (recording.get()) {
            return false
        }
        recording.set(true)
        filePath = PATH + File.separator + GlobalUserState.getGlobalState().userUid + "_" + DateToolKit.formatDate(Date(System.currentTimeMillis()), null) + ".m4a"
        PLog.logInfo(TAG, "start record, path is " + filePath)
        try {
            mMediaRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(32000)
                setAudioEncodingBitRate(64 * 1000)
                setOutputFile(filePath)
                setAudioChannels(1)
                setOnErrorListener { _, what, extra ->
                    println(MessageFormatUtil.formatIntPair(what, extra, "录音错误: ", ", "))
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    ViewCompatHelper.clearPreferredMicDevice(this)
                }
            }
            mMediaRecorder.prepare()
            // Taken after prepare() so setup time is not counted in the returned length.
            startTime = System.currentTimeMillis()
            mMediaRecorder.start()
            return true
        } catch (e: Exception) {
            PLog.logMessage("call startRecord failed!" + e.message)
            // Returns the recorder to its initial state so the next startRecord can configure it
            // again, and clears the flag.
            mMediaRecorder.reset()
            recording.set(false)
            return false
        }
    }

    fun stopRecord(): RecordBean? {
        recording.set(false)
        PLog.debug(TAG, "stopRecord")
        // Integer division truncates: 900 ms gives 0 and 75,400 ms gives 75, which is then capped
        // to 60.
        var second = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        if (second > 60) {
            second = 60
        }
        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for
            // example when stopped right after starting.
            mMediaRecorder.stop()
            return RecordBean(filePath, second)
        } catch (e: RuntimeException) {
            try {
                PLog.logInfo(TAG, e.toString())
                mMediaRecorder.reset()  //清除此前数据
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()  //删除已存在的文件
                }
            } catch (e: Exception) {

            }
            // Null tells the caller there is no usable file; the partial one was deleted above.
            return null
        }
    }
}
