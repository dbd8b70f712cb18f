/*
 * Plays the room's shared video and keeps it in step with server sync messages, alongside portrait
 * and landscape chat lists. onCreateView builds the VideoViewUI, reads the topic's sync interval
 * and error time, and creates both message adapters. onViewCreated registers the server message
 * observer and sends the "tv_sync_video_info" action. Each onVideoSync call builds a player
 * through setupVideo when there is none or its source type differs, and calls playVideo when the
 * video id changes; otherwise it plays, seeks or ends the video. currentPlayer and the flags
 * videoStarted, isLive and videoPending are shared by these paths, and onDestroy releases the
 * player, cancels posted tasks and nulls the references.
 */
package cybemex.project.voice.video

import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import com.mirezo.action.Action
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit

import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.UpdateConfigEvent
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceRoomFragment
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.project.voice.video.bean.VideoSocketResult
import cybemex.project.voice.video.dao.VideoRecordingModel
import cybemex.project.voice.video.normalvideo.ExoPlayerVideoView
import cybemex.project.voice.video.youtube.YoutubePlayerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionDispatcher
import unnamed.EmptyCustomViewCallback
import unnamed.GeneralUtils
import unnamed.SwitchFunction02
import unnamed.VideoClickListener
import unnamed.VoiceRoomDelayedTask
import unnamed.VoiceRoomVideoTask

/**
 * Video room screen built on VoiceRoomFragment; post and removeCallbacks used below come from that
 * base.
 */
class VoiceRoomVideoFragment : VoiceRoomFragment() {

    /**
     * Active player view, set by setupVideo or initializeYoutube and cast to VideoBaseView at
     * every use; the old one is released before a replacement is made, and in onDestroy.
     */
    var currentPlayer: ViewGroup? = null

    /**
     * currentPlayer seen through the player contract; null when no player is set or it is not a
     * VideoBaseView.
     */
    val player: VideoBaseView?
        get() = currentPlayer as? VideoBaseView
    /**
     * Holds the player's video view; setupVideo empties it first so only one player view is ever
     * attached.
     */
    var playerContainer: FrameLayout? = null

    /**
     * Passed to webChromeClient.onShowCustomView when switching to landscape; the `!!` there needs
     * onCreateView to have set it first.
     */
    var youtubeLayout: ConstraintLayout? = null
    var rootLayout: ConstraintLayout? = null

    /**
     * Cleared by onVideoSync, together with the abnormal view, as soon as a sync with a video id
     * arrives; playVideo also resets it.
     */
    var videoPending: Boolean = false //视频资源是否没有成功初始化
    /**
     * Only setupTopicViews writes this, and only to false for the master.
     */
    var masterControlHidden: Boolean = false // 是否显示停止/播放按钮
    /**
     * Set false when a non-master reaches the end of the video in onVideoSync.
     */
    var shouldPlay: Boolean = false //是否该缓冲一次
    @JvmField
    var isLive: Boolean = false
    /**
     * This and the next three flags are reset per video by playVideo, which then sets videoChanged
     * true.
     */
    var loadingVideo: Boolean = false //second loading
    var videoStarted: Boolean = false //是否已经开始播放视频
    var videoChanged = false //视频换源了
    var syncEnabled: Boolean = false //是否开启同步
    /**
     * Created lazily the first time onVideoSync schedules the YouTube check, then reused on later
     * posts.
     */
    var youtubeCheckRunnable: VoiceRoomVideoTask? = null
    /**
     * Set true before posting the check, so repeated syncs don't queue the same task again.
     */
    var youtubeCheckPosted: Boolean = false
    /**
     * Default 2, replaced by the topic's video_interval in onCreateView; scheduleSync turns it
     * into milliseconds, e.g. 2 becomes 2000.
     */
    var syncIntervalSeconds = 2
    /**
     * Default 5, replaced by the topic's video_error_time only when that is non-null and non-zero.
     */
    var errorTimeoutSeconds = 5 //出错检测
    @JvmField
    var videoViewUI: VideoViewUI? = null
    var newsComponent: VideoNewsComponent? = null
    var portraitMessageAdapter: VoiceMessageAdapter? = null
    var landscapeMessageAdapter: VoiceMessageAdapter? = null
    var placeholderView: View? = null
    var overlayView: View? = null
    var videoIndex: Int = 0
    var initialized: Boolean = false
    var retryCount: Int = 1
    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Shared with the YouTube player; in landscape it shows youtubeLayout as a custom view, and
     * onHideCustomView undoes that in portrait and in onDestroy.
     */
    val webChromeClient: VoiceRoomWebChromeClient = VoiceRoomWebChromeClient(this)

