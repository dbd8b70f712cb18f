/*
 * Posts timing for the video fragment. Kind 0 sets the video duration from delay unless a video is
 * pending. Any other kind treats delay as the play position and updates progress each time.
 */
package unnamed

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.base.VideoBaseView

class VoiceRoomVideoRunnable(val fragment: VoiceRoomVideoFragment, val delay: Double, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (fragment.videoPending) {

                } else {
                    fragment.videoViewUI?.setDuration(delay.toDouble())
                }
            }
            else -> {
                if (fragment.isLive && !fragment.loadingVideo) {
                    // The flag is set before starting, so later runs skip the start while
                    // loadingVideo stays true. Only the room master asks the server to start the
                    // video at this position.
                    fragment.loadingVideo = true
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        ServerVideoAnimation.startVideo(delay, VoiceRoomDataSourceManager.getInstance().getVieoInfo(), (fragment.currentPlayer as VideoBaseView?)?.playIndex, false)
                    }
                }
                fragment.videoViewUI?.updateProgress(delay)
            }
        }
    }
}
