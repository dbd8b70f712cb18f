/*
 * A no-argument function that opens a video dialog: mode 0 shows the video list, any other mode
 * builds a library source dialog from the view's settings and current play index.
 */
package unnamed

import cybemex.project.voice.video.VideoViewUI
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.dialog.VidoeLibrarySourceDialog

internal class VideoLibraryDialogInvoker(
    val videoView: VideoViewUI,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> videoView.showVideoListDialog()
            else -> {
                // A null player or null playIndex makes the start index 0.
                val dialog = VidoeLibrarySourceDialog(
                    videoView.rootView.context,
                    videoView.hideVideoLibrary,
                    videoView.videoLimit,
                    (videoView.videoPlayer as VideoBaseView?)?.playIndex?.toInt() ?: 0
                )
                // The view keeps a reference to the dialog before it is shown.
                videoView.librarySourceDialog = dialog
                dialog.show()
            }
        }
    }
}