    /**
     * Built in onCreateView from the context; stays null when the context is null.
     */
    var recordingModel: VideoRecordingModel? = null

    /**
     * Registered in onViewCreated, re-registered in onResume when missing, then unregistered and
     * nulled in onDestroy so onResume's null check skips it afterwards.
     */
    var serverMessageObserver: ServerMessageObserver? = ServerMessageObserver(this)

    /**
     * Guard for scheduleSync; onDestroyView and onDestroy clear it so a new sync can be posted.
     */
    var syncScheduled = false

    /**
     * Kept as fixed instances so removeCallbacks can cancel exactly the task that post queued.
     */
    val syncRunnable = VoiceRoomVideoTask(this, 1)
    val refreshRunnable = VoiceRoomVideoTask(this, 2)

    /**
     * resumed lives in the companion, so it is shared by every instance; onResume sets it true.
     */
    companion object {
        @JvmField
        var resumed = false
    }

    /**
     * Stores a new server video list: items that have a saved sheet state are flagged as
     * recorded (a database read, so it runs off the main thread), then the list replaces the
     * room's list and result, if any, gets 1 on the main thread.
     */
    fun addVideInFoList(videoList: List<VideoInFoBean>, result: Action<in Int>? = null) {
        // The database work runs on the IO dispatcher; the dialog refresh then switches to Main
        // because it touches views.
        GlobalScope.launch(Dispatchers.IO) {
            VoiceRoomVideoFragmentAddVideInFoList(this@VoiceRoomVideoFragment, videoList, result).run()
            withContext(Dispatchers.Main) {
                // The list dialog refreshes only when it exists and is showing.
                videoViewUI?.videoListDialog?.takeIf { it.isShowing }?.refreshVideoInFo()
            }
        }
    }

    /**
     * The server cleared the room's video list: the local copy is dropped, an open list dialog
     * closes, and the empty-list state is shown.
     */
    fun clearVideoList() {
        VoiceRoomDataSourceManager.getInstance().clearVieoInfo()
        videoViewUI?.videoListDialog?.dismiss()
        videoViewUI?.refreshAddVideoButton()
    }

    /**
     * Does nothing until playback has started; a started video is always paused, and a live one is
     * also stopped.
     */
    fun pauseOrStopVideo() {
        if (videoStarted) {
            (currentPlayer as VideoBaseView?)?.pause()
            if (isLive && videoStarted) {
                (currentPlayer as VideoBaseView?)?.stop()
            }
        }
    }

    /**
     * Picks a player by video_type: "youtube" gives the YouTube player, "videolibrary" gives
     * ExoPlayer, and any other type shows the abnormal view with no player. A null type falls back
     * to provider_name, matched exactly as "YouTube". The old player is released and the container
     * emptied first.
     */
    fun setupVideo(videoInFoBean: VideoInFoBean) {
        playerContainer?.removeAllViews()
        videoViewUI?.setAbnormalitiesVisible(false)
        if (currentPlayer != null) {
            (currentPlayer as VideoBaseView?)?.release()
            currentPlayer = null
        }
        // E.g. type null with provider "YouTube" builds the YouTube player, while type "vimeo"
        // shows the abnormal view and leaves currentPlayer null, so the block below is skipped.
        if (videoInFoBean.video_type != null) {
            if (TextUtils.equals("youtube", videoInFoBean.video_type)) {
                initializeYoutube()
            } else if (TextUtils.equals("videolibrary", videoInFoBean.video_type)) {
                val exoPlayerView = ExoPlayerVideoView(view?.context)
                currentPlayer = exoPlayerView
                exoPlayerView.matchParent()
                playerContainer?.addView((currentPlayer as VideoBaseView?)?.getVideoView())
            } else {
                videoViewUI?.setAbnormalitiesVisible(true)
            }
        } else {
            if (TextUtils.equals("YouTube", videoInFoBean.provider_name)) {
                initializeYoutube()
            } else {
                videoViewUI?.setAbnormalitiesVisible(true)
            }
        }
        // Runs only when a player was made; the UI gets it and it gets the YouTube listener,
        // whichever kind it is.
        currentPlayer?.run {
            videoViewUI?.videoPlayer = this
            (this as VideoBaseView).setYouTubeListener(VoiceRoomYouTubeListener(this@VoiceRoomVideoFragment))
        }
    }


