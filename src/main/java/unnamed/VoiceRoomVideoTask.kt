/*
 * Performs one of fourteen actions on a VoiceRoomVideoFragment, chosen by type. The actions read
 * and write the fragment's shared fields, such as currentPlayer, videoViewUI, videoPending and
 * youtubeCheckRunnable. Several types only pass the fragment to a ServerMessageObserver call or
 * scroll a message adapter. The longer ones swap the player, reschedule the sync, or handle
 * playback that has stalled.
 */
package unnamed

import com.garteria.PLog
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.ServerMessageObserver as mObserver1
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.youtube.YoutubePlayerView

class VoiceRoomVideoTask(
    private val fragment: VoiceRoomVideoFragment,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                if ((fragment.currentPlayer as VideoBaseView?)?.isAvailable() == true) {
                    // Because == false fails on null, only an available player whose playback has
                    // not started gets replaced.
                    if ((fragment.currentPlayer as VideoBaseView?)?.isPlaybackStarted() == false) {
                        fragment.youtubeCheckPosted = false
                        // The old views are removed and the old player is released before the new
                        // YoutubePlayerView is created and added.
                        fragment.playerContainer?.removeAllViews()
                        (fragment.currentPlayer as VideoBaseView?)?.release()
                        fragment.currentPlayer = YoutubePlayerView(fragment.view?.context).apply {
                            matchParent()
                        }
                        fragment.playerContainer?.addView((fragment.currentPlayer as VideoBaseView?)?.getVideoView())
                        // currentPlayer was just set to a new view, so the !! holds here.
                        fragment.videoViewUI?.videoPlayer = fragment.currentPlayer!!
                        // Listeners are bound to the new player before it starts the video id held
                        // in videoViewUI.
                        fragment.setupClickListeners()
                        (fragment.currentPlayer as VideoBaseView?)?.startPlayback(fragment.videoViewUI?.currentVideoId)
                        (fragment.currentPlayer as VideoBaseView?)?.setWebChromeClient(fragment.webChromeClient)
                        PLog.info("VoiceRoomVideoFragment", "flYotube")
                    }
                }
            }

            1 -> {
                Utils.runSafely(VoiceRoomDelayedTask(fragment))
                // 1000L makes the delay a Long in milliseconds; for example, 5 seconds gives 5000
                // ms.
                fragment.post(fragment.syncRunnable, fragment.syncIntervalSeconds * 1000L)
            }

            2 -> {
                // While the player is playing, only the controls are hidden. In any other state
                // the layout is redrawn and another refresh is scheduled.
                if ((fragment.currentPlayer as VideoBaseView?)?.getPlayerState() == VideoBaseView.STATE.PLAYING) {
                    fragment.videoViewUI?.hideControls()
                } else {
                    fragment.videoViewUI?.refreshVideoLayout()
                    fragment.scheduleRefresh()
                }
            }

            3 -> {
                fragment.setupTopicViews()
                ServerVideoAnimation.sendVideoAction("tv_sync_video_info")
            }

            // The !! throws if the adapter has not been set.
            4 -> fragment.portraitMessageAdapter!!.toBottom()
            5 -> fragment.landscapeMessageAdapter!!.toBottom()
            6 -> mObserver1.updateMasterVideo(fragment)
            7 -> mObserver1.changeRoomOwnerVideo(fragment)
            8 -> mObserver1.resetVideoView(fragment)
            9 -> mObserver1.stopVideoIfPlaying(fragment)
            10 -> fragment.clearVideoList()
            11 -> mObserver1.restoreRoomVideo(fragment)
            12 -> {
                if ((fragment.currentPlayer as VideoBaseView?)?.isPlaybackStarted() == true) {
                    fragment.videoPending = true
                    val currentId = fragment.videoViewUI?.currentVideoId
                    // The title is an empty string when videoViewUI exists but has no title, and
                    // null when videoViewUI itself is null.
                    val currentTitle = fragment.videoViewUI?.let { it.currentTitle ?: "" }
                    ReportUtils.voiceVideoErr("Youtube", currentId, currentTitle)
                    fragment.videoViewUI?.updateProgress(0.0)
                    fragment.videoViewUI?.setLiveState(false)
                    fragment.videoViewUI?.refreshVideoLayout()
                }
            }

            else -> {
                fragment.videoViewUI?.setLoadingVisible(false)
                fragment.videoPending = false
                // The removal uses the field's current value, so it has to happen before the field
                // is set to null.
                fragment.removeCallbacks(fragment.youtubeCheckRunnable)
                fragment.youtubeCheckRunnable = null
            }
        }
    }
}
