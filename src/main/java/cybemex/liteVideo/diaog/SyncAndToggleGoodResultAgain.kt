/*
 * Has the same steps as syncAndToggleGoodResult. On success it posts SyncVideoInfo with 0 and
 * toggles qc status between 1 and 0. Otherwise it toasts the error, and then it dismisses.
 */
package cybemex.liteVideo.diaog

import com.garteria.ToastToolKit

import cybemex.liteVideo.model.VideoEvent
import cybemex.liteVideo.model.VideoInfo

import org.greenrobot.eventbus.EventBus

fun VideoActionDialog.syncAndToggleGoodResultAgain(e: Exception?) {
    if (e == null) {
        // The event is built from the id alone, so posting it before qc changes does not affect
        // what it carries.
        EventBus.getDefault().post(VideoEvent.SyncVideoInfo(videoInfo._id, 0))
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
