/*
 * Drives the top bar, chat list, pendant banner and image sending of a live video room screen laid
 * over an inflated view. The constructor finds the child views and fills room id and title from
 * VoiceRoomConfig. It also wires click listeners, RxToolKit event subscriptions and live-data
 * observers on VoiceRoomDataSourceManager, then registers a socket message handler as its last
 * step. Picked images become local chat messages whose upload state the picker callbacks rewrite
 * before the chat message goes out over the socket. The banner page the user last selected is the
 * index launchHalfScreenWeb passes on.
 */
package cybemex.project.common.show

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.ScaleInTransformer

import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.room.RoomPendantBean
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.event.UpdateConfigEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.RoundNavigationView
import cybemex.project.online.RoomMembersContext
import cybemex.project.voice.activity.HalfScreenWebActivity
import cybemex.project.voice.adapter.HangCoverAdapter
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.contextpatch.AnonyFMPatchContext
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.video.VideoFragmentBottomView
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.LikeViewNew
import cybemex.project.voice.view.VoiceRoomBulletMessageManager

import unnamed.ControlClickListener
import unnamed.GeneralUtils
import unnamed.LiveRoomObserver
import unnamed.LiveRoomViewClickListener
import unnamed.LiveVideoRoomAction
import unnamed.RoomEventAction

class LiveVideoRoomViewUI(val view: View, mRoomViewContext: VoiceRoomViewContext) {
    private val dialogManager = DialogManager()
    /**
     * These three observers differ only by the integer passed; init attaches them to the member
     * count, the rank seat list and the like config, in that order of declaration.
     */
    private val memberCountObserver = LiveRoomObserver(this, 0)
    private val rankSeatObserver = LiveRoomObserver(this, 1)
    private val likeObserver = LiveRoomObserver(this, 2)
    /**
     * Picker callbacks, pendant results and the delayed keyboard scroll all run through this
     * dispatcher; destroy releases it.
     */
    private val coroutineDispatcher = SafeCoroutineDispatcher()
    private val messageList = view.findViewById<FlexibleRecycleView>(R.id.list_message)
    private val newMessageTipsView = view.findViewById<AppCompatTextView>(R.id.tv_new_message_tips)
    private val settingView: View? = view.findViewById(R.id.iv_setting)
    private val shareView: View? = view.findViewById(R.id.iv_live_share)
    val clearMessageView = view.findViewById<ImageView>(R.id.iv_clear_msg)
    @JvmField
    val toolView = view.findViewById<ImageView>(R.id.tool)

    //礼物动画
    @JvmField
    val giftAnimationView = view.findViewById<AnimationViewGroup>(R.id.giftAnimationView)
    private val rankSeatView = view.findViewById<TextView>(R.id.tv_rank_seat)
    val rowWheatView = view.findViewById<TextView>(R.id.ltv_row_wheat)
    private val becomeHomeownerView = view.findViewById<TextView>(R.id.ltv_become_a_homeowner)
    private val backView = view.findViewById<View>(R.id.iv_back)
    private val roomIdView = view.findViewById<TextView>(R.id.tv_room_id)
    private val titleView = view.findViewById<TextView>(R.id.tv_title)
    val onlineNumberView = view.findViewById<TextView>(R.id.tv_online_number)
    private val secondGiftAnimationView = view.findViewById<SecondAnimationViewGroup>(R.id.secondGiftAnimation)
    private val coverCloseView = view.findViewById<ImageView>(R.id.cover_close)
    private val coverPager = view.findViewById<Banner<RoomPendantBean.RoomItem, HangCoverAdapter>>(R.id.cover_pager)
    private val coverNavigationView = view.findViewById<RoundNavigationView>(R.id.cover_rnv)

    /**
     * May be null; roomMembersContext below is built only when it is not, and the rank seat
     * observer then gets no live data of its own.
     */
    internal val rankSeatContext = VoiceRoomDataSourceManager.getInstance().rankSeatContext

    val roomMembersContext: RoomMembersContext? = if (rankSeatContext != null) RoomMembersContext(rankSeatContext) else null

