/*
 * Handles taps for the voice-room video fragment, with kind choosing the action. Kind 1 and any
 * unlisted kind toggle landscape mode; 2 and 3 scroll the landscape or portrait message list to
 * the bottom; 4 starts or stops the shared video; 5 toggles masterControlHidden; 6 shows or hides
 * the player controls. All state lives on the fragment: videoPending, currentPlayer,
 * masterControlHidden and syncScheduled are read and written here, and they decide each branch.
 * Starting goes through ServerVideoAnimation.startVideo and stopping is sent through
 * VoiceSocketHelper as a tv_stop_video action.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VideoViewUI
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.bean.VideoInFoBean
import org.json.JSONException
import org.json.JSONObject

class VideoClickListener(val fragment: VoiceRoomVideoFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> this.fragment.toggleLandscapeMode()
            2 -> {
                val adapter: VoiceMessageAdapter? = this.fragment.landscapeMessageAdapter
                // The !! throws NullPointerException if the landscape adapter has not been created
                // yet; the same holds for the portrait adapter in kind 3.
                adapter!!.toBottom()
            }

            3 -> {
                val messageAdapter: VoiceMessageAdapter? = this.fragment.portraitMessageAdapter
                messageAdapter!!.toBottom()
            }

            4 -> {
                // When videoPending is false the tap starts or stops the video; when true it can
                // only tear down a pending video-library player. A null currentPlayer counts as
                // not playing, because the safe call yields null, which matches neither state.
                if (!this.fragment.videoPending) {
                    // Not playing: start the video (from the beginning when progress is 0); otherwise stop it
                    if ((this.fragment.currentPlayer as VideoBaseView?)?.playerState != VideoBaseView.STATE.PLAYING && (this.fragment.currentPlayer as VideoBaseView?)?.playerState != VideoBaseView.STATE.BUFFERING) {
                        val uiFragment: VideoViewUI? = this.fragment.videoViewUI
                        if (uiFragment != null) {
                            val progress: Int? = uiFragment.getProgress()
                            // Progress 0 starts the video from 0.0 with the last flag true; any
                            // other progress, e.g. 37, resumes from 37.0 with the flag false.
                            if (progress != null && progress == 0) {
                                val vieoInfo1: ArrayList<VideoInFoBean> = VoiceRoomDataSourceManager.getInstance().vieoInfo
                                val playIndex1: Long? = (this.fragment.currentPlayer as VideoBaseView?)?.playIndex
                                ServerVideoAnimation.startVideo(0.0, vieoInfo1, playIndex1, true)
                                return
                            }
                        }
                        // If videoViewUI is null here, playIndex is null and is passed on as is.
                        val playIndex: Double? = this.fragment.videoViewUI?.getProgress()?.toDouble()
                        val vieoInfo: ArrayList<VideoInFoBean> = VoiceRoomDataSourceManager.getInstance().vieoInfo
                        val playIndex2: Long? = (this.fragment.currentPlayer as VideoBaseView?)?.playIndex
                        ServerVideoAnimation.startVideo(playIndex, vieoInfo, playIndex2, false)
                        return
                    }
                    // Progress is read in seconds and sent in milliseconds: 12 becomes 12000.
                    val stopSeconds: Long? = this.fragment.videoViewUI?.getProgress()?.toLong()
                    val data = JSONObject()
                    try {
                        // With no progress the value is null, and JSONObject.put with null removes
                        // the key, so the stop action carries no video_time.
                        data.put("video_time", if (stopSeconds != null) stopSeconds * 1000 else null)
                    } catch (e: JSONException) {
                        // On a JSON failure the stop action is not sent.
                        LogHelper.logWithPrefix("setStopVideoType json failed: ", e.message, "ServerVideoAnimation")
                        return
                    }
                    VoiceSocketHelper.setVideoNext(ServerVideoAnimation.buildVideoAction("tv_stop_video", data))
                } else if (TextUtils.equals(
                        "videolibrary",
                        (this.fragment.currentPlayer as VideoBaseView?)?.videoSource
                    )
                ) {
                    // Only a pending player whose source is videolibrary is torn down: its player
                    // is stopped, the reference dropped and the pending flag cleared. A pending
                    // player from any other source leaves the tap with no effect.
                    this.fragment.videoViewUI?.stopPlayer(false)
                    this.fragment.currentPlayer = null
                    this.fragment.videoPending = false
                }
            }

            5 -> {
                if (!this.fragment.videoStarted) {
                    // Before the room's video has started, only the toast is shown and the
                    // hide/show state is left unchanged.
                    ToastToolKit.showRes(R.string.str_pause_video)
                    return
                }
                // A pending video-library player is cleared first, the same way as in kind 4,
                // before the hide or show toggle.
                if (this.fragment.videoPending && TextUtils.equals(
                        "videolibrary",
                        (this.fragment.currentPlayer as VideoBaseView?)?.videoSource
                    )
                ) {
                    this.fragment.videoViewUI?.stopPlayer(false)
                    this.fragment.currentPlayer = null
                    this.fragment.videoPending = false
                }
                // Showing again re-registers the server message observer, restarts the sync
                // schedule and resumes the current player; only the room master also gets the
                // topic views set up.
                if (this.fragment.masterControlHidden) {
                    this.fragment.masterControlHidden = false
                    VoiceServerMessageHandler.getInstance().registerUIHandler(this.fragment.serverMessageObserver)
                    this.fragment.scheduleSync()
                    (this.fragment.currentPlayer as VideoBaseView?)?.play()
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        this.fragment.setupTopicViews()
                    }
                } else {
                    // Hiding clears syncScheduled and removes any queued syncRunnable before
                    // pausing, so no queued sync runs while hidden.
                    this.fragment.masterControlHidden = true
                    this.fragment.syncScheduled = false
                    this.fragment.removeCallbacks(this.fragment.syncRunnable)
                    this.fragment.pauseOrStopVideo()
                }
            }

            6 -> {
                // While playing or buffering, a tap shows the controls when the start/pause button
                // is GONE and hides them otherwise; when not playing it can only show them. If
                // videoViewUI is null, the visibility check fails and the hide call is skipped by
                // the safe call.
                if ((this.fragment.currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.PLAYING || (this.fragment.currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.BUFFERING) {
                    if (this.fragment.videoViewUI?.startPauseButton?.visibility == View.GONE) {
                        this.fragment.videoViewUI?.refreshVideoLayout()
                        this.fragment.scheduleRefresh()
                    } else {
                        this.fragment.videoViewUI?.hideControls()
                    }
                } else if (this.fragment.videoViewUI?.startPauseButton?.visibility == View.GONE) {
                    this.fragment.videoViewUI?.refreshVideoLayout()
                    this.fragment.scheduleRefresh()
                }
            }

            else -> this.fragment.toggleLandscapeMode()
        }
    }
}