    /**
     * Returns early without a room config. A GONE slide list means portrait, so the portrait tip
     * follows the portrait adapter; otherwise the landscape tip follows the landscape adapter. The
     * adapter for the branch taken must already be set, since `!!` throws otherwise.
     */
    fun updateScrollToBottomButton() {
        VoiceRoomDataSourceManager.getInstance().roomConfig ?: return
        // The elvis applies before ==, so a null UI yields 0 (View.VISIBLE) and takes the
        // landscape branch.
        if (videoViewUI?.slideMessageList?.visibility ?: 0 == View.GONE) {
            if (!portraitMessageAdapter?.isScrollToBottom!!) {
                videoViewUI?.newMessageTips?.visibility = View.VISIBLE
            } else {
                videoViewUI?.newMessageTips?.visibility = View.GONE
            }
        } else {
            if (!landscapeMessageAdapter?.isScrollToBottom!!) {
                videoViewUI?.landscapeNewMessageTips?.visibility = View.VISIBLE
            } else {
                videoViewUI?.landscapeNewMessageTips?.visibility = View.GONE
            }
        }
    }

    /**
     * Expects an empty container, which setupVideo provides, and gives the player the fragment's
     * webChromeClient so its fullscreen requests go through that client.
     */
    fun initializeYoutube() {
        val youtubePlayerView = YoutubePlayerView(view?.context)
        currentPlayer = youtubePlayerView
        youtubePlayerView.matchParent()
        playerContainer?.addView((currentPlayer as VideoBaseView?)?.getVideoView())
        (currentPlayer as VideoBaseView?)?.setWebChromeClient(webChromeClient)
    }