    val praiseView = view.findViewById<LikeViewNew>(R.id.praise_view)
    val praiseCountView = view.findViewById<TextView>(R.id.praise_view_count)
    /**
     * Resumed in init before any upload can start and handed to every startUpLoad call; destroy
     * releases it.
     */
    private val safeHandler = SafeHandler()
    /**
     * Handles room socket messages for this screen; init registers it with
     * VoiceServerMessageHandler as its last step. Each override calls super first and then reads
     * VoiceRoomConfig, so the views show the config as it stands after the base handling.
     */
    private val mMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleRestoreRoom(bean: VoiceMessageBean?) {
            super.handleRestoreRoom(bean)
            val title = VoiceRoomConfig.getRoomTitle()
            titleView?.text = title
            updateApplySeatVisibility(VoiceRoomConfig.isApplySeat())
        }

        // A config update can switch seat applying on or off, so only the rank seat entry is
        // refreshed here.
        override fun handleUpdateConfig(bean: VoiceMessageBean?) {
            super.handleUpdateConfig(bean)
            updateApplySeatVisibility(VoiceRoomConfig.isApplySeat())
        }

        override fun handleUpdateTitle(bean: VoiceMessageBean?) {
            super.handleUpdateTitle(bean)
            val title = VoiceRoomConfig.getRoomTitle()
            titleView?.text = title
        }

