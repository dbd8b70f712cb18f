/*
 * Toggles the video's qc status after a successful action without posting any event, and toasts
 * failures.
 */
package cybemex.liteVideo.diaog

import com.garteria.ToastToolKit

import cybemex.liteVideo.model.VideoInfo

fun VideoActionDialog.toggleGoodResult(e: Exception?) {
    if (e == null) {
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
    // This dismiss also releases the dialog's dispatcher.
    dismiss()
}
