package unnamed

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Model
import java.io.File
import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.liteVideo.model.RNVideoInfo
import cybemex.liteVideo.model.VideoInfoSingle
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog

/**
 * Cases 8 and 9 of DispatchCallback.onResult, moved aside: no caller constructs these kinds, and they
 * need what exists nowhere in the program: a five-argument DispatchRunnable2(kind, e, activity,
 * videoInfo, rnInfo) (case 8) and LobbyUserProfileDialog.dispatchFriendRequestResult (case 9).
 */
object DispatchCallbackAside {
    fun case8(kind: Int, first: Any?, second: Any?, e: Exception?, any: Any?) {
        when (kind) {
            8 -> {
                val activity = first as LitePlayerActivity
                val rnInfo = second as RNVideoInfo
                val videoInfoSingle = any as VideoInfoSingle?
                activity.runOnUiThreadSafely(
                    DispatchRunnable2(17, e, activity, videoInfoSingle, rnInfo))
            }
        }
    }

    fun case9(kind: Int, first: Any?, second: Any?, e: Exception?, any: Any?) {
        when (kind) {
            9 -> {
                val profileDialog = first as LobbyUserProfileDialog
                val msg = second as UserInfoResult
                val any = any as String?
                LobbyUserProfileDialog.dispatchFriendRequestResult(e, any, msg, profileDialog)
            }
        }
    }
}

/**
 * DispatchCallback's override of FileDownloadTask.Callback, moved aside with that interface (cut
 * from its class header): nothing in the program hands a DispatchCallback to a FileDownloadTask,
 * and the body reads ModelManager.TaskHandler.h, a shrunk internal of the Facebook SDK that exists
 * nowhere.
 */
class DispatchCallbackAsideOverrides(val kind: Int, val first: Any?, val second: Any?) : FileDownloadTask.Callback {

    /**
     * Both fields are set before the pending callback runs, so it sees the downloaded file and
     * this model. If h is null, the fields are still stored and nothing else runs.
     */
    override fun onComplete(f: File) {
        val taskHandler = first as ModelManager.TaskHandler
        taskHandler.g = second as Model
        taskHandler.f = f
        val callBack = taskHandler.h
        callBack?.run()
    }

}
