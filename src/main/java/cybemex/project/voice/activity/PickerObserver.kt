/*
 * Starts an image upload for the background screen. A picked path is handled on the UI thread: a
 * cover is previewed in mCoverView, while a custom image is put into mCustomAdapter by addFirst or
 * replaceFirst, and either way a loading item becomes mCurUpLoadingItem. A Qiniu token is then
 * requested for mRoomId, and the file is uploaded with UploadCompletion taking the result and
 * mUpLoadCancel serving as the cancel signal.
 */
package cybemex.project.voice.activity

import android.text.TextUtils

import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.qiniu.android.storage.UploadOptions

import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.voice.model.VoiceRoomBackGroundItem
import cybemex.thirdparty.qiniu.QiNiuManager

class PickerObserver(private val activity: VoiceRoomBackGroundActivity) : WrapImagePicker.EmptyImagePickerObserver() {
    companion object {
        @JvmStatic
        fun handlePickedImage(path: String?, activity: VoiceRoomBackGroundActivity) {
            // isEmpty is true for null as well, so path is non-null past this check.
            if (TextUtils.isEmpty(path)) {
                return
            } else {
                // 先设置 Item 图片本地的 定位 并且上传
                if (activity.mPickerType == "cover") {
                    PicassoUtils.loadCenterCrop(activity.mCoverView.context, path,
                        activity.mCoverView, VoiceRoomBackGroundActivity.mWidth, VoiceRoomBackGroundActivity.mHeight, PickedLoadCallback(activity))
                    // The cover item is only kept as mCurUpLoadingItem and is not added to any
                    // adapter.
                    val item = VoiceRoomBackGroundItem()
                    item.selected = false
                    item.localUrl = path!!
                    item.url = ""
                    item.type = "cover"
                    item.isLoading = true
                    activity.mCurUpLoadingItem = item
                } else {
                    val item = VoiceRoomBackGroundItem()
                    item.selected = false
                    item.localUrl = path!!
                    item.url = ""
                    item.type = "custom"
                    item.isLoading = true
                    // Replacing happens only when the activity requires it and a first custom item
                    // exists; otherwise the new item is added in front.
                    if (activity.isNeedReplaceRoom() && activity.mFirstCustomUpLoadItem != null) {
                        activity.mCustomAdapter.replaceFirst(item)
                    } else {
                        activity.mCustomAdapter.addFirst(item)
                    }
                    activity.mCurUpLoadingItem = item
                }
                // 获取根据路径获取文件
                var file = path!!
                if (path!!.startsWith("file://")) {
                    file = path.replace("file://", "")
                }
                // 获取七牛上传 token
                ApiManager.getImageToken(
                    { e, result -> postUploadTokenResult(activity, file, result as UpLoadTokenResult, e) }, activity.mRoomId
                )
            }
        }

        @JvmStatic
        fun uploadImageWithToken(e: Exception?, result: UpLoadTokenResult, path: String, activity: VoiceRoomBackGroundActivity) {
            if (e == null) {
                // An empty saveKey is passed on as null rather than as an empty string.
                val key = if (TextUtils.isEmpty(result.saveKey)) {
                    null
                } else {
                    result.saveKey
                }
                // The options set no extra params or MIME type and no CRC check. They also set a
                // progress handler that ignores updates and a cancel signal that reads
                // mUpLoadCancel each time it is polled.
                QiNiuManager.UpLoadImage(path, key, result.token, UploadCompletion(
                        activity),
                    UploadOptions(null, null, false, { progressKey, percent -> ignoreUploadProgress(progressKey, percent) },
                        { isUploadCancelled(activity) })
                )
            } else {
                ToastToolKit.showSafe(e.message)
            }
        }

        @JvmStatic
        fun postUploadTokenResult(activity: VoiceRoomBackGroundActivity, path: String, result: UpLoadTokenResult, e: Exception?) {
            // Like onPicked, this moves the work onto the UI thread before touching the activity.
            activity.runOnUiThreadSafely { uploadImageWithToken(e, result, path, activity) }
        }

        @JvmStatic
        fun isUploadCancelled(activity: VoiceRoomBackGroundActivity): Boolean {
            return activity.mUpLoadCancel
        }

        @JvmStatic
        fun ignoreUploadProgress(s: String, v: Double) {
            // do nothing
        }

    }

    override fun onPicked(path: String?) {
        activity.runOnUiThreadSafely { handlePickedImage(path, activity) }
    }


}
