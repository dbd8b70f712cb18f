package cybemex.project.common.utils

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.facebook.react.bridge.Callback
import com.garteria.PLog
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import cybemex.project.MainApplication
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.union.UnifiedBridgeModel
import unnamed.CallbackDispatcher5
import unnamed.MultiPurposeCallback
import unnamed.UploadCompletionHandler
import java.io.File
import java.io.FileOutputStream

/**
 * The video pick and upload steps of the React Native bridge (NativeJSModule.openVideoPicker and
 * uploadVideoToQiNiu). A video is uploaded to QiNiu like an image: an image token first, then the
 * file, and RN gets the same RNImageUploadResult json.
 */
object UploadUtils {
    private const val TAG = "uploadVideo"

    fun upDataQiNiou(imgPath: String?, timeOut: Int, timeOutBack: Callback?) {
        val result = UnifiedBridgeModel.RNImageUploadResult()
        result.file_path = imgPath
        // CallbackDispatcher5 kind 2 hands the token answer on to onUploadComplete.
        ApiManager.getImageToken(CallbackDispatcher5(result, 2, imgPath, timeOutBack), "")
    }

    @JvmStatic
    fun onUploadComplete(path: String?, result: UnifiedBridgeModel.RNImageUploadResult?, callback: Callback?,
                         tokenResult: UpLoadTokenResult?, error: Exception?) {
        if (result == null || callback == null) {
            return
        }
        if (error == null) {
            if (tokenResult != null) {
                // The answer is read as an image upload's (UploadCompletionHandler mode 0); the
                // progress goes to MultiPurposeCallback's video branch.
                UploadManager().put(path, null, tokenResult.token, UploadCompletionHandler(result, callback, 0),
                        UploadOptions(null, null, false, MultiPurposeCallback(path, 6), null))
            }
        } else {
            if (error is ApiFailedException) {
                result.code = error.code
            }
            result.message = error.message
            callback.invoke(null, GsonParser.toJsonOrEmpty(result))
        }
    }

    /**
     * The upload's percent. MultiPurposeCallback logs it; RN learns only the end of the upload,
     * through the callback of uploadVideoToQiNiu, so nothing more is done with it here.
     */
    @JvmStatic
    fun onUploadProgress(percent: Double) {
    }

    /**
     * Reads the picked video: first whether it can be read (a duration and a frame size),
     * second its width over its height as shown (rotation applied). Null when it can't be opened.
     */
    fun getVideoDurationAndAspectRatio(activity: Activity?, uri: Uri): Pair<Boolean, Float>? {
        if (activity == null) {
            return null
        }
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(activity, uri)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            var width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            var height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull() ?: 0
            if (rotation == 90 || rotation == 270) {
                val swap = width
                width = height
                height = swap
            }
            val valid = duration > 0 && width > 0 && height > 0
            return Pair(valid, if (valid) width.toFloat() / height else 0f)
        } catch (e: Exception) {
            PLog.logInfo(TAG, "getVideoDurationAndAspectRatio error: ${e.message}")
            return null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                PLog.logInfo(TAG, "retriever release error: ${e.message}")
            }
        }
    }

    /**
     * Saves the video's first frame as a JPEG cover in the cache and hands RN the video path, the
     * cover path and the aspect ratio; the picker is done after that.
     */
    fun getVideoFirstBitmap(imgPath: String, timeOut: Callback?, picker: WrapImagePicker?, ratio: Float) {
        val retriever = MediaMetadataRetriever()
        var coverPath = ""
        try {
            retriever.setDataSource(imgPath)
            val frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (frame != null) {
                val cover = File(MainApplication.getInstance().cacheDir, "video_cover_" + System.currentTimeMillis() + ".jpg")
                FileOutputStream(cover).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                frame.recycle()
                coverPath = cover.absolutePath
            }
        } catch (e: Exception) {
            PLog.logInfo(TAG, "getVideoFirstBitmap error: ${e.message}")
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                PLog.logInfo(TAG, "retriever release error: ${e.message}")
            }
        }
        timeOut?.invoke(imgPath, coverPath, ratio.toDouble())
        picker?.destroy()
    }
}
