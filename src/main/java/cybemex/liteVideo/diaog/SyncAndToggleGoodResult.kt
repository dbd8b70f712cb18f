/*
 * Handles a finished good-toggle action. On success it posts a SyncVideoInfo event and then flips
 * the video's qc status. On failure it toasts the error, and the dialog closes in both cases.
 */
package cybemex.liteVideo.diaog

import com.garteria.ToastToolKit

import cybemex.liteVideo.model.VideoEvent
import cybemex.liteVideo.model.VideoInfo

import org.greenrobot.eventbus.EventBus

fun VideoActionDialog.syncAndToggleGoodResult(e: Exception?) {
    if (e == null) {
        EventBus.getDefault().post(VideoEvent.SyncVideoInfo(videoInfo._id, 0))
        // A null qc, or any status other than 1, is replaced by a new Good with status 1.
        if (videoInfo.qc != null && videoInfo.qc!!.status == 1) {
            videoInfo.qc?.status = 0
        } else {
            videoInfo.qc = VideoInfo.Good().apply {
                status = 1
            }
        }
    } else {
        ToastToolKit.showSafe(e.message)
    }
    dismiss()
}
