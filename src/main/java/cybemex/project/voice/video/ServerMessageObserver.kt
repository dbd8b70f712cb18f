/*
 * Reacts to voice-room socket messages for the shared video feature by updating a
 * VoiceRoomVideoFragment. Each overridden handler first lets the base handler process the message,
 * then either changes the fragment at once or queues a companion helper through fragment.post.
 * Game-action messages of type together_video are parsed into a VideoSocketResult and routed by
 * their action string. The static helpers then bring the player, the video view UI and the video
 * list held by VoiceRoomDataSourceManager in line with the received data. Much of this reads and
 * writes shared fragment flags such as shouldPlay, videoStarted, videoChanged and isLive.
 */
package cybemex.project.voice.video

import android.text.TextUtils
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.bean.VideoSocketResult
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import unnamed.VideoThumbnailAction

/**
 * Holds the fragment it was built with and never replaces it, so every handler here acts on that
 * one fragment.
 */
class ServerMessageObserver(private val fragment: VoiceRoomVideoFragment) : AbstractSocketMessageHandler() {
    override fun handleChangePassword(bean: VoiceMessageBean?) {
        super.handleChangePassword(bean)
        fragment.videoViewUI?.apply {
            // The icon follows the password stored in VoiceRoomConfig, read after the base handler
            // runs. A null or empty value shows the no-password icon and anything else the locked
            // one; nothing changes when videoViewUI is null.
            if (TextUtils.isEmpty(VoiceRoomConfig.getPsw())) {
                passwordButton?.setImageResource(R.drawable.ic_video_no_pw)
            } else {
                passwordButton?.setImageResource(R.drawable.ic_video_pw)
            }
        }
    }

    override fun handleChangeRoomOwner(bean: VoiceMessageBean?) {
        super.handleChangeRoomOwner(bean)
        // Posted rather than run directly, so the topic views are rebuilt through the fragment's
        // post queue like the other view changes here.
        fragment.post { changeRoomOwnerVideo(fragment) }
    }

    override fun handleGameActionResult(bean: VoiceMessageBean?) {
        super.handleGameActionResult(bean)
        val payload = bean?.payload
        // The payload becomes text through string interpolation, so a null payload turns into the
        // text "null"; when parsing yields null the message is dropped.
        val videoSocketResult = GsonTurnToolKit.fromJsonOrFastjson(VideoSocketResult::class.java, "${payload}") as VideoSocketResult? ?: return
        try {
            if (TextUtils.equals(videoSocketResult.type, "together_video")) {
                val isSitUserAndMaster = VoiceRoomDataSourceManager.getInstance().selfIsMaster()
                // When master controls are hidden and the local user is not master, only start,
                // close and clear-list actions get through; sync, stop, finish and update-list
                // messages are ignored.
                if (fragment.masterControlHidden && !isSitUserAndMaster) {
                    if (videoSocketResult.action != "tv_start_video"
                            && videoSocketResult.action != "tv_close_video"
                            && videoSocketResult.action != "tv_clear_list") {
                        return
                    }
                }
                // Same condition as the filter above. It becomes needPause for syncVideoWithPause,
                // so such users get the new video loaded but paused.
                val disableMaster = fragment.masterControlHidden && !isSitUserAndMaster
                if (videoSocketResult.action == "tv_close_video") {
                    fragment.post { resetVideoView(fragment) }
                } else if (TextUtils.equals(videoSocketResult.action, "tv_sync_video_info")) {
                    fragment.post { syncVideoState(fragment, videoSocketResult) }
                } else if (TextUtils.equals(videoSocketResult.action, "tv_start_video")) {
                    fragment.post { syncVideoWithPause(disableMaster, fragment, videoSocketResult) }
                    val videoData = videoSocketResult.data
                    // The list is passed on only when recordingModel.addVideoTime invokes its
                    // callback, here with offset 0; when recordingModel is null, neither the
                    // timing nor the list update happens.
                    if (videoData.video_list != null) {
                        fragment.recordingModel?.addVideoTime(videoData, 0) { errorTime: Int? ->
                            appendVideoList(fragment, videoSocketResult, errorTime)
                        }
                    }
                } else if (TextUtils.equals(videoSocketResult.action, "tv_stop_video")) {
                    fragment.post { stopVideoIfPlaying(fragment) }
                } else if (TextUtils.equals(videoSocketResult.action, "tv_finish_video")) {
                    // Unlike the other branches this one is not posted: the player is stopped on
                    // the calling thread, and shouldPlay is cleared even when no video had
                    // started.
                    if (fragment.videoStarted) {
                        fragment.player?.stop()
                    }
                    fragment.shouldPlay = false
                } else if (TextUtils.equals(videoSocketResult.action, "tv_update_list")) {
                    fragment.post { updateVideoList(fragment, videoSocketResult) }
                } else if (TextUtils.equals(videoSocketResult.action, "tv_clear_list")) {
                    fragment.post { clearVideoList(fragment) }
                }
            }
        } catch (e: Exception) {
            // Failures while reading fields or choosing a branch are logged and swallowed;
            // exceptions thrown inside posted blocks run later and are not caught here.
            e.printStackTrace()
            PLog.d("VoiceRoomVideoFragment === handleGameActionResult", e.message + "---")
        }
    }

