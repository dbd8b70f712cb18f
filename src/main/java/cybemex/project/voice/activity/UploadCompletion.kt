/*
 * Handles the second half of the upload. Qiniu's completion is posted to the UI thread, where the
 * returned url and key are checked. For a cover they are stored as mCoverUri and mCoverId. For a
 * custom image they are written onto mCurUpLoadingItem and then registered through
 * VoiceApiManager, either replacing mFirstCustomUpLoadItem or adding a new room image. That server
 * reply is again posted to the UI thread and ends in uploadItemFinish or uploadItemFailed.
 */
package cybemex.project.voice.activity

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.ToastToolKit
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import cybemex.project.voice.api.VoiceApiManager

import org.json.JSONObject

class UploadCompletion(private val activity: VoiceRoomBackGroundActivity) : UpCompletionHandler {
    companion object {
        @JvmStatic
        fun reportUploadResult(e: Exception?, activity: VoiceRoomBackGroundActivity) {
            if (e == null) {
                ToastToolKit.showRes(R.string.room_upload_success)
                activity.uploadItemFinish()
            } else {
                ToastToolKit.showSafe(e.message)
                activity.uploadItemFailed()
            }
        }

        @JvmStatic
        fun handleUploadResponse(info: ResponseInfo?, json: JSONObject?, activity: VoiceRoomBackGroundActivity) {
            // A missing or non-OK ResponseInfo counts as a failed upload.
            if (info != null && info.isOK) {
                // optString yields an empty string for a missing field, and a null json yields
                // null, so both cases fail the isEmpty checks below.
                val url = json?.optString("url")
                val key = json?.optString("key")
                activity.printLog("upload finish url=" + url + " key=" + key)
                if (TextUtils.isEmpty(url)) {
                    ToastToolKit.showRes(R.string.string_family_image_upload_error)
                    activity.uploadItemFailed()
                    activity.mCurUpLoadingItem = null
                    return
                }

                if (TextUtils.isEmpty(key)) {
                    ToastToolKit.showRes(R.string.string_family_image_upload_error)
                    activity.uploadItemFailed()
                    activity.mCurUpLoadingItem = null
                    return
                }

                // mPickerType is read again here, so it must still hold the value it had when the
                // image was picked.
                if (activity.mPickerType == "cover") {
                    // The cover path makes no server call and shows no success toast; it only
                    // records the result and hides the progress views.
                    activity.mCoverUri = url!!
                    activity.mCoverId = key!!
                    activity.mCoverProgress?.visibility = View.GONE
                    activity.mCoverProgressContainer?.visibility = View.GONE
                    activity.mCurUpLoadingItem = null
                } else {
                    // The custom path relies on handlePickedImage having set mCurUpLoadingItem,
                    // and leaves it set while the server call runs.
                    activity.mCurUpLoadingItem!!.url = url!!
                    activity.mCurUpLoadingItem!!.id = key!!
                    if (activity.isNeedReplaceRoom() && activity.mFirstCustomUpLoadItem != null) {
                        // The replace call takes the old item's id and then url before key, while
                        // addRoomImage takes key before url.
                        VoiceApiManager.replaceRoomImage(
                            activity.mRoomId,
                            activity.mFirstCustomUpLoadItem!!.id,
                            url,
                            key,
                            { e, s -> postUploadResultFromReplace(activity, s as String?, e) }
                        )
                    } else {
                        VoiceApiManager.addRoomImage(activity.mRoomId, key, url, { e, s -> postUploadResult(activity, s as String?, e) })
                    }
                }

            } else {
                ToastToolKit.showRes(R.string.string_family_image_upload_error)
                activity.uploadItemFailed()
            }
        }

        @JvmStatic
        fun postUploadResult(activity: VoiceRoomBackGroundActivity, s: String?, e: Exception?) {
            activity.runOnUiThreadSafely { reportUploadResult(e, activity) }
        }

        @JvmStatic
        fun postUploadResultFromReplace(activity: VoiceRoomBackGroundActivity, s: String?, e: Exception?) {
            activity.runOnUiThreadSafely { reportReplaceUploadResult(e, activity) }
        }

        @JvmStatic
        fun reportReplaceUploadResult(e: Exception?, activity: VoiceRoomBackGroundActivity) {
            if (e == null) {
                ToastToolKit.showRes(R.string.room_upload_success)
                activity.uploadItemFinish()
            } else {
                ToastToolKit.showSafe(e.message)
                activity.uploadItemFailed()
            }
        }
    }

    override fun complete(t: String?, info: ResponseInfo?, json: JSONObject?) {
        activity.runOnUiThreadSafely { handleUploadResponse(info, json, activity) }
    }
}
