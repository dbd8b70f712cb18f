package unnamed

import com.cybemex.family.FamilySettingActivity
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import org.json.JSONObject

/**
 * Completion handler of the family image upload (kind 12, the only kind that is passed). The
 * response is handed on the activity's UI thread to TaskRunnable3 kind 8, which stores the image
 * and runs onComplete, or runs onError when the upload failed.
 */
class CompletionDispatch(
    val activity: FamilySettingActivity,
    val kind: Int,
    val onComplete: Runnable,
    val onError: Runnable
) : UpCompletionHandler {
    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        activity.runOnUiThreadSafely(TaskRunnable3(activity, info, response, onComplete, onError, 8))
    }
}
