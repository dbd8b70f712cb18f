/*
 * Binds the widgets of a video room screen to room state and playback. Construction looks up each
 * view in rootView. It then wires click listeners and event-bus subscriptions, and registers
 * observers on VoiceRoomDataSourceManager live data for user count, seat members and likes.
 * Whether the user is master (selfIsMaster) decides seek-bar access, admin buttons and dialog
 * dismissal, all through refreshMasterUI. Callers push player progress, duration, video info and
 * live state in, while the shared flags isLandscape, isLiveMode, isLiveBroadcasting,
 * controlsVisible and isCaptionShown decide what is shown. refreshLiveBadge recomputes the live
 * label after each change to those flags.
 */
package cybemex.project.voice.video

import cybemex.project.online.bean.ApplySeatUserBean
import androidx.lifecycle.Observer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.github.ybq.android.spinkit.SpinKitView

import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.dialog.BloodGamePasswordSettingDialog
import cybemex.project.online.RoomMembersContext
import cybemex.project.online.rankseat.IRankSeatContext
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.project.voice.video.dialog.VideoListDialog
import cybemex.project.voice.video.dialog.VidoeLibrarySourceDialog
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.LikeViewNew
import cybemex.project.voice.view.VoiceRoomBulletMessageManager
import cybemex.project.voice.view.VoiceSpeakStatusView

import unnamed.RoomEventAction
import unnamed.SwitchRunnable
import unnamed.VideoLibraryDialogInvoker
import unnamed.VideoViewActionHandler
import unnamed.VideoViewClickListener
import unnamed.VideoViewUiObserver
import unnamed.SeatLongClickListener
import unnamed.ViewClickDispatcher2

/**
 * Property initializers and init blocks run top to bottom, so each init block can only use fields
 * declared above it; mRoomViewContext is used only to build bottomView.
 */