        override fun destroy() {

        }
    }
    /**
     * These vals have no initializer, so init must assign each one before it ends.
     */
    val bottomView: VideoFragmentBottomView
    val imagePicker: WrapImagePicker
    /**
     * Index of the last selected pendant banner page. It stays 0 until onPageSelected fires and is
     * read by launchHalfScreenWeb.
     */
    private var mRnvH5Index = 0
    val messageAdapter: VoiceMessageAdapter?
    private var anonyFMContext: AnonyFMPatchContext? = null

    init {
        // Gift animation is switched off first and set again further down, once the stored gift
        // animation state has been read.
        giftAnimationView?.updateAnimationAvailable(false, true)

        //房间id
        roomIdView?.text = "ID:" + VoiceRoomConfig.getRoomId()

        //房间标题
        var title = VoiceRoomConfig.getRoomTitle()
        titleView?.text = title

        // The manager is built over the board container and not kept in a field.
        VoiceRoomBulletMessageManager(view.findViewById(R.id.board_view_container))
        //礼物背景
        secondGiftAnimationView?.visibility = View.GONE
        //房间配置
        ApiManager.getRoomLinkList(RoomPendantListener(this), "audio")

        /*点赞*/
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomLike, likeObserver as androidx.lifecycle.Observer<VoiceEvent.LikeConfig>)

        /* 下半屏 分贝组件 */
        bottomView = VideoFragmentBottomView(view.findViewById(R.id.hig_speak_container), mRoomViewContext, 2)
        bottomView.handleSpeak(false)
        bottomView?.displayData()
        updateViewVisibility()

        onlineNumberView?.setOnClickListener(ControlClickListener(20))
        rankSeatView?.setOnClickListener(LiveRoomViewClickListener(this, 3))
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomUserNum, memberCountObserver as androidx.lifecycle.Observer<Int>)
        //房间在麦上用户
        VoiceRoomDataSourceManager.getInstance().observerLiveData(roomMembersContext?.rankSeatContext?.getLiveData(), rankSeatObserver as androidx.lifecycle.Observer<List<cybemex.project.online.bean.ApplySeatUserBean>>)

        backView?.setOnClickListener(ControlClickListener(21))
        settingView?.setOnClickListener(ControlClickListener(22))
        shareView?.setOnClickListener(LiveRoomViewClickListener(this, 0))
        RxToolKit.build(AnimationEvent.GiftAnimSwitchEvent::class.java, this).also {
            it.action = LiveVideoRoomAction(this, 0)
            it.register()
        }
        clearMessageView?.setOnClickListener(LiveRoomViewClickListener(this, 1))
        RxToolKit.build(VoiceEvent.VoiceRoomMsgClickEvent::class.java, this).also {
            it.action = RoomEventAction(10)
            it.register()
        }
        RxToolKit.build(ViewEvent.RequestAddFriendEvent::class.java, this).also {
            it.action = RoomEventAction(11)
            it.register()
        }
        toolView?.setOnClickListener(ControlClickListener(18))

        RxToolKit.build(VoiceEvent.OnLineUsersChangeEvent::class.java, this).also {
            it.action = LiveVideoRoomAction(this, 2)
            it.register()
        }
        // Only a state equal to 2 enables the gift animation, marks it as under the seat and makes
        // the view visible; any other value hides it.
        val giftAnimState = VoiceRoomDataSourceManager.getInstance().getGiftAnimState();
        giftAnimationView?.updateAnimationAvailable(giftAnimState == 2, false)
        giftAnimationView?.setunDerTheSeat(giftAnimState == 2)
        //禅房礼物特效开关
        if (giftAnimState == 2) {
            giftAnimationView?.visibility = View.VISIBLE
        } else {
            giftAnimationView?.visibility = View.GONE
        }

        // The adapter reads the data source's shared all-message list and is given the tips view
        // so it can count unseen messages.
        messageAdapter = VoiceMessageAdapter("VOICE_VIDEO", view.context, messageList, newMessageTipsView, 2, VoiceRoomDataSourceManager.getInstance().roomAllMessage)
        messageList?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            override fun onTouched() {

            }

            // Stores whether the slide ended at the bottom; updateNewMessageTips reads this flag
            // to decide on the tips view.
            override fun onSlideEnd(touchEnd: Boolean) {
                messageAdapter?.isScrollToBottom = touchEnd
            }

            // Reaching the bottom clears the unseen count and hides the tips at once.
            override fun onSlideToBottom() {
                messageAdapter?.mNewMsgNum = 0
                newMessageTipsView?.visibility = View.GONE
            }

            override fun onScrolled(dx: Int, dy: Int) {
            }

            override fun onScrollStopped() {
            }

            override fun onEndTouch() {

            }

            // The flag is cleared when the keyboard opens. The delayed scroll on dismiss therefore
            // runs only if the adapter set the flag to true again in between.
            override fun onKeyBoardShow() {
                messageAdapter?.isScrollToBottomBySelf = false
            }

            override fun onKeyBoardDismiss() {
                if (messageAdapter?.isScrollToBottomBySelf == true) {
                    //记得加延迟
                    coroutineDispatcher.postDelaySafely({
                        messageAdapter?.toBottom()
                    }, 50)

                }
            }

        })
        newMessageTipsView?.setOnClickListener(LiveRoomViewClickListener(this, 2))
        // The layout manager and a null item animator are set before the adapter is attached.
        // toBottom and updateNewMessageTips then start the list scrolled down with the tips state
        // matching.
        messageList?.layoutManager = WrapContentLinearLayoutManager(view.context)
        messageList?.itemAnimator = null
        messageList?.adapter = messageAdapter
        messageAdapter?.toBottom()
        updateNewMessageTips()

        // Room config events go to the same action type as the gift switch and online user events,
        // told apart by the integer.
        RxToolKit.build(UpdateConfigEvent.VoiceRoomEvent::class.java, this).also {
            it.action = LiveVideoRoomAction(this, 1)
            it.register()
        }

        //如果宠物数据为空，则发送获取宠物数据
        if (VoiceRoomDataSourceManager.getInstance().getPetInfo() == null) {
            VoiceRoomDataSourceManager.getInstance().sendGetPetStatus()
        }

        safeHandler.resume();
        //图片选择适配放在这里注意正确
        imagePicker = WrapImagePicker()
        // The picker is configured before the message callback is bound and before any upload can
        // start.
        imagePicker.initImageFreelyConfig()

        imagePicker?.bindMessageCallBack(object : WrapImagePicker.EmptyImageMessagePickerObserver() {
            // Nothing is added or uploaded unless the own user item is found and has a non-empty
            // id. Otherwise the picked path is only logged.
            override fun onPicked(path: String, i: Int) {
                coroutineDispatcher.postSafely {
                    PLog.logInfo("LiveVideoRoomViewUI", "onPicked ${path}")
                    val messageItem = SystemMessageItem()
                    val selfItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance())
                    if (selfItem != null && !TextUtils.isEmpty(selfItem.id)) {
                        messageItem.apply {
                            // The image starts as uploading at 0 percent with no error, so the
                            // list shows it before the upload begins.
                            type = 7
                            name = selfItem.name
                            user = selfItem
                            image = ServerActionChat.ServerActionChatImage().apply { url = path; client_is_uploading = true; client_upload_progress = 0; err = false }
                        }
                        // The key is twice the current time in ms plus the picked index. For
                        // example, time 1000 and index 3 give 2003. The same key stores the
                        // message and is handed to startUpLoad. The callbacks below look messages
                        // up by the key they receive.
                        val uploading = System.currentTimeMillis() * 2 + i
                        VoiceRoomDataSourceManager.getInstance().addPictureMessage(uploading, messageItem)

                        //发起上传
                        imagePicker?.startUpLoad(VoiceRoomConfig.getRoomId(), path, safeHandler, uploading)
                    }
                }

            }

            // Marks the stored image as failed, not uploading, with progress 0, and records the
            // key on the image before writing the message back. If no message or image is found,
            // nothing changes.
            override fun onUploadError(path: String, e: Exception?, mSelectImageKey: Long) {
                coroutineDispatcher.postSafely {
                    PLog.logInfo("LiveVideoRoomViewUI", "onUploadError ${path}")
                    val message = VoiceRoomDataSourceManager.getInstance().getMessage(mSelectImageKey)
                    if (message?.image != null) {
                        mutableListOf(message)?.let { list ->
                            list[0].image!!.apply { client_upload_progress = 0; client_is_uploading = false; err = true; this.mSelectImageKey = mSelectImageKey }
                        }.also {
                            VoiceRoomDataSourceManager.getInstance().updateMessage(mSelectImageKey, message)
                        }
                    }
                }
            }

            // Progress is converted to a whole percent and written back only when that percent is
            // a multiple of 5. For example, 0.42 gives 42 and is skipped, while 0.45 or 0.456 give
            // 45 and update the message.
            override fun onUploadProgress(path: String, percent: Double, mSelectImageKey: Long) {
                coroutineDispatcher.postSafely {
                    PLog.logInfo("LiveVideoRoomViewUI", "onUploadProgress ${path}")
                    val message = VoiceRoomDataSourceManager.getInstance().getMessage(mSelectImageKey)
                    if (message?.image != null) {
                        if ((percent * 100).toInt() % 5 == 0) {//每五次调用一次
                            mutableListOf(message)?.let { list ->
                                list[0].image!!.apply { client_upload_progress = (percent * 100).toInt(); client_is_uploading = true; err = false }
                            }.also {
                                VoiceRoomDataSourceManager.getInstance().updateMessage(mSelectImageKey, message)
                            }
                        }
                    }
                }
            }

            // Resets the image to uploading at 0 percent, writes it back, then scrolls the list so
            // the new picture is visible.
            override fun onUploadStart(path: String?, mSelectImageKey: Long) {
                coroutineDispatcher.postSafely {
                    PLog.logInfo("LiveVideoRoomViewUI", "onUploadStart ${path}")
                    val message = VoiceRoomDataSourceManager.getInstance().getMessage(mSelectImageKey)
                    if (message?.image != null) {
                        mutableListOf(message)?.let { list ->
                            list[0].image!!.apply { client_upload_progress = 0; client_is_uploading = true; err = false }
                        }.also {
                            VoiceRoomDataSourceManager.getInstance().updateMessage(mSelectImageKey, message)
                        }
                        messageAdapter?.toBottom()
                    }
                }
            }

            // Sets the local image to 100 percent and not uploading if the message is found. The
            // image chat message is sent with the returned key and url either way.
            override fun onUploadSuccess(path: String, key: String, url: String, mSelectImageKey: Long) {
                coroutineDispatcher.postSafely {
                    PLog.logInfo("LiveVideoRoomViewUI", "onUploadSuccess ${path}")
                    val message = VoiceRoomDataSourceManager.getInstance().getMessage(mSelectImageKey)
                    if (message?.image != null) {
                        mutableListOf(message)?.let { list ->
                            list[0].image?.apply { client_upload_progress = 100; client_is_uploading = false; err = false }
                        }.also {
                            VoiceRoomDataSourceManager.getInstance().updateMessage(mSelectImageKey, message)
                        }
                    }
                    RoomSocketEngineHelper.sendImageChatMessage(key, url, 0)
                }
            }
        })

        // The rtc engine is passed in only when the music play context is an AnonyFMPatchContext.
        // For any other type only a warning is logged and anonyFMContext stays null.
        val musicPlayContext = VoiceRoomDataSourceManager.getInstance().getMusicPlayContext();
        if (musicPlayContext is AnonyFMPatchContext) {
            anonyFMContext = musicPlayContext
            musicPlayContext.inflateRtcEngine(RtcEngineManager.getRtcEngine())
        } else {
            PLog.logWarning("TAG", "are you create IMusicPlayContext correctly?")
        }
        VoiceServerMessageHandler.getInstance().registerUIHandler(mMessageHandler)
    }

    /**
     * Role-based visibility, also run once from init. The become-homeowner entry shows only for a
     * non-master when the config marks a deed owner. Clear-message and setting show only for the
     * master, and the tool button only when PositionHelper reports being up on a seat.
     */
    fun updateViewVisibility() {
        //房主
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster() && VoiceRoomConfig.isDeedOwner()) {
            becomeHomeownerView?.visibility = View.VISIBLE
            becomeHomeownerView?.setOnClickListener(ControlClickListener(19))
        } else {
            becomeHomeownerView?.visibility = View.GONE
        }
        updateApplySeatVisibility(VoiceRoomConfig.isApplySeat())


        //主持人权限可见
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            clearMessageView?.visibility = View.VISIBLE
            settingView?.visibility = View.VISIBLE
        } else {
            clearMessageView?.visibility = View.GONE
            settingView?.visibility = View.GONE
        }
        //工具显示逻辑
        toolView?.visibility = if (PositionHelper.isUpSeat()) View.VISIBLE else View.GONE
    }

    private fun updateApplySeatVisibility(applySeat: Boolean) {
        if (applySeat) {
            rankSeatView?.visibility = View.VISIBLE
        } else {
            rankSeatView?.visibility = View.GONE
        }
    }

    /**
     * Leaves the tips view untouched while the room config is null or the adapter is missing.
     * Otherwise it shows the tips when the list is not at the bottom and hides them when it is.
     */
    fun updateNewMessageTips() {
        if (VoiceRoomDataSourceManager.getInstance().roomConfig == null) {
            return
        }
        if (messageAdapter?.isScrollToBottom == false) {
            newMessageTipsView?.visibility = View.VISIBLE
        } else if (messageAdapter != null) {
            newMessageTipsView?.visibility = View.GONE
        }
    }

    /**
     * A null or empty pendant list returns before anything changes, so the cover views keep their
     * current state. A non-empty list is saved to VoiceRoomConfig, hides the close cover and shows
     * the banner with its navigation dots.
     */
    fun setRoomPendand(response: RoomPendantBean) {
        if (response.arr.isNullOrEmpty()) {
            return
        }
        VoiceRoomConfig.setRoomPendand(response)
        coverCloseView?.visibility = View.GONE
        coverPager?.visibility = View.VISIBLE
        coverNavigationView?.visibility = View.VISIBLE
        val turnData = response.arr
        val adapter = HangCoverAdapter(view.context, turnData, ScreenUtils.dpToPx(8f).toFloat())
        // The start position is set before the adapter is attached, and the dot count matches the
        // number of pendants.
        coverPager?.setStartPosition(1)
        coverPager?.setAdapter(adapter)
        coverNavigationView?.setSmalItemCount(response.arr.size)
        //设置特效
        coverPager?.setBannerGalleryEffect(0, 0, 0)
        coverPager?.addPageTransformer(ScaleInTransformer())
        coverPager?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

            // Keeps the dots and the stored H5 index in step with the page the banner lands on.
            override fun onPageSelected(p0: Int) {
                coverNavigationView?.setCurrentItem(p0)
                mRnvH5Index = p0
            }

        })
        adapter.setOnBannerListener(RoomPendantListener(this))
    }

    /**
     * Undoes the constructor's registrations when the fragment's view goes: the event
     * subscriptions, the posted work, the message list and the picker.
     */
    fun destroy() {
        // Removes the RxToolKit entries built with this instance as owner, then stops the
        // dispatcher and handler so queued picker and pendant work no longer runs.
        RxToolKit.removeSticky(this)
        coroutineDispatcher.release()
        safeHandler.release()
        messageAdapter?.destroy()
        imagePicker.destroy()
    }

    /**
     * Opens the half-screen page for the last selected banner index, or 0 if none was selected.
     */
    fun launchHalfScreenWeb() {
        val mContext = view.context
        HalfScreenWebActivity.launch(mContext, mRnvH5Index)
    }

    /** The room pendants arrived (RoomPendantListener): shown through the dispatcher, dropped once destroyed. */
    fun postRoomPendant(bean: RoomPendantBean) {
        coroutineDispatcher.postSafely { setRoomPendand(bean) }
    }

    /** A pendant was clicked (RoomPendantListener): its half-screen page opens through the dispatcher. */
    fun postPendantClick() {
        coroutineDispatcher.post { launchHalfScreenWeb() }
    }
}
