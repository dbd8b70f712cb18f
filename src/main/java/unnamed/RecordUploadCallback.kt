/*
 * Drives a voice recording upload in two stages. onResult receives the upload token and pushes the
 * file to Qiniu storage, passing a fresh instance of the same class as the completion handler;
 * complete then posts the returned url and key to the server. Both stages read the shared
 * uploading and destroy flags from RecordUploadManager. A failure or a set destroy flag clears
 * uploading and stops, while the success path hands off to the server request without clearing it
 * here.
 */
package unnamed

import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.cybemex.recordppt.RecordUploadCallBack
import com.cybemex.recordppt.RecordBean
import com.cybemex.recordppt.RecordUploadBean
import com.cybemex.recordppt.RecordUploadManager
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpProgressHandler
import com.mirezo.action.ApiResult

import cybemex.project.common.model.UpLoadTokenResult
import cybemex.thirdparty.qiniu.QiNiuManager

import org.json.JSONObject

class RecordUploadCallback(val recordBean: RecordBean) : ApiResult<Any?>, UpCompletionHandler {
    override fun onResult(ex: Exception?, data: Any?) {
        // The result is used only after the error and cancel checks; a null result with no
        // exception makes the non-null assertion below throw.
        val result = data as UpLoadTokenResult?
        val uploading = RecordUploadManager.uploading
        if (ex != null) {
            PLog.logInfo("RecordUploadManager", "获取token失败，" + ex.message)
            ToastToolKit.showSafe("上传失败，请检查网络状态")
            uploading.set(false)
            return
        }
        // Checked after the token arrives, so a cancellation requested in the meantime stops the
        // flow before the file is sent.
        if (RecordUploadManager.destroy.get()) {
            PLog.logInfo("RecordUploadManager", "获取到token，已取消")
            uploading.set(false)
            return
        }
        val bean = recordBean
        // The new callback wraps the same record so complete still has its length. Progress and
        // cancellation hooks come from separate callback objects.
        QiNiuManager.UpLoadImage(
            bean.path,
            result!!.saveKey,
            result.token, RecordUploadCallback(bean),
            UploadOptions(null, null, false,
                MultiTypeCallback2(16) as UpProgressHandler,
                MultiTypeCallback2(17) as UpCancellationSignal)
        )
    }

    override fun complete(qiniuKey: String?, info: ResponseInfo?, response: JSONObject?) {
        val uploading = RecordUploadManager.uploading
        if (RecordUploadManager.destroy.get()) {
            PLog.logInfo("RecordUploadManager", "已上传到七牛，已取消")
            uploading.set(false)
            return
        }
        PLog.logInfo("RecordUploadManager", "upload to qiniu, key=" + qiniuKey + ", info=" + info + ", response=" + response)
        // info and response are asserted non-null. On success, the body's url and key plus the
        // record length form the payload, which is posted as voice_id, url and time.
        if (info!!.isOK) {
            val bean = recordBean
            val path = response!!.optString("url")
            val key = response.optString("key")
            val upload = RecordUploadBean(path, key, bean.length)
            val callback = ActionCallbackHub(key, 25, path, bean)
            val json = JSONObject()
            try {
                json.put("voice_id", upload.id)
                json.put("url", upload.url)
                json.put("time", upload.time)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val requestTask = RequestTask.newBuilder()
                .setGet(false)
                .setPath("/recommended/uploadVoice")
                .setToken(GlobalUserState.getGlobalState().getToken())
                .setBody(json)
                .setCallback(RecordUploadCallBack(callback))
                .build()
            requestTask.submit()
        } else {
            uploading.set(false)
            PLog.logInfo("RecordUploadManager", "上传到七牛失败")
            ToastToolKit.showSafe("上传失败，请检查网络状态")
        }
    }
}