class VideoViewUI(
        val rootView: View,
        mRoomViewContext: VoiceRoomViewContext) {

    /**
     * Title shown in videoTitle, set by setVideoInfo from subcategories_title when that is
     * non-empty, else from title.
     */
    var currentTitle = ""
    var titleKey: String? = ""
    var subcategoriesTitle: String? = ""
    /**
     * Default page limit, overwritten at the end of construction by the topic's video_limit when
     * both the topic and that value are non-null; passed to each new VideoListDialog.
     */
    var videoLimit = 20

    /**
     * Set at the end of construction from the topic's hide_video_library, staying false when the
     * topic or the value is null.
     */
    var hideVideoLibrary = false

    /**
     * Cleared by hideControls and set by refreshVideoLayout and resetVideoState; it is one of the
     * three conditions refreshLiveBadge needs.
     */
    var controlsVisible = true

    /**
     * The three observers share one class told apart by an int code, cast unchecked to the typed
     * Observer; likeObserver is registered in an init block below, the other two near the end of
     * construction.
     */
    val userNumObserver: Observer<Int> = VideoViewUiObserver(this, 0) as Observer<Int>
    val memberObserver: Observer<List<ApplySeatUserBean>> = VideoViewUiObserver(this, 1) as Observer<List<ApplySeatUserBean>>
    val likeObserver: Observer<VoiceEvent.LikeConfig> = VideoViewUiObserver(this, 2) as Observer<VoiceEvent.LikeConfig>


    /**
     * These lookups run once at construction; a missing id gives null, and most uses below go
     * through ?. so that widget is just skipped.
     */
    val addVideoButton = rootView.findViewById<TextView>(R.id.ltv_video_add)
    val noVideoImage = rootView.findViewById<ImageView>(R.id.liv_no_video)
    val noVideoText = rootView.findViewById<TextView>(R.id.ltv_no_video)
    val messageList = rootView.findViewById<FlexibleRecycleView>(R.id.list_message)
    val newMessageTips = rootView.findViewById<AppCompatTextView>(R.id.tv_new_message_tips)

    val coveringLayer = rootView.findViewById<ImageView>(R.id.liv_covering_layer)
    val videoView = rootView.findViewById<View>(R.id.shi_ping)
    val startPauseButton = rootView.findViewById<ImageView>(R.id.liv_start_pause)
    val currentTime = rootView.findViewById<TextView>(R.id.current_time)
    val durationTime = rootView.findViewById<TextView>(R.id.dura_time)
    val seekBar = rootView.findViewById<SeekBar>(R.id.seekbar)
    val videoListButton = rootView.findViewById<ImageView>(R.id.liv_video_list)
    val videoTitle = rootView.findViewById<TextView>(R.id.ltv_video_title)
    val closeButton = rootView.findViewById<ImageView>(R.id.liv_close)
    val onlineNumber = rootView.findViewById<TextView>(R.id.ltv_online_number)
    val giftButton = rootView.findViewById<ImageView>(R.id.liv_gift)
    val passwordButton = rootView.findViewById<ImageView>(R.id.liv_ps)
    val clearMsgButton = rootView.findViewById<ImageView>(R.id.iv_clear_msg)
    //分享的布局
    val shareButton = rootView.findViewById<TextView>(R.id.liv_share)
    //提示主播正在直播
    val liveBroadcastText = rootView.findViewById<TextView>(R.id.ltv_video_live_broadcast)
    //服务器间隔标识
    val disconnectView = rootView.findViewById<View>(R.id.view_voice_disconnect)
    val loadingView = rootView.findViewById<ImageView>(R.id.loading_view)
    /**
     * Toggled by setAbnormalitiesVisible, which stopPlayer also calls.
     */
    val abnormalitiesText = rootView.findViewById<TextView>(R.id.current_channel_abnormalities)

    /**
     * Declared without an initializer so the init block below can assign it and then configure it.
     */
    val giftAnimationView: AnimationViewGroup?

    init {
        giftAnimationView = rootView.findViewById(R.id.giftAnimationView)
        // Starts with animations unavailable; refreshGiftAnim at the end of construction resets
        // this from the stored gift animation state.
        giftAnimationView?.updateAnimationAvailable(false, true)
        shareButton?.setOnClickListener(VideoViewClickListener(this, 0))
    }

    val rankSeatButton = rootView.findViewById<TextView>(R.id.tv_rank_seat)
    val rowWheatText = rootView.findViewById<TextView>(R.id.ltv_row_wheat)

    val roomIdText = rootView.findViewById<TextView>(R.id.ltv_room_id)

    init {
        // Read once at construction with a leading space; later room id changes do not update this
        // text.
        roomIdText?.text = " ${VoiceRoomConfig.getRoomId()}"
    }

    val becomeHomeownerText = rootView.findViewById<TextView>(R.id.ltv_become_a_homeowner)

    val loadingSpinner = rootView.findViewById<SpinKitView>(R.id.spin_kit)
    //竖版全屏
    val fullScreenButton = rootView.findViewById<ImageView>(R.id.liv_video_full_screen)
    //横版聊天室按钮
    val newsLandscapeButton = rootView.findViewById<ImageView>(R.id.liv_news_landscape)
    //弹幕
    val slideMessageList = rootView.findViewById<SlideRecycleView>(R.id.list_message_slide_landscape)
    //聊天室
    val landscapeMessageList = slideMessageList?.getListMessageLandscape()
    //聊天室横版提示
    val landscapeNewMessageTips = slideMessageList?.getTvNewMessageLandscape()
    //弹屏背景
    val albumBg = slideMessageList?.getAlbumBg()
    //横版
    //横版全屏
    val fullScreenLandscapeButton = rootView.findViewById<ImageView>(R.id.liv_video_full_screen_landscape)
    //正在直播
    val liveBroadcastLandscapeText = rootView.findViewById<TextView>(R.id.ltv_video_live_broadcast_landscape)
    //返回竖屏
    val backButton = rootView.findViewById<ImageView>(R.id.iv_back)
    //按住说话
    val pressHoldSpeakLayout = rootView.findViewById<FrameLayout>(R.id.fl_video_press_hold_speak)

    /**
     * Handed to bottomView during construction together with pressHoldSpeakLayout and
     * newsLandscapeButton.
     */
    val speakStatusView: VoiceSpeakStatusView? = rootView.findViewById(R.id.speak_by_mouth)

    //视频列表 横版
    val videoListLandscapeButton = rootView.findViewById<ImageView>(R.id.liv_video_list_landscape)

    val captionLandscapeText = rootView.findViewById<TextView>(R.id.ltv_caption_landscape)

    val redEnvelopeButton = rootView.findViewById<ImageView>(R.id.liv_video_red_envelope)

    //点赞
    val praiseView: LikeViewNew? = rootView.findViewById(R.id.praise_view)
    val praiseCountText: TextView? = rootView.findViewById(R.id.praise_view_count)

    init {
        // Registered here, before bottomView and the seat contexts exist, so the like observer
        // does not depend on them.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomLike, likeObserver)
    }

    /**
     * Declared nullable but always constructed, over the board_view_container view.
     */
    val bulletMessageManager: VoiceRoomBulletMessageManager? =
            VoiceRoomBulletMessageManager(rootView.findViewById(R.id.board_view_container))

    val secondGiftAnimation: SecondAnimationViewGroup? = rootView.findViewById(R.id.secondGiftAnimation)

    init {
        // Hidden at construction; nothing in this class shows it again.
        secondGiftAnimation?.visibility = View.GONE
    }

    /**
     * Typed as ViewGroup but cast to VideoBaseView at every use, so anything else stored here
     * throws ClassCastException. Null when no player is attached.
     */
    var videoPlayer: ViewGroup? = null

    //视频弹窗
    var videoListDialog: VideoListDialog? = null
    var librarySourceDialog: VidoeLibrarySourceDialog? = null


    val dialogManager = DialogManager()

    //如果是直播相关
    var isLiveMode: Boolean = false
    /**
     * isLiveMode picks the layout (seek bar and times hidden), while isLiveBroadcasting only feeds
     * the badge; setLiveState sets both, but setLiveBroadcastBadge sets only this one.
     */
    var isLiveBroadcasting: Boolean = false
    var currentVideoId = ""

    /**
     * While true, updateProgress still updates the time text but leaves seekBar.progress alone, so
     * playback ticks do not move the thumb during a drag.
     */
    var isSeeking: Boolean = false

    /**
     * Nullable val, always assigned in the init block below.
     */
    val bottomView: VideoFragmentBottomView?

    val rankSeatContext: IRankSeatContext?

    val roomMembersContext: RoomMembersContext?

    val dataObserver = SwitchRunnable(this, 23)

    var passwordSettingDialog: BloodGamePasswordSettingDialog? = null

    /**
     * Chooses showLandscapeControls or showPortraitControls in resetVideoState and
     * refreshVideoLayout, and which of the two live labels refreshLiveBadge shows.
     */
    var isLandscape = false

    /**
     * Flipped by toggleCaption; while true, hideControls leaves slideMessageList visible.
     */
    var isCaptionShown = false

    init {
        // Built over hig_speak_container with the room view context and mode code 1, then given
        // the landscape speak views before its data is displayed.
        bottomView = VideoFragmentBottomView(rootView.findViewById(R.id.hig_speak_container), mRoomViewContext, 1)

        bottomView?.setLandscapeInitialization(pressHoldSpeakLayout, speakStatusView, newsLandscapeButton)

        bottomView?.handleSpeak(false)

        bottomView?.displayData()

        //横版聊天室
        newsLandscapeButton?.setOnClickListener(VideoViewClickListener(this, 7))

        // Runs before rankSeatContext is assigned; refreshMasterUI does not read it, so this order
        // holds as long as that stays true.
        refreshMasterUI()

        videoView?.setOnLongClickListener(SeatLongClickListener(0))

        onlineNumber?.setOnClickListener(ViewClickDispatcher2(8))

        // Sets the gift icon from the current stored state; setGiftIcon maps states 0, 1 and 2.
        setGiftIcon(VoiceRoomDataSourceManager.getInstance().getGiftAnimState())

        giftButton?.setOnClickListener(VideoViewClickListener(this, 1))

        rankSeatContext = VoiceRoomDataSourceManager.getInstance().rankSeatContext
        // Requires the manager to already hold a rank-seat context, because the !! throws
        // NullPointerException here when it is null.
        roomMembersContext = RoomMembersContext(rankSeatContext!!)

        rankSeatButton?.setOnClickListener(VideoViewClickListener(this, 2))

        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomUserNum, userNumObserver)
        // The member observer listens to the rank-seat context's live data, reached through
        // roomMembersContext.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(roomMembersContext!!.rankSeatContext.getLiveData(), memberObserver)
        // The listener gets this instance, giving it access to isSeeking and the seek bar.
        seekBar?.setOnSeekBarChangeListener(VideoSeekBarListener(this))

        addVideoButton?.setOnClickListener(VideoViewClickListener(this, 3))

        videoListButton?.setOnClickListenerWithProtector(VideoLibraryDialogInvoker(this, 0))

        closeButton?.setOnClickListener(ViewClickDispatcher2(9))

        // Each subscription registers this instance as its owner object with RxToolKit. The same
        // is done for the message-click, add-friend and socket-reconnect events below.
        RxToolKit.forObject(AnimationEvent.GiftAnimSwitchEvent::class.java, this)
                .action(VideoViewActionHandler(this, 0))
                .subscribe2()

        clearMsgButton?.setOnClickListener(VideoViewClickListener(this, 4))

        passwordButton?.setOnClickListener(VideoViewClickListener(this, 8))

        RxToolKit.forObject(VoiceEvent.VoiceRoomMsgClickEvent::class.java, this)
                .action(RoomEventAction(20))
                .subscribe2()

        RxToolKit.forObject(ViewEvent.RequestAddFriendEvent::class.java, this)
                .action(RoomEventAction(21))
                .subscribe2()

        redEnvelopeButton?.setOnClickListener(ViewClickDispatcher2(11))

        RxToolKit.forObject(VoiceEvent.GameSocketReconnectEvent::class.java, this)
                .action(VideoViewActionHandler(this, 1))
                .subscribe2()

        // Applies the gift animation state after the listeners are wired, replacing the initial
        // unavailable setting.
        refreshGiftAnim()

        // The topic is fetched twice; when it is null both fields keep their defaults (false and
        // 20).
        hideVideoLibrary = VoiceTopicManager.getInstance().getTopic()?.hide_video_library
                ?: false
        videoLimit = VoiceTopicManager.getInstance().getTopic()?.video_limit ?: videoLimit
    }

    /**
     * Counterpart of refreshAddVideoButton: hides the whole empty state, add button included.
     */
    fun hideNoVideoLayout() {
        addVideoButton?.visibility = View.GONE
        noVideoImage?.visibility = View.GONE
        noVideoText?.visibility = View.GONE
    }

    fun setAbnormalitiesVisible(visibility: Boolean) {
        abnormalitiesText?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Null when the layout has no seek bar.
     */
    fun getProgress(): Int? {
        return seekBar?.progress
    }

    /**
     * Stops and frees the player, which the fragment drops next, and sets the abnormality layer;
     * a stopped video that had failed to load passes false, as its pending state is cleared.
     */
    fun stopPlayer(showAbnormalities: Boolean) {
        (videoPlayer as VideoBaseView?)?.run {
            // stop runs before release, both through the VideoBaseView cast.
            stop()
            release()
        }
        // With the reference cleared, refreshVideoLayout skips startProgressUpdates and
        // showVideoListDialog passes no play index.
        videoPlayer = null
        setAbnormalitiesVisible(showAbnormalities)
    }

    /**
     * When the user is holding to speak, nothing is hidden yet: it registers a listener that calls
     * hideControls again and returns, so hiding waits for that callback and rechecks the flag.
     */
    fun hideControls() {
        bottomView?.let {
            if (it.mIsHoldSpeak) {
                it.setVideoRoomSpeakListener(VideoFragmentBottomView.VideoRoomSpeakListener { hideControls() })
                return
            }
        }
        controlsVisible = false
        // Clears the video background to transparent; refreshVideoLayout restores the drawable.
        videoView?.setBackgroundResource(R.color.color_00000000)
        startPauseButton?.visibility = View.GONE
        currentTime?.visibility = View.GONE
        durationTime?.visibility = View.GONE
        seekBar?.visibility = View.GONE
        videoListButton?.visibility = View.GONE
        videoTitle?.visibility = View.GONE
        fullScreenButton?.visibility = View.GONE
        newsLandscapeButton?.visibility = View.GONE
        fullScreenLandscapeButton?.visibility = View.GONE
        videoListLandscapeButton?.visibility = View.GONE
        captionLandscapeText?.visibility = View.GONE
        pressHoldSpeakLayout?.visibility = View.GONE
        backButton?.visibility = View.GONE
        // The slide message list stays visible while captions are shown, so chat persists over
        // hidden controls.
        if (!isCaptionShown) {
            slideMessageList?.visibility = View.GONE
        }

        // controlsVisible is now false, so this hides both live labels.
        refreshLiveBadge()
    }

    /**
     * Only state 2 makes the view visible and sets its under-seat flag; for example state 1 gives
     * available false, under-seat false and GONE.
     */
    fun refreshGiftAnim() {
        val animState = VoiceRoomDataSourceManager.getInstance().getGiftAnimState()

        giftAnimationView?.updateAnimationAvailable(animState == 2, false)
        giftAnimationView?.setunDerTheSeat(animState == 2)
        if (animState == 2) {
            giftAnimationView?.visibility = View.VISIBLE
        } else {
            giftAnimationView?.visibility = View.GONE
        }
    }


    /**
     * Applies every master-dependent setting; called during construction and safe to call again
     * when master status or the password changes.
     */
    fun refreshMasterUI() {
        val selfIsMaster = VoiceRoomDataSourceManager.getInstance().selfIsMaster()
        //创始人 且不是房主
        if (!selfIsMaster && VoiceRoomConfig.isDeedOwner()) {
            becomeHomeownerText?.visibility = View.VISIBLE
            becomeHomeownerText?.setOnClickListener(ViewClickDispatcher2(10))
        } else {
            becomeHomeownerText?.visibility = View.GONE
        }

        //申请上麦
        if (VoiceRoomConfig.isApplySeat()) {
            rankSeatButton?.visibility = View.VISIBLE
        } else {
            rankSeatButton?.visibility = View.GONE
        }
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            seekBar?.isClickable = true
            seekBar?.isEnabled = true
            seekBar?.isFocusable = true
        } else {
            seekBar?.isClickable = false
            seekBar?.isEnabled = false
            seekBar?.isFocusable = false
            // A non-master loses these three dialogs: any that is showing is dismissed.
            if (librarySourceDialog != null && librarySourceDialog!!.isShowing) {
                librarySourceDialog?.dismiss()
            }
            if (videoListDialog != null && videoListDialog!!.isShowing) {
                videoListDialog?.dismiss()
            }
            if (passwordSettingDialog != null && passwordSettingDialog!!.isShowing) {
                passwordSettingDialog?.dismiss()
            }

        }
        // Runs for masters and non-masters alike whenever the list dialog exists.
        videoListDialog?.initListener()
        val isMaster = VoiceRoomDataSourceManager.getInstance().selfIsMaster()

        clearMsgButton?.visibility = if (isMaster) View.VISIBLE else View.GONE
        passwordButton?.visibility = if (isMaster) View.VISIBLE else View.GONE

        // The add button is rechecked only while the empty state is showing; the !! assumes the
        // layout that has noVideoImage also has the add button.
        if (noVideoImage?.visibility == View.VISIBLE) {
            addVideoButton!!.visibility = if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) View.VISIBLE else View.GONE
        }

        // TextUtils.isEmpty is true for both null and "", so either shows the no-password icon.
        if (TextUtils.isEmpty(VoiceRoomConfig.getPsw())) {
            passwordButton?.setImageResource(R.drawable.ic_video_no_pw)
        } else {
            passwordButton?.setImageResource(R.drawable.ic_video_pw)
        }

        //描述
        captionLandscapeText?.setOnClickListener(VideoViewClickListener(this, 5))
        // albumBg comes from slideMessageList and is null when that view is missing.
        albumBg?.setOnClickListener(VideoViewClickListener(this, 6))
    }

    //点击横版聊天室切换是否显示
    fun toggleCaption() {
        // While captions are shown the slide list stops sliding; turning them off resets the list
        // and re-enables sliding.
        isCaptionShown = !isCaptionShown
        if (isCaptionShown) {
            captionLandscapeText?.setBackgroundResource(R.drawable.bg_video_buttom)
            slideMessageList?.setisWhetherSlide(false)
        } else {
            captionLandscapeText?.setBackgroundResource(R.drawable.bg_video_caption)
            //设置滑动
            slideMessageList?.setInitialize()
            //是否滑动
            slideMessageList?.setisWhetherSlide(true)
        }
    }

    /**
     * Hides every landscape-only control, including the red envelope button, and shows the
     * portrait list and full-screen buttons; slideMessageList is left as it is.
     */
    fun showPortraitControls() {
        fullScreenLandscapeButton?.visibility = View.GONE
        newsLandscapeButton?.visibility = View.GONE
        videoListLandscapeButton?.visibility = View.GONE
        captionLandscapeText?.visibility = View.GONE
        pressHoldSpeakLayout?.visibility = View.GONE
        backButton?.visibility = View.GONE
        redEnvelopeButton?.visibility = View.GONE

        videoListButton?.visibility = View.VISIBLE
        fullScreenButton?.visibility = View.VISIBLE

        refreshLiveBadge()

        bottomView?.setMicrophoneSpeak(false)
    }

    fun setVideoVisible(visible: Boolean) {
        // Writes the visibility only when it differs, but the badge is recomputed either way
        // because it depends on video visibility.
        if (visible != (videoView?.visibility == View.VISIBLE)) {
            videoView?.visibility = if (visible) View.VISIBLE else View.GONE
        }
        refreshLiveBadge()
    }

    /**
     * Example: going from false to true sets isLiveBroadcasting, shows the badge and, since the
     * mode changed, relayouts with seek bar and times hidden; a second true call only refreshes
     * the badge.
     */
    fun setLiveState(liveState: Boolean) {
        isLiveBroadcasting = liveState
        refreshLiveBadge()
        if (isLiveMode != liveState) {
            isLiveMode = liveState
            refreshVideoLayout()
        }
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingSpinner?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVideoInfo(videoInFoBean: VideoInFoBean?, videoIndex: Long?) {
        // A null bean is ignored entirely, videoIndex included.
        videoInFoBean?.let { bean ->
            this.currentVideoId = bean.videoId
            this.titleKey = bean.title_key
            this.subcategoriesTitle = bean.subcategories_title
            if (videoIndex != null) {
                // The Long index is narrowed with toInt before being passed to the list dialog.
                videoListDialog?.setVideoId(this.currentVideoId, videoIndex.toInt())
            }
            // A non-empty subcategory title wins; with an empty subcategories_title and a title of
            // "Intro", both the label and currentTitle become "Intro".
            if (!TextUtils.isEmpty(bean.subcategories_title)) {
                videoTitle?.text = bean.subcategories_title
                this.currentTitle = bean.subcategories_title
            } else {
                videoTitle?.text = bean.title
                this.currentTitle = bean.title
            }
        }
    }

    /**
     * Unlike refreshVideoLayout, this hides times and seek bar whatever the mode and clears both
     * live flags; the show*Controls call then refreshes the badge, which hides it.
     */
    fun resetVideoState() {
        controlsVisible = true
        startPauseButton?.visibility = View.VISIBLE
        currentTime?.visibility = View.GONE
        durationTime?.visibility = View.GONE
        seekBar?.visibility = View.GONE
        videoTitle?.visibility = View.VISIBLE

        isLiveMode = false
        isLiveBroadcasting = false
        if (isLandscape) {
            showLandscapeControls()
        } else {
            showPortraitControls()
        }
    }

    /**
     * Relayouts for the current mode and orientation, and restarts progress updates on the player
     * when one exists.
     */
    fun refreshVideoLayout() {
        controlsVisible = true
        startPauseButton?.visibility = View.VISIBLE
        videoView?.setBackgroundResource(R.drawable.bg_video_youtub_show)
        if (isLiveMode) {
            currentTime?.visibility = View.GONE
            durationTime?.visibility = View.GONE
            seekBar?.visibility = View.GONE
        } else {
            currentTime?.visibility = View.VISIBLE
            durationTime?.visibility = View.VISIBLE
            seekBar?.visibility = View.VISIBLE
        }
        videoTitle?.visibility = View.VISIBLE

        if (isLandscape) {
            showLandscapeControls()
        } else {
            showPortraitControls()
        }

        if (videoPlayer != null) {
            (videoPlayer as VideoBaseView).startProgressUpdates()
        }
    }

    fun refreshLiveBadge() {
        // All three must hold: broadcasting, controls visible and video visible; orientation then
        // picks which of the two labels shows, so the other is always GONE.
        val shouldShow = isLiveBroadcasting && controlsVisible && videoView?.visibility == View.VISIBLE
        liveBroadcastText?.visibility = if (shouldShow && !isLandscape) View.VISIBLE else View.GONE
        liveBroadcastLandscapeText?.visibility = if (shouldShow && isLandscape) View.VISIBLE else View.GONE
    }

    /**
     * Changes only isLiveBroadcasting, never isLiveMode, so the layout stays as it is.
     */
    fun setLiveBroadcastBadge(isLive: Boolean) {
        PLog.logInfo("VideoViewUI", "refreshLiveBroadcastBadge live=$isLive, landscape=$isLandscape")
        isLiveBroadcasting = isLive
        refreshLiveBadge()
    }

    /**
     * Shows the empty state; the add button appears only for the master.
     */
    fun refreshAddVideoButton() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            addVideoButton?.visibility = View.VISIBLE
        } else {
            addVideoButton?.visibility = View.GONE
        }
        noVideoImage?.visibility = View.VISIBLE
        noVideoText?.visibility = View.VISIBLE
    }

    /**
     * Values are seconds and truncate toward zero: 83.9 gives progress 83 and the text "01:23".
     */
    fun updateProgress(progress: Double) {
        val currentTimeString = formatTime(progress)
        currentTime?.text = currentTimeString
        if (!isSeeking) {
            seekBar?.progress = progress.toInt()
        }
    }

    fun setDuration(duration: Double) {
        // The seek bar's units are whole seconds; 3725.0 gives max 3725 and the text "01:02:05".
        seekBar?.max = duration.toInt()
        durationTime?.text = formatTime(duration)
    }

    /**
     * Shows the landscape controls and the slide list but not pressHoldSpeakLayout;
     * bottomView.setMicrophoneSpeak(true) decides the speak controls.
     */
    fun showLandscapeControls() {
        videoListButton?.visibility = View.GONE
        fullScreenButton?.visibility = View.GONE
        fullScreenLandscapeButton?.visibility = View.VISIBLE
        newsLandscapeButton?.visibility = View.VISIBLE
        videoListLandscapeButton?.visibility = View.VISIBLE
        captionLandscapeText?.visibility = View.VISIBLE
        slideMessageList?.visibility = View.VISIBLE
        backButton?.visibility = View.VISIBLE
        refreshLiveBadge()

        //横版最基础的展现
        bottomView?.setMicrophoneSpeak(true)
    }

    fun setCoveringLayer(show: Boolean) {
        coveringLayer?.visibility = if (show) View.VISIBLE else View.GONE
        // The color resource is applied as the image only when showing; hiding leaves the last
        // image in place.
        if (show) coveringLayer?.setImageResource(R.color.color_19152D)
    }

    fun setGiftIcon(state: Int) {
        // Values other than 0, 1 and 2 leave the icon unchanged.
        when (state) {
            0 -> {
                giftButton?.setImageResource(R.drawable.ic_video_send_gift_close)
            }
            2 -> {
                giftButton?.setImageResource(R.drawable.ic_video_send_gift_below)
            }
            1 -> {
                giftButton?.setImageResource(R.drawable.ic_video_send_gift)
            }
        }
    }

    fun showVideoListDialog() {
        // An existing dialog that is not showing is reused, and its listener and data are
        // reinitialized. Otherwise a new dialog is built with videoLimit and the callback.
        if (videoListDialog != null && !videoListDialog!!.isShowing) {
            videoListDialog?.show()
            videoListDialog?.initListener()
            videoListDialog?.initData(videoPlayer?.let { (it as VideoBaseView).getPlayIndex() })
        } else {
            videoListDialog = VideoListDialog(rootView.context, videoLimit)
            // The play index falls back to 0 when there is no player or it reports no index.
            videoListDialog?.setVideoId(currentVideoId, videoPlayer?.let { (it as VideoBaseView).getPlayIndex()?.toInt() } ?: 0)

            videoListDialog?.setCallBack(VideoLibraryDialogInvoker(this, 1))

            videoListDialog?.show()
            videoListDialog?.initData(videoPlayer?.let { (it as VideoBaseView).getPlayIndex() })
        }

    }

    companion object {

        // 秒数格式化为时间
        fun formatTime(timeSeconds: Double): String {
            // Fractions are dropped first; 3725 gives minutes 62, hours 1 and remaining 5, so
            // "01:02:05", while 125 gives "02:05".
            val totalSeconds = timeSeconds.toInt()
            val minutes = totalSeconds / 60
            val hours = minutes / 60
            val remainingSeconds = totalSeconds % 60
            if (hours != 0) {
                return formatTwoDigits(hours) + ":" + formatTwoDigits(minutes - hours * 60) + ":" + formatTwoDigits(remainingSeconds)
            }
            return when {
                // Without hours the minutes are not reduced, so 42 seconds gives "00:42".
                minutes > 0 -> formatTwoDigits(minutes) + ":" + formatTwoDigits(remainingSeconds)
                else -> "00:" + formatTwoDigits(remainingSeconds)
            }
        }

        // 不足两位时在前面补充一个0
        fun formatTwoDigits(i: Int): String {
            // Pads only below 10: 7 gives "07", 12 gives "12", and 100 stays "100".
            val ret = i.toString()
            if (i < 10) return "0$i"
            return ret
        }
    }
}
