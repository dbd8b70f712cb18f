/*
 * Runs the action picked by mode on the dialog's current video. The three admin requests and
 * removePost get a result callback bound to the same dialog, each with a different code (3, 0, 1,
 * 2). The import alias keeps the callback class of that name apart from this class.
 */
package unnamed

import cybemex.liteVideo.diaog.AdministratorTopDialog
import cybemex.liteVideo.diaog.VideoActionDialog
import cybemex.liteVideo.diaog.VideoActionCallback as VideoActionResultCallback
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.project.common.dialog.ReportDialog

class VideoActionCallback(val dialog: VideoActionDialog, val mode: Int) : Function0<kotlin.Unit> {

    /**
     * Modes 0 to 3 are listed, and any other mode sends removePost. videoInfo is read once
     * per call.
     */
    override fun invoke() {
        val videoInfo = dialog.videoInfo
        when(mode) {
            0 -> {
                when {
                    // A set_top of 1 clears it through the server. Any other value opens the
                    // top-setting dialog and dismisses this one.
                    videoInfo.set_top == 1 -> {
                        VideoApiManager.clearTopPost(
                                videoInfo._id, VideoActionResultCallback(dialog, 3)
                        )
                    }
                    else -> {
                        val context = dialog.context
                        AdministratorTopDialog(context, videoInfo).show()
                        dialog.dismiss()
                    }
                }
                Unit
            }
            1 -> {
                // The first argument is true only when qc is present and its status is 1. A null
                // qc sends false.
                VideoApiManager.setQualityCheck(
                        videoInfo.qc?.status == 1,
                        videoInfo._id,
                        VideoActionResultCallback(dialog, 0)
                )
            }
            2 -> {
                VideoApiManager.adminRemovePost(
                        videoInfo._id, VideoActionResultCallback(dialog, 1)
                )
            }
            3 -> {
                val poster = videoInfo.poster
                // With no poster there is nobody to report, so nothing is shown.
                if (poster != null) {
                    val context = dialog.context
                    val user_id = poster.user_id
                    val name = poster.name
                    ReportDialog(context, user_id, name).show()
                }
                Unit
            }
            else -> {
                VideoApiManager.removePost(
                        videoInfo._id, VideoActionResultCallback(dialog, 2)
                )
            }
        }
    }
}
