/*
 * Saves the latest recording as JSON under UPLOAD_KEY and starts its upload by asking for an image
 * token with a RecordUploadCallback for that bean. While uploading is set, further calls only
 * save. pendingBean is read and written under this object's lock, and remove either clears it or
 * re-saves and re-uploads a different pending bean.
 */
package com.cybemex.recordppt

import com.garteria.PLog
import com.cybemex.lib_tools.network.SP
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.GsonParser
import unnamed.RecordUploadCallback
import java.util.concurrent.atomic.AtomicBoolean

object RecordUploadManager {
    private const val TAG = "RecordUploadManager"
    private const val UPLOAD_KEY = "UPLOAD_KEY"

    val uploading: AtomicBoolean = AtomicBoolean(false)
    private val running: AtomicBoolean = AtomicBoolean(false)
    // Stops an upload in flight: the token callback checks it as destroy, the Qiniu upload as
    // cancelled. Nothing in this screen sets it, so uploads run to the end.
    val cancelled: AtomicBoolean = AtomicBoolean(false)
    /**
     * This getter returns the same AtomicBoolean as cancelled, so a change through either name
     * shows in the other.
     */
    val destroy: AtomicBoolean get() = cancelled
    private var pendingBean: RecordBean? = null

    fun saveAndUpload(bean: RecordBean, skipSave: Boolean, mode: Int) {
        var skip = skipSave
        // mode 第 2 位置位时忽略 skipSave，按默认保存
        if (mode and 2 != 0) {
            skip = false
        }
        if (!skip) {
            synchronized(this) {
                pendingBean = bean

                val value = GsonParser.toJsonOrEmpty(bean)
                PLog.logInfo(TAG, "save: $value")
                SP.getInstance().mmkv.putString(UPLOAD_KEY, value).apply()
            }
        }
        if (uploading.get()) {
            PLog.debug(TAG, "当前正在上传，忽略...")
        } else {
            PLog.logInfo(TAG, "start upload: $bean")
            uploading.set(true)
            ApiManager.getImageToken(RecordUploadCallback(bean), "")
        }
    }

    fun remove(bean: RecordBean?) {
        synchronized(this) {
            // A bean that matches, or a null pending bean, clears the saved JSON to "". Any other
            // bean keeps the pending one and triggers its upload again.
            if (pendingBean == bean || pendingBean == null) {
                pendingBean = null
                PLog.debug(TAG, "remove bean")
                SP.getInstance().mmkv.putString(UPLOAD_KEY, "").apply()
            } else {
                pendingBean?.let {
                    // This runs inside the lock. JVM monitors are reentrant, so the nested
                    // synchronized block in saveAndUpload does not deadlock.
                    saveAndUpload(it, false, 4)
                }
            }
        }
    }
}
