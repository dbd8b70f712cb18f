/*
 * Marks the UI as seeking while the user drags the bar. On release, it restarts the video through
 * ServerVideoAnimation.startVideo, passing the bar's progress as a Double, the room's video info
 * and the player's playIndex.
 */
package cybemex.project.voice.video

import android.widget.SeekBar
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.base.VideoBaseView

class VideoSeekBarListener(ui: VideoViewUI) : SeekBar.OnSeekBarChangeListener {

    private var mUI: VideoViewUI? = ui

    /**
     * Progress changes during a drag are ignored; only the release in onStopTrackingTouch starts
     * playback.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        mUI?.isSeeking = true

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        mUI?.isSeeking = false
        // The index is null when there is no player, and the final false argument is passed
        // unchanged.
        seekBar.progress.apply {
            ServerVideoAnimation.startVideo(this.toDouble(), VoiceRoomDataSourceManager.getInstance().vieoInfo, (mUI?.videoPlayer as VideoBaseView?)?.playIndex, false)
        }
    }
}