    /**
     * Only the bottom view receives activity results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        videoViewUI?.bottomView?.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Without a viewContext it posts a room exit event and returns the bare view, so EventBus is
     * not registered and videoViewUI stays null. Otherwise the order is: UI, topic settings, topic
     * views, click listeners, then the two message lists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.layout_voice_room_video, container, false)
        if (viewContext == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            return view
        }
        EventBus.getDefault().register(this)

        rootLayout = view.findViewById(R.id.cl_root)
        youtubeLayout = view.findViewById(R.id.cl_youtube_layout)
        playerContainer = view.findViewById(R.id.fl_yotube_view)

        videoViewUI = VideoViewUI(view, viewContext!!)
        videoViewUI?.refreshAddVideoButton()
        // A video_interval of 0 turns sync off; null keeps sync on at the default 2 seconds; e.g.
        // 5 gives a 5-second interval.
        if (VoiceTopicManager.getInstance().topic?.video_interval != null && VoiceTopicManager.getInstance().topic?.video_interval == 0) {
            syncEnabled = false
        } else {
            syncEnabled = true
            if (VoiceTopicManager.getInstance().topic?.video_interval != null) {
                syncIntervalSeconds = VoiceTopicManager.getInstance().topic?.video_interval!!
            }
        }
        // E.g. video_error_time 8 makes errorTimeoutSeconds 8, while null or 0 keeps 5.
        if (VoiceTopicManager.getInstance().topic?.video_error_time != null && VoiceTopicManager.getInstance().topic?.video_error_time != 0) {
            errorTimeoutSeconds = VoiceTopicManager.getInstance().topic?.video_error_time!!
        }
        setupTopicViews()
        setupClickListeners()

        //消息列表
        val context = context
        // Both adapters read the same roomAllMessage list; each is scrolled to the bottom before
        // the tip visibility is computed.
        portraitMessageAdapter = VoiceMessageAdapter(
                "VOICE_VIDEO",
                context,
                videoViewUI?.messageList,
                videoViewUI?.newMessageTips, 2, VoiceRoomDataSourceManager.getInstance().roomAllMessage)
        videoViewUI?.messageList?.setObserver(VoiceRoomVideoFragmentInitMessageObserver(this))
        videoViewUI?.newMessageTips?.setOnClickListener(VideoClickListener(this, 3))
        videoViewUI?.messageList?.setLayoutManager(WrapContentLinearLayoutManager(context))
        videoViewUI?.messageList?.adapter = portraitMessageAdapter
        portraitMessageAdapter!!.toBottom()
        updateScrollToBottomButton()
        // This subscription is keyed on the fragment and removed in onDestroy by
        // RxToolKit.removeSticky(this).
        RxToolKit.Build(UpdateConfigEvent.VoiceRoomEvent::class.java, this@VoiceRoomVideoFragment)
                .actionWithSticky(ActionDispatcher(this@VoiceRoomVideoFragment, 15))
                .register()
        if (VoiceRoomDataSourceManager.getInstance().petInfo == null) {
            VoiceRoomDataSourceManager.getInstance().sendGetPetStatus()
        }

        landscapeMessageAdapter = VoiceMessageAdapter(
                "VOICE_VIDEO",
                context,
                videoViewUI?.landscapeMessageList,
                videoViewUI?.landscapeNewMessageTips,
                2,
                VoiceRoomDataSourceManager.getInstance().roomAllMessage
        )
        videoViewUI?.landscapeMessageList?.setObserver(VoiceRoomVideoFragmentInitMessageLandscapeObserver(this))
        videoViewUI?.landscapeNewMessageTips?.setOnClickListener(VideoClickListener(this, 2))
        videoViewUI?.landscapeMessageList?.setLayoutManager(WrapContentLinearLayoutManager(context))
        videoViewUI?.landscapeMessageList?.adapter = landscapeMessageAdapter
        landscapeMessageAdapter!!.toBottom()
        updateScrollToBottomButton()
        if (VoiceRoomDataSourceManager.getInstance().petInfo == null) {
            VoiceRoomDataSourceManager.getInstance().sendGetPetStatus()
        }
        // The seat index defaults to -1 and on-seat to false when the repository is missing; any
        // exception is only printed, so view creation goes on.
        try {
            val selfSeatIndex = viewContext?.getRepository()?.selfPosition ?: -1
            val isOnSeat = viewContext?.getRepository()?.selfIsUpSeat() ?: false
            EffectsUtils.postUpdateEffectContext(
                    selfSeatIndex,
                    0,
                    isOnSeat
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        recordingModel = context?.let { VideoRecordingModel(it) }
        return view
    }

    /**
     * The custom view is hidden first to restore the normal layout, then the player is released,
     * the observer unregistered and both posted tasks cancelled before the adapters and UI parts
     * are torn down. References are nulled at the end, and EventBus unregisters last.
     */
    override fun onDestroy() {
        super.onDestroy()
        webChromeClient.onHideCustomView()
        if (currentPlayer != null) {
            (currentPlayer as VideoBaseView?)?.release()
        }
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(serverMessageObserver)
        removeCallbacks(syncRunnable)
        removeCallbacks(refreshRunnable)
        syncScheduled = false
        portraitMessageAdapter?.destroy()
        landscapeMessageAdapter?.destroy()
        RxToolKit.removeSticky(this)
        // Inside run, `this` is the VideoViewUI, so this removeSticky targets the UI object,
        // separate from the fragment call above.
        videoViewUI?.run {
            bottomView?.destroy()
            videoListDialog?.dismiss()
            RxToolKit.removeSticky(this)
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomUserNum, userNumObserver)
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(roomMembersContext?.rankSeatContext?.getLiveData(), memberObserver)
            dialogManager.destroy()
            praiseView?.destroy()
            secondGiftAnimation?.destroy()
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomLike, likeObserver)
            giftAnimationView?.release()
        }
        newsComponent?.destroy()
        // Nulling after teardown means later callbacks see null, e.g. onResume will not register
        // the observer again.
        playerContainer = null
        serverMessageObserver = null
        currentPlayer = null
        videoViewUI = null
        newsComponent = null
        youtubeCheckRunnable = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resets the sync guard with the view, so scheduleSync can post again later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        syncScheduled = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The containment check keeps onResume from registering a second copy of the observer
        // already added in onViewCreated.
        if (serverMessageObserver != null && !VoiceServerMessageHandler.getInstance().containsUIHandler(serverMessageObserver)) {
            VoiceServerMessageHandler.getInstance().registerUIHandler(serverMessageObserver)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMaster(event: VoiceEvent.UpdateMasterFinishPageEvent) {
        // The task is queued on the fragment rather than run inline.
        post(VoiceRoomVideoTask(this, 3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the sync-info action is sent below.
        VoiceServerMessageHandler.getInstance().registerUIHandler(serverMessageObserver)
        //创建服务器消息处理组件
        newsComponent = activity?.let { VideoNewsComponent(it, videoViewUI) }
        ServerVideoAnimation.sendVideoAction("tv_sync_video_info")
    }

    override fun onVoiceReset() {
    }

    //切换为横屏或者竖屏
    fun toggleLandscapeMode() {
        // isLandscape chooses the direction. Going to portrait hides the slide list, ends the
        // bullet manager and second gift animation, and hides the custom view.
        if (videoViewUI != null && videoViewUI!!.isLandscape) {
            // Switch to portrait (default)
            videoViewUI!!.slideMessageList?.hide()
            videoViewUI!!.bulletMessageManager?.dismiss()
            videoViewUI!!.bulletMessageManager?.destroy()
            videoViewUI!!.isLandscape = false
            videoViewUI!!.secondGiftAnimation?.visibility = View.GONE
            videoViewUI!!.secondGiftAnimation?.destroy()
            videoViewUI!!.showPortraitControls()
            webChromeClient.onHideCustomView()
            // 刷新头像升起
            EventBus.getDefault().post(VoiceEvent.EventVideoRefreshAvatarBox())
            //红包位置回归
            newsComponent?.popUpTheRedEnvelope()
            portraitMessageAdapter?.toBottom()
        } else {
            // Switch to landscape
            webChromeClient.onShowCustomView(youtubeLayout!!, EmptyCustomViewCallback())
            // With a null UI only the custom view and the landscape adapter change; every UI step
            // is skipped.
            if (videoViewUI != null) {
                videoViewUI!!.slideMessageList?.show()
                videoViewUI!!.bulletMessageManager?.init()
                if (VoiceRoomConfig.getRight() != null) {
                    // Bullets are shown when barrage is 1, or when it is 2 and the user is on a
                    // seat; e.g. barrage 2 off a seat initialises the bullet manager but leaves it
                    // hidden.
                    if (VoiceRoomConfig.getRight().detail.barrage == 1 || (
                                    VoiceRoomConfig.getRight().detail.barrage == 2 && VoiceRoomDataSourceManager.getInstance().selfIsUpSeat())) {
                        videoViewUI!!.bulletMessageManager?.show()
                    }
                }
                videoViewUI!!.isLandscape = true
                videoViewUI!!.isCaptionShown = true
                videoViewUI!!.redEnvelopeButton?.visibility = View.GONE
                videoViewUI!!.secondGiftAnimation?.visibility = View.VISIBLE
                videoViewUI!!.secondGiftAnimation?.initLandscapeVideoGiftBoardForVoice()
                videoViewUI!!.toggleCaption()
                videoViewUI!!.showLandscapeControls()
            }
            landscapeMessageAdapter?.toBottom()
        }

        // Runs in both directions so the live badge matches isLive in the new layout.
        videoViewUI?.setLiveBroadcastBadge(isLive)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun turnOffLandscapeOrientatio(orientatio: ActivityEvent.VideoTurnOffLandscapeOrientatio?) {
        // Toggles only when in landscape, so this event always ends in portrait and never flips
        // portrait to landscape.
        videoViewUI?.let { ui ->
            if (ui.isLandscape) {
                toggleLandscapeMode()
            }
        }
    }

    fun setupClickListeners() {

        // Each listener carries the fragment and a code; the landscape list button below uses the
        // protector variant instead.
        videoViewUI?.videoView?.setOnClickListener(VideoClickListener(this, 6))

        videoViewUI?.fullScreenButton?.setOnClickListener(VideoClickListener(this, 7))


        videoViewUI?.fullScreenLandscapeButton?.setOnClickListener(VideoClickListener(this, 0))

        videoViewUI?.backButton?.setOnClickListener(VideoClickListener(this, 1))

        videoViewUI?.videoListLandscapeButton?.setOnClickListenerWithProtector(
                SwitchFunction02(this, 22) as () -> Unit
        )
    }

    /**
     * Resets the per-video flags and hides the abnormal view. Progress and duration clear only
     * when seek is 0, so a mid-video join keeps the bar until the player updates it.
     */
    fun playVideo(videoInFoBean: VideoInFoBean, currentIndex: Long, seek: Long) {
        PLog.logInfo("VoiceRoomVideoFragment", "视频的ID是==${videoInFoBean.videoId}")
        videoChanged = true
        isLive = false
        videoStarted = false
        loadingVideo = false
        videoPending = false
        videoViewUI?.setAbnormalitiesVisible(false)
        if (seek == 0L) {
            videoViewUI?.updateProgress(0.0)
            videoViewUI?.setDuration(0.0)
        }
        videoViewUI?.setLiveState(false)
        val videoResult = VoiceRoomDataSourceManager.getInstance().getVideoExtra(videoInFoBean.videoId)
        (currentPlayer as VideoBaseView?)?.setHttpHeaders(videoInFoBean.http_headers ?: videoResult?.http_headers)
        // The video counts as live if either the item or its stored extra says so; the badge then
        // follows isLive.
        if (videoInFoBean.is_live || (videoResult?.is_live == true)) {
            isLive = true
            videoViewUI?.setLiveState(true)
        }
        videoViewUI?.setLiveBroadcastBadge(isLive)

        (currentPlayer as VideoBaseView?)?.also {
            // A player that has already started loads the new id at the seek point, e.g. seek 30
            // gives loadVideoAt(id, 30f); a fresh player gets startPlayback with the id only, so
            // seek is not passed there.
            if (it.isPlaybackStarted) {
                it.loadVideoAt(videoInFoBean.videoId, seek.toFloat())
            } else {
                it.startPlayback(videoInFoBean.videoId)
            }
            it.setPlayIndex(currentIndex)
        }

        videoViewUI?.setVideoInfo(videoInFoBean, currentIndex)
    }

    /**
     * The master's start/pause button gets code 4 and everyone else's gets code 5; only the master
     * branch touches masterControlHidden.
     */
    fun setupTopicViews() {
        videoViewUI?.refreshMasterUI()
        videoViewUI?.videoListDialog?.refreshVideoInFo()
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            masterControlHidden = false
            videoViewUI?.startPauseButton?.setOnClickListener(VideoClickListener(this, 4)
            )
        } else {
            videoViewUI?.startPauseButton?.setOnClickListener(VideoClickListener(this, 5)
            )
        }
    }


    fun scheduleSync() {
        // Only one sync can be pending, and none when the topic set an interval of 0.
        if (syncScheduled || !syncEnabled) return
        syncScheduled = true
        // The delayed task runs immediately through runSafely, and syncRunnable is queued after
        // the interval.
        Utils.runSafely(VoiceRoomDelayedTask(this))
        // Int times Long gives a Long in milliseconds, e.g. an interval of 3 gives 3000.
        val l = syncIntervalSeconds * 1000.toLong()
        post(syncRunnable, l)
    }

    fun scheduleRefresh() {
        // Removing first keeps only one refresh pending, so each call restarts the 5-second wait.
        removeCallbacks(refreshRunnable)
        post(refreshRunnable, 5000L)
    }


    fun onVideoSync(videoResult: VideoSocketResult.Data?, isPlaying: Boolean) {
        // Syncs without data or without a video id are ignored.
        videoResult ?: return
        videoResult.video_info?.videoId ?: return
        if (videoPending) {
            videoPending = false
            videoViewUI?.setAbnormalitiesVisible(false)
        }
        // Rebuilds the player when there is none or its source type differs from the sync's
        // video_type.
        if (currentPlayer == null ||
                !TextUtils.equals((currentPlayer as VideoBaseView?)?.getVideoSource(), videoResult.video_info.video_type)) {
            setupVideo(videoResult.video_info)
        }
        videoViewUI?.setCoveringLayer(false)
        videoViewUI?.setVideoVisible(true)
        videoViewUI?.hideNoVideoLayout()
        // The loading view shows while a player exists but has not started playback.
        videoViewUI?.setLoadingVisible(currentPlayer != null && !(currentPlayer as VideoBaseView).isPlaybackStarted)
        val seek = videoResult.getNowPlay()
        val videoId = (currentPlayer as VideoBaseView?)?.videoId
        // A different video id means a new video, so playVideo starts it at the server's position
        // and nothing else runs.
        if (!TextUtils.equals(videoId, videoResult.video_info?.videoId)) {
            playVideo(videoResult.video_info, videoResult.play_index.toLong(), seek)
            return
        }
        if (currentPlayer != null && (currentPlayer as VideoBaseView).isAvailable) {
            if (currentPlayer != null && (currentPlayer as VideoBaseView).isPlaybackStarted) {
                // 播放进度已到达视频总时长
                if (!(videoViewUI != null && (videoViewUI?.seekBar?.max ?: 0) == 0) &&
                        videoViewUI?.let { it.seekBar?.max ?: 0 }!! <= seek) {
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        ServerVideoAnimation.sendVideoAction("tv_finish_video")
                    } else {
                        shouldPlay = false
                        pauseOrStopVideo()
                    }
                    return
                }
            }
        }
        // For an unavailable or started player, a started player in CUED state is reloaded through
        // playVideo, and another started player that is not UNSTARTED gets play().
        if (!((currentPlayer as VideoBaseView?)?.isAvailable ?: false) || (currentPlayer as VideoBaseView?)?.isPlaybackStarted ?: true) {
            if (!((currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.CUED) ||
                    !((currentPlayer as VideoBaseView?)?.isPlaybackStarted ?: false)) {
                if (!((currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.UNSTARTED ||
                                (currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.PLAYING &&
                                (currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.PAUSED &&
                                (currentPlayer as VideoBaseView?)?.playerState == VideoBaseView.STATE.BUFFERING)) {
                    if (currentPlayer != null && (currentPlayer as VideoBaseView).isPlaybackStarted) {
                        (currentPlayer as VideoBaseView?)?.play()
                    }
                }
            } else {
                playVideo(
                        videoResult.video_info,
                        videoResult.play_index.toLong(),
                        seek
                )
            }
        } else {
            // An available player that has not started gets one delayed check after 5000 ms, and
            // only for YouTube items.
            if (TextUtils.equals("youtube", videoResult.video_info.video_type) ||
                    TextUtils.equals("YouTube", videoResult.video_info.provider_name)) {
                if (!youtubeCheckPosted) {
                    youtubeCheckPosted = true
                    post(youtubeCheckRunnable ?: VoiceRoomVideoTask(this, 0).also { youtubeCheckRunnable = it }, 5000.toLong())
                    PLog.logInfo("VoiceRoomVideoFragment", "flNoYotube")
                }
            }
        }
        // While the server says it is playing, a started non-live video is moved to the server's
        // position on each sync, e.g. seekTo(120.0), and a refresh is queued again.
        if (isPlaying && videoStarted && !isLive) {
            (currentPlayer as VideoBaseView?)?.seekTo(seek.toDouble())
            videoViewUI?.refreshVideoLayout()
            scheduleRefresh()
        }
    }
}