    override fun handleRestoreRoom(bean: VoiceMessageBean?) {
        super.handleRestoreRoom(bean)
        fragment.post { restoreRoomVideo(fragment) }
    }

    override fun handleUpdateMaster(bean: VoiceMessageBean?) {
        super.handleUpdateMaster(bean)
        fragment.post { updateMasterVideo(fragment) }
    }

    override fun handleUpdateTitle(bean: VoiceMessageBean?) {
        super.handleUpdateTitle(bean)
        val payload = bean?.payload
        // payload is read with optString; if the payload is null, type is null, neither check
        // matches, and the teardown below still runs.
        val type: String? = payload?.optString("type")
        if (TextUtils.equals("video", type) || TextUtils.equals("disco_dancing", type)) {
            return
        }
        // A title change to another kind tears down the news view and any fullscreen web view,
        // then signals the other room features to close.
        fragment.newsComponent?.destroy()
        fragment.webChromeClient.onHideCustomView()
        RxToolKit.post(VoiceEvent.AnonymousRolesChange())
        //需要清空秀场
        RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
        //需要关闭聊天室
        EventBus.getDefault().post(FinishConversationEvent())
        EventBus.getDefault().post(ActivityEvent.NoticeFinishSquareEvent())
        RxToolKit.post(FinishConversationEvent())
    }

    companion object {

        @JvmStatic
        fun resetVideoView(fragment: VoiceRoomVideoFragment) {
            fragment.pauseOrStopVideo()
            fragment.videoViewUI?.videoListDialog?.dismiss()
            fragment.videoViewUI?.setCoveringLayer(true)
            fragment.videoViewUI?.setVideoVisible(false)
            fragment.videoViewUI?.refreshAddVideoButton()
            fragment.videoChanged = false
            fragment.isLive = false
            fragment.videoStarted = false
            fragment.videoViewUI?.startPauseButton?.setImageResource(R.drawable.ic_video_start)
            fragment.player?.reset()
            fragment.videoViewUI?.updateProgress(0.0)
            fragment.videoViewUI?.setLiveState(fragment.isLive)
            fragment.videoViewUI?.setDuration(0.0)
            if (fragment.videoViewUI?.isLandscape == true) {
                fragment.toggleLandscapeMode()
            }
            fragment.shouldPlay = false
        }

        /**
         * 暂停或者播放当前
         */
        @JvmStatic
        fun syncVideoWithPause(needPause: Boolean, fragment: VoiceRoomVideoFragment, videoSocketResult: VideoSocketResult) {
            // needPause is true for viewers without master control; for them periodic syncing is
            // not scheduled.
            if (!needPause) {
                fragment.scheduleSync()
            }
            // While the fragment is not resumed nothing is loaded and shouldPlay keeps its old
            // value.
            if (VoiceRoomVideoFragment.resumed) {
                val data = videoSocketResult.data
                fragment.onVideoSync(data, false)
                // The sync runs with false first, and the player is paused right after it, with
                // the start icon restored and the loading view hidden.
                if (needPause) {
                    fragment.player?.pause()
                    fragment.videoViewUI?.startPauseButton?.setImageResource(R.drawable.ic_video_start)
                    fragment.videoViewUI?.setLoadingVisible(false)
                }
                // shouldPlay is set to true even after the pause above.
                fragment.shouldPlay = true
            }
        }

        /**
         * 更新视屏
         */
        @JvmStatic
        fun syncVideoState(fragment: VoiceRoomVideoFragment, videoSocketResult: VideoSocketResult) {
            // Works in three stages: an optional player rebuild, playback handling chosen by
            // video_status (start, stop or close), then reconciliation of the video list. Nothing
            // happens while the fragment is not resumed.
            if (!VoiceRoomVideoFragment.resumed) return
            val data = videoSocketResult.data
            //更新时间
            fragment.recordingModel?.addVideoTime(data, fragment.videoViewUI?.getProgress(), null)
            val videoInfo = data?.video_info
            //没有播放器或播放源类型不同时重新设置视频
            if (fragment.currentPlayer == null || TextUtils.equals(fragment.player?.videoSource, data?.video_info?.video_type).not()) {
                data?.apply {
                    fragment.setupVideo(this.video_info)
                }
            }
            //视屏设置为播放
            if (TextUtils.equals(data?.video_status, "start")) {
                fragment.shouldPlay = true
                fragment.scheduleSync()
                //正在拖动进度时不处理
                if (fragment.videoViewUI?.isSeeking == true) return
                // PLAYING and BUFFERING share one rule. The same video is resynced only if its
                // progress drifted and no video is pending, a different video is loaded afresh
                // with onVideoSync(data, false), and live streams are never seek-synced.
                if (fragment.player?.playerState == VideoBaseView.STATE.PLAYING) {
                    //这里如果这个资源正在播放是一样的资源
                    if (TextUtils.equals(fragment.player?.videoId, data?.video_info?.videoId)) {
                        if (fragment.isLive) {
                            return
                        }
                        // With nowPlay 100 and errorTimeoutSeconds 3, local progress 98 lies
                        // inside the open window from 97 to 103 and is left alone. Progress 104,
                        // or exactly 97, triggers onVideoSync(data, true).
                        val nowPlay = data!!.nowPlay
                        //进度误差超出范围才进行同步：本地进度 > 数据进度-误差 && 本地进度 < 数据进度+误差 时不同步
                        if (nowPlay - fragment.errorTimeoutSeconds < fragment.videoViewUI?.getProgress()!!
                                && fragment.videoViewUI?.getProgress()!! < data.nowPlay + fragment.errorTimeoutSeconds) {
                            return
                        }
                        if (!fragment.videoPending) {
                            //如果在播放状态就去同步进度
                            fragment.onVideoSync(data, true)
                        }
                    } else {//播放状态的资源和当前数据不一样
                        fragment.onVideoSync(data, false)
                    }
                } else if (fragment.player?.playerState == VideoBaseView.STATE.BUFFERING) {
                    if (TextUtils.equals(fragment.player?.videoId, data?.video_info?.videoId)) {
                        if (fragment.isLive) {
                            return
                        }
                        val nowPlay = data!!.nowPlay
                        //进度误差超出范围才进行同步：本地进度 > 数据进度-误差 && 本地进度 < 数据进度+误差 时不同步
                        if (nowPlay - fragment.errorTimeoutSeconds < fragment.videoViewUI?.getProgress()!!
                                && fragment.videoViewUI?.getProgress()!! < data.nowPlay + fragment.errorTimeoutSeconds) {
                            return
                        }
                        if (!fragment.videoPending) {
                            fragment.onVideoSync(data, true)
                        }
                    } else {//播放状态的资源和当前数据不一样
                        fragment.onVideoSync(data, false)
                    }
                } else if (fragment.player?.playerState == VideoBaseView.STATE.PAUSED) {
                    //当前本地是否是同一条资源除外
                    if (TextUtils.equals(fragment.player?.videoId, data?.video_info?.videoId)) {
                        // A paused copy of the same video is touched only when videoPending is
                        // false. The layout refresh and scheduleRefresh then run for both live and
                        // recorded videos.
                        if (!fragment.videoPending) {
                            if (fragment.isLive) {
                                //如果是暂停状态的资源和数据资源相同
                                fragment.onVideoSync(data, false)
                            } else {
                                //如果是暂停状态的资源和数据资源正在播放
                                fragment.player?.play()
                            }
                            fragment.videoViewUI?.refreshVideoLayout()
                            fragment.scheduleRefresh()
                        }
                    } else {
                        fragment.onVideoSync(data, false)
                    }
                } else {
                    // Any other player state, or no player at all, falls back to a full
                    // onVideoSync(data, false).
                    fragment.onVideoSync(data, false)
                }
            } else if (TextUtils.equals(data?.video_status, "stop")) {
                // A stop keeps periodic syncing scheduled but clears shouldPlay; only a PLAYING
                // player is paused.
                fragment.scheduleSync()
                fragment.shouldPlay = false
                if (fragment.player?.playerState == VideoBaseView.STATE.PLAYING) {
                    fragment.pauseOrStopVideo()
                    fragment.videoViewUI?.refreshVideoLayout()
                }
                //封面
                if (fragment.player?.isPlaybackStarted() == false && data != null) {
                    // videoChanged gates the cover setup so it runs once until resetVideoView
                    // clears the flag. The seek bar below is still updated on every stop message.
                    if (!fragment.videoChanged && data.video_info.thumbnail_url != null) {
                        fragment.videoChanged = true
                        fragment.videoViewUI?.hideNoVideoLayout()
                        fragment.videoViewUI?.setCoveringLayer(true)
                        fragment.videoViewUI?.setVideoVisible(true)
                        fragment.videoViewUI?.resetVideoState()
                        fragment.videoViewUI?.setVideoInfo(data.video_info, data.play_index)
                        fragment.videoViewUI?.run {
                            PicassoUtils.loadWithLoader(this.coveringLayer, data.video_info.thumbnail_url)
                        }
                        fragment.player?.setPlayIndex(data.play_index)
                    }
                    fragment.videoViewUI?.run {
                        val nowPlay = data.nowPlay.toDouble()
                        if (!isSeeking) {
                            // The bar's max is twice nowPlay, so nowPlay 40 gives max 80 and
                            // progress 40, leaving the thumb at the middle; this is skipped while
                            // the user is dragging.
                            seekBar?.max = nowPlay.toInt() * 2
                            seekBar?.progress = nowPlay.toInt()
                        }
                    }
                }
            } else if (TextUtils.equals(data?.video_status, "close")) {
                // Close clears shouldPlay and halts playback whatever the player state.
                fragment.shouldPlay = false
                fragment.pauseOrStopVideo()
                fragment.videoViewUI?.refreshVideoLayout()
            }
            try {
                // The list is reconciled for every status. A missing or empty list clears the
                // stored list, refreshes the add button and leaves landscape, then ends the
                // method.
                if (data?.video_list == null || data.video_list.size == 0) {
                    VoiceRoomDataSourceManager.getInstance().clearVieoInfo()
                    fragment.videoViewUI?.refreshAddVideoButton()
                    if (fragment.videoViewUI?.isLandscape == true) {
                        fragment.toggleLandscapeMode()
                    }
                    return
                }
                val dataSize = data.video_list!!.size
                val localVideoSize = VoiceRoomDataSourceManager.getInstance().getVieoInfo().size
                //如果数量是一样的那么去比较videoid 是否是一样的
                if (dataSize == localVideoSize) {
                    try {
                        val size = data.video_list
                        for (i in size.indices) {
                            if (!TextUtils.equals(data.video_list.get(i).videoId, VoiceRoomDataSourceManager.getInstance().getVieoInfo().get(i).videoId)) {
                                fragment.addVideInFoList(data.video_list, null)
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PLog.d("VoiceRoomVideoFragment === syncVideoState", e.message + "---")
                    }
                } else {
                    try {
                        // Different counts always rebuild, passing a VideoThumbnailAction built
                        // from the list, the current video_info and play_index widened to Long.
                        fragment.addVideInFoList(data.video_list,
                                VideoThumbnailAction(fragment, data.video_list, videoInfo, data.play_index.toLong()))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PLog.d("VoiceRoomVideoFragment === syncVideoState", e.message + "---")
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Owner change, room restore and master update all rebuild the topic views through
         * setupTopicViews.
         */
        @JvmStatic
        fun changeRoomOwnerVideo(fragment: VoiceRoomVideoFragment) {
            fragment.setupTopicViews()
        }

        @JvmStatic
        fun appendVideoList(fragment: VoiceRoomVideoFragment, videoSocketResult: VideoSocketResult, errorTime: Int?) {
            val videoList = videoSocketResult.data.video_list
            fragment.addVideInFoList(videoList)
        }

        @JvmStatic
        fun restoreRoomVideo(fragment: VoiceRoomVideoFragment) {
            fragment.setupTopicViews()
        }

        @JvmStatic
        fun updateMasterVideo(fragment: VoiceRoomVideoFragment) {
            fragment.setupTopicViews()
        }

        @JvmStatic
        fun stopVideoIfPlaying(fragment: VoiceRoomVideoFragment) {
            // Acts only when videoStarted is true; otherwise shouldPlay is left unchanged.
            if (fragment.videoStarted) {
                fragment.pauseOrStopVideo()
                fragment.shouldPlay = false
            }
        }

        @JvmStatic
        fun clearVideoList(fragment: VoiceRoomVideoFragment) {
            fragment.clearVideoList()
        }

        @JvmStatic
        fun updateVideoList(fragment: VoiceRoomVideoFragment, videoSocketResult: VideoSocketResult) {
            // The play index is applied first, whoever made the change.
            fragment.player?.setPlayIndex(videoSocketResult.data.play_index)
            // Toasts appear only for the user named by opt_user_id.
            if (GlobalUserState.getGlobalState().isSelf(videoSocketResult.data.opt_user_id)) {
                if (TextUtils.equals(videoSocketResult.data.opt_type, "add")) {
                    // The difference is measured against getVieoInfo() before addVideInFoList runs
                    // below. A stored count of 3 and an incoming count of 5 give 2 and a toast
                    // with the count; a difference of 1 or less shows the plain added message.
                    val size = videoSocketResult.data.video_list.size - VoiceRoomDataSourceManager.getInstance().getVieoInfo().size
                    if (size > 1) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.sing_add_succeed) + " " + size + " 个")
                    } else {
                        ToastToolKit.showRes(R.string.sing_add_succeed)
                    }
                } else if (TextUtils.equals(videoSocketResult.data.opt_type, "delete")) {
                    ToastToolKit.showRes(R.string.sing_delete_succeed)
                }
            }
            val videoList = videoSocketResult.data.video_list
            videoList?.run {
                fragment.addVideInFoList(this)
            }
        }
    }
}
