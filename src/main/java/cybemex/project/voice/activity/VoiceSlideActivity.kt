package cybemex.project.voice.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.sytarex.orbit.OrbitError
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.action.Action
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState

import cybemex.project.MainApplication
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.card.CardEvent
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.data.SwitchRoomBackgroundBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.dialog.VoiceOnlineUsersDialogFragment
import cybemex.project.voice.dialog.VoiceQuitDialog
import cybemex.project.voice.dialog.VoiceYTBOnlineUsersDialogFragment
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceBlankBgFragment
import cybemex.project.voice.fragment.VoiceHomeFragment
import cybemex.project.voice.manager.SWStyleManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.model.ServerVoiceSokcetUrlBean
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.model.VoiceToRoomBridgeBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog

import unnamed.BridgeEventTask
import unnamed.CallbackDispatcher3
import unnamed.CallbackDispatcher8
import unnamed.CallbackRunnable
import unnamed.DialogDismissListener
import unnamed.DispatchRunnable4
import unnamed.VoiceSlideSendCardCallback
import unnamed.SendCardCallbackRunnable
import unnamed.SocketGiftCallbackTask
import unnamed.SouvenirEventRunner
import unnamed.VoiceSlideActivityAction
import unnamed.VoiceSlideActivityCallbacks
import unnamed.VoiceSlideActivityTask
import unnamed.VoiceSlideCallback
import unnamed.VoiceSlideClickListener
import unnamed.VoiceSlideGiftCallback
import unnamed.VoiceSlideRoomSwitchRunnable
import unnamed.VoiceSlideSouvenirCallBack

/**
 * The audio room screen. A vertical ViewPager2 holds three pages: the previous room's preview, the
 * live room (VoiceHomeFragment, which hosts the room UI controller) and the next room's preview.
 * Swiping to an edge page asks the server for the neighbouring room; the live page is always page
 * 1. The room data lives in VoiceRoomDataSourceManager, filled from the bridge bean that the room
 * socket hands over after entry.
 */
class VoiceSlideActivity : RoomSafeActivity() {

    val voicePreBgFragment = VoiceBlankBgFragment()
    val voiceHomeFragment = VoiceHomeFragment()
    val voiceNextBgFragment = VoiceBlankBgFragment()

    var viewPager2: ViewPager2? = null

    /** True once the first page selection has been handled. */
    var isInit = false

    /** True while the pager is far enough from the centre page to change room. */
    var isSlide = false

    /** True when the last swipe asked for the next room, false for the previous one. */
    var isPosition = false

    /** Set while a fake drag from VoiceSlideScrollListener is running. */
    var isCounterActing = false

    var mySwitchBackground: SwitchRoomBackgroundBean? = null

    var bridgeBean: VoiceToRoomBridgeBean? = null

    /** True once VoiceRoomDataSourceManager holds the room, so the live page may build its UI. */
    var roomReady = false

    var quitDialog: VoiceQuitDialog? = null
    var leaveDialog: VoiceLeaveDialog? = null

    /** Fallback after a swipe: if no room arrives in time, go back to the centre page. */
    val currentItemOne: Runnable = VoiceSlideActivityTask(this, 0)

    internal val lobbyHandler = VoiceSlideLobbyHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showQuitDialog()
            }
        })
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        initFulScreenWindow()

        val root = FrameLayout(this)
        val pager = ViewPager2(this)
        pager.id = View.generateViewId()
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        viewPager2 = pager

        // Data first: the live page builds its controller from VoiceRoomDataSourceManager.
        val fromSW = IntentDataHelper.getIsCommeInBySw(intent)
        val transportBean = TransportHelper.getTransport<VoiceToRoomBridgeBean>(TAG)
        if (transportBean != null) {
            bridgeBean = transportBean
            VoiceRoomDataSourceManager.getInstance().init(intent, transportBean)
            roomReady = true
        } else if (fromSW) {
            // Back from the small window: the room's screen takes the room over again.
            SWStyleManager.getInstance().clearSW()
            VoiceRoomConfig.setIsComeInBySW(true)
            VoiceRoomConfig.setIsSmallWindowStyle(true)
            roomReady = true
        }
        // The live page builds its room UI once its view exists and the room data is in.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f === voiceHomeFragment) enterGameIfReady()
            }
        }, false)

        pager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> voicePreBgFragment
                1 -> voiceHomeFragment
                else -> voiceNextBgFragment
            }

            override fun getItemCount(): Int = 3
        }
        pager.offscreenPageLimit = 1
        // The first page selection comes with the pager's first layout, once the pages are in:
        // the callback shows the room's page, or the entry's preview until the room is entered.
        pager.registerOnPageChangeCallback(VoiceSlidePageChangeCallback(this))
        // Sliding is allowed only when the room has it switched on.
        pager.isUserInputEnabled = VoiceRoomConfig.getOpenSwitchRoom()

        registerEvents()
        MainApplication.instance.appStatusListener = CallbackDispatcher3(0)

        // Entered from a payload only: the room socket is opened here.
        if (transportBean == null && !fromSW) {
            val payload = IntentDataHelper.getEnterRoomPayload(intent)
            if (payload != null) {
                startEnter(this, payload, payload.roomId)
            } else {
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val payload = IntentDataHelper.getEnterRoomPayload(intent) ?: return
        // A new room asked for while this screen is up: leave the current one, then enter.
        if (!TextUtils.equals(payload.roomId, VoiceRoomConfig.getRoomId())) {
            voiceHomeFragment.transRoom2 { runOnUiThreadSafely(VoiceSlideRoomSwitchRunnable(payload, this, 0)) }
        }
    }

    private fun registerEvents() {
        val textBuilder = RxToolKit.forObject(String::class.java, this)
        textBuilder.action = VoiceSlideActivityAction(this, 0)
        textBuilder.subscribe()
        subscribe(VoiceEvent.RequestToNewChairEvent::class.java, 1)
        subscribe(VoiceEvent.RequestToWeddingEvent::class.java, 2)
        subscribe(VoiceEvent.RequestRelationEvent::class.java, 3)
        subscribe(VoiceEvent.RequestRelationWishEvent::class.java, 4)
        subscribe(VoiceEvent.AitPerson::class.java, 5)
        subscribe(VoiceEvent.OnWeddingRingEvent::class.java, 6)
        subscribe(VoiceEvent.RequestToNewChairEventYTB::class.java, 7)
        subscribe(SocketEvent.SocketSendGiftEvent::class.java, 8)
        subscribe(SocketEvent.SocketSendSouvenirEvent::class.java, 9)
        subscribe(SocketEvent.SocketSendCardEvent::class.java, 10)
        subscribe(OrbitError::class.java, 11)
        subscribe(ServerEvent.AudioServerEvent::class.java, 12)
        val reconnectFailedBuilder = RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent::class.java, this)
        reconnectFailedBuilder.filter = CallbackDispatcher3(0)
        reconnectFailedBuilder.action = VoiceSlideActivityAction(this, 14)
        reconnectFailedBuilder.subscribe()
        subscribe(VoiceEvent.GameSocketReconnectEvent::class.java, 15)
        subscribe(ActivityEvent.WeddingPurchaseNotEnoughMoney::class.java, 16)
        val giftWrapperBuilder = RxToolKit.forObject(GiftEvent.GiftForGameWrapperEvent::class.java, this)
        giftWrapperBuilder.action = unnamed.BridgeEventAction2(0)
        giftWrapperBuilder.subscribe()
        val cardWrapperBuilder = RxToolKit.forObject(CardEvent.CardForGameWrapperEvent::class.java, this)
        cardWrapperBuilder.action = unnamed.BridgeEventAction2(1)
        cardWrapperBuilder.subscribe()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    private fun subscribe(type: Class<*>, kind: Int) {
        val builder = RxToolKit.forObject(type, this)
        builder.action = VoiceSlideActivityAction(this, kind)
        builder.subscribe()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomExitEvent) {
        onRoomExitEvent(this, event)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomYTBOnlineEvent) {
        onYtbOnlineEvent(this, event)
    }

    /** The title's back was tapped: the quit choices, as back gives. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomQuitEvent) {
        showQuitDialog()
    }

    /** The title bar's online count was tapped: the room's online users. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomOnlineEvent) {
        toOnLineUsersList(VoiceToOnlineBridgeBean())
    }

    override fun onActivityServerMessageEvent(result: EnterRoomResult?, message: String?, result_extra: String?) {
        runOnUiThreadSafely(DispatchRunnable4(13, result, message, result_extra, this))
    }

    override fun interceptKeyDownEvent(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        RxToolKit.removeSticky(this)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        removeCallBackSafely(currentItemOne)
        GlobalSocketEngine.INSTANCE.removeHanlder(lobbyHandler)
        quitDialog?.dismiss()
        leaveDialog?.dismiss()
    }

    fun enterGameIfReady() {
        if (roomReady && voiceHomeFragment.rootView != null && voiceHomeFragment.roomController == null) {
            voiceHomeFragment.enterGame()
            // The audio socket needs the record permission; the result starts it.
            BluetoothPermissionUtil.requestRecordAudioPermission(this, CallbackDispatcher8(9, this, !VoiceRoomDataSourceManager.getInstance().isComeInBySW()))
        }
    }

    fun showQuitDialog() {
        val dialog = VoiceQuitDialog(this)
        val callbacks = VoiceSlideActivityCallbacks(this)
        dialog.setOnQuitRoomClickedListener(callbacks)
        dialog.setOnInSamllWindowClickedListener(callbacks)
        dialog.setOnQuitVideoClickedListener(callbacks)
        dialog.setOnQuitLiveClickedListener(CallbackDispatcher3(0))
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            dialog.setQuitVideo()
        }
        if (VoiceRoomConfig.getIsLiving()) {
            dialog.setQuitLive()
        }
        quitDialog = dialog
        dialog.show()
    }

    fun quitDialogDisMiss() {
        quitDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        quitDialog = null
    }

    /** Leaves the room for good; the live page shuts the sockets down and this screen closes. */
    fun quitRoom() {
        quitDialogDisMiss()
        voiceHomeFragment.exitRoom2()
        finish()
    }

    /** Hands the room over to the floating window; onIntValue gets the start result. */
    fun startFloatWindow() {
        val owner = VoiceRoomDataSourceManager.getInstance().findUserById(VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().value)
        @Suppress("UNCHECKED_CAST")
        FloatWindowCommander.StartService(this, owner?.avatar, VoiceSlideActivityAction(this, 13) as Action<Int>)
    }

    /**
     * Swipe to an edge page: asks the server for the next (isNext) or previous room. The reply
     * arrives as a system_notify through VoiceSlideLobbyHandler.
     */
    fun transSlideRoom(position: Int, isNext: Boolean) {
        PLog.debug(TAG, "transSlideRoom: $position, next=$isNext")
        isPosition = isNext
        showLoading()
        GlobalSocketEngine.INSTANCE.addHandler(lobbyHandler)
        VoiceSocketHelper.sendSwitchRoom(if (isNext) "next" else "pre", VoiceRoomConfig.getRoomId())
    }

    /** The server picked a room for the swipe: enter it with the socket url it gave. */
    fun systemNotifySocketUrl(payload: EnterRoomPayload, roomInfo: ServerVoiceSokcetUrlBean.ServerVoiceGet) {
        GlobalSocketEngine.INSTANCE.removeHanlder(lobbyHandler)
        runOnUiThreadSafely(CallbackRunnable(payload, 14, roomInfo, this))
    }

    /** Loads the backgrounds of the rooms before and after roomId into the edge pages. */
    fun initPreNextBg(roomId: String?) {
        if (TextUtils.isEmpty(roomId)) return
        ApiManager.getSwitchRoomBackground(roomId, VoiceSlideActivityCallbacks(this))
    }

    fun toOnLineUsersList(bean: VoiceToOnlineBridgeBean) {
        bean.roomTitle = VoiceRoomConfig.getRoomTitle()
        bean.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().getOnLineUsers())
        VoiceOnlineUsersDialogFragment.newInstance(bean, R.style.ActionSheetDialogStyle, Gravity.CENTER)
            .show(supportFragmentManager, VoiceOnlineUsersDialogFragment.TAG)
    }

    companion object {
        const val TAG = "VoiceSlideActivity"

        /** Opens the room screen with a room the socket has already entered. */
        @JvmStatic
        fun Launch(activity: Context, gameType: String?, password: String?, bean: VoiceToRoomBridgeBean) {
            val intent = Intent(activity, VoiceSlideActivity::class.java)
            TransportHelper.putTransportable(TAG, bean)
            fillUser(intent)
            IntentDataHelper.setGameType(intent, gameType)
            IntentDataHelper.setRoomPassword(intent, password)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
        }

        /** Opens the room screen for a payload; the screen enters the room itself. */
        @JvmStatic
        fun LaunchForRoom(context: Context?, payload: EnterRoomPayload) {
            if (context == null) return
            val intent = Intent(context, VoiceSlideActivity::class.java)
            fillUser(intent)
            IntentDataHelper.setGameType(intent, payload.gameType)
            IntentDataHelper.setRoomPassword(intent, payload.password)
            IntentDataHelper.setEnterRoomPayload(intent, payload)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }

        /** Reopens the room that the floating window kept alive. */
        @JvmStatic
        fun LaunchFromSW(context: Context?) {
            if (context == null) return
            val intent = Intent(context, VoiceSlideActivity::class.java)
            fillUser(intent)
            IntentDataHelper.setGameType(intent, "audio")
            IntentDataHelper.setIsCommeInBySw(intent, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }

        private fun fillUser(intent: Intent) {
            val state = GlobalUserState.getGlobalState()
            IntentDataHelper.setUserName(intent, state.userName)
            IntentDataHelper.setUserId(intent, state.userId)
            IntentDataHelper.setUserSex(intent, state.userSex)
            IntentDataHelper.setUserToken(intent, state.token)
            IntentDataHelper.setUserAvater(intent, state.userIcon)
            IntentDataHelper.setUserExp(intent, state.userExp)
        }

        /** Opens the room socket for payload; the two callbacks report entry or failure. */
        @JvmStatic
        fun startEnter(activity: VoiceSlideActivity, payload: EnterRoomPayload, roomId: String?) {
            PLog.debug(TAG, "startEnter: $roomId")
            activity.showLoading()
            MainApplication.instance.getRoomSocketEngine().enterAudioRoom(activity, payload, VoiceSlideCallback(activity, 0), VoiceSlideCallback(activity, 1))
        }

        /** Entry succeeded: args[0] is the VoiceToRoomBridgeBean. */
        @JvmStatic
        fun onFirstReactCallback(args: Array<Any?>?, activity: VoiceSlideActivity) {
            val bean = args?.getOrNull(0) as VoiceToRoomBridgeBean? ?: return
            enterWithBean(activity, bean)
        }

        /** Entry failed: args[0] is the message, if any. */
        @JvmStatic
        fun onSecondReactCallback(args: Array<Any?>?, activity: VoiceSlideActivity) {
            activity.hideLoading()
            val message = args?.getOrNull(0)
            if (message is String && !TextUtils.isEmpty(message)) {
                ToastToolKit.showSafe(message)
            }
            // Nothing to show when no room was ever entered.
            if (!activity.roomReady) {
                activity.finish()
            } else {
                activity.viewPager2?.setCurrentItem(1, false)
            }
        }

        private fun enterWithBean(activity: VoiceSlideActivity, bean: VoiceToRoomBridgeBean) {
            activity.bridgeBean = bean
            VoiceRoomDataSourceManager.getInstance().init(activity.intent, bean)
            activity.hideLoading()
            activity.viewPager2?.setCurrentItem(1, false)
            activity.roomReady = true
            activity.enterGameIfReady()
            activity.initPreNextBg(VoiceRoomConfig.getRoomId())
        }

        /** A room reached through RoomSafeActivity.enterRoomInner. */
        @JvmStatic
        fun handleEnterRoom(result: EnterRoomResult?, message: String?, key: String?, activity: VoiceSlideActivity) {
            if (result == null) {
                onSecondReactCallback(arrayOf(message), activity)
                return
            }
            enterWithBean(activity, VoiceToRoomBridgeBean(result, false, key, ""))
        }

        /** Server details for the room picked by a swipe: fill the payload and enter. */
        @JvmStatic
        fun onVoiceServerLoaded(payload: EnterRoomPayload, get: ServerVoiceSokcetUrlBean.ServerVoiceGet, activity: VoiceSlideActivity) {
            payload.gameType = if (TextUtils.isEmpty(get.type)) "audio" else get.type
            payload.socketUrl = get.server
            payload.socketEt = get.et
            payload.jumpEnter = get.jump_enter
            payload.password = get.password
            payload.title = get.title
            payload.popular = get.popular.toLong()
            payload.active_count = get.active_count.toLong()
            payload.background = get.background?.url
            payload.userName = GlobalUserState.getGlobalState().userName
            payload.userSex = GlobalUserState.getGlobalState().userSex
            payload.avatar = GlobalUserState.getGlobalState().userIcon
            payload.exp = GlobalUserState.getGlobalState().userExp
            startEnter(activity, payload, get.room_id)
        }

        /**
         * Leaves the current room, then enters roomId as the script's entry does (the launch asks
         * for its server first), with the payload that the launch left under the room id.
         */
        @JvmStatic
        fun switchOtherRoom(activity: VoiceSlideActivity, roomId: String) {
            activity.showLoading()
            activity.voiceHomeFragment.transRoom2 {
                RoomLaunchActivity.startWithIntentType(activity, "TYPE_ENTER_ROOM_FROM_RN",
                    TransportHelper.getTransport(roomId) ?: EnterRoomPayload.CreateSimplePayload(roomId, "audio", ""))
                activity.finish()
            }
        }

        /** Kind 0: target is a payload to enter. */
        @JvmStatic
        fun handleTarget(target: Any?, activity: VoiceSlideActivity) {
            val payload = target as EnterRoomPayload? ?: return
            startEnter(activity, payload, payload.roomId)
        }

        /** Other kinds: target is the id of a room to switch to. */
        @JvmStatic
        fun handleTargetAlternate(target: Any?, activity: VoiceSlideActivity) {
            val roomId = target as String?
            if (!TextUtils.isEmpty(roomId)) {
                switchOtherRoom(activity, roomId!!)
            }
        }

        // Steps posted through VoiceSlideActivityTask.
        @JvmStatic
        fun scrollToCurrentRoom(activity: VoiceSlideActivity) {
            activity.hideLoading()
            activity.viewPager2?.setCurrentItem(1, false)
        }

        @JvmStatic
        fun loadNextRooms(activity: VoiceSlideActivity) {
            activity.voiceNextBgFragment.loadBackground()
        }

        @JvmStatic
        fun loadPreviousRooms(activity: VoiceSlideActivity) {
            activity.voicePreBgFragment.loadBackground()
        }

        @JvmStatic
        fun refreshCurrentPage(activity: VoiceSlideActivity) {
            activity.voiceHomeFragment.roomController?.customBG()
        }

        @JvmStatic
        fun enterCurrentRoom(activity: VoiceSlideActivity) {
            activity.voiceHomeFragment.enterGame()
        }

        @JvmStatic
        fun releasePreviousRoom(activity: VoiceSlideActivity) {
            activity.voiceHomeFragment.releaseResources()
        }

        @JvmStatic
        fun hideLoadingView(activity: VoiceSlideActivity) {
            activity.hideLoading()
        }

        @JvmStatic
        fun showLoadingView(activity: VoiceSlideActivity) {
            activity.showLoading()
        }

        @JvmStatic
        fun handleSlideCallback(activity: VoiceSlideActivity): Any {
            activity.viewPager2?.setCurrentItem(1, false)
            return Unit
        }

        // Background of the rooms around the current one.
        @JvmStatic
        fun handleSwitchRoomBackgroundResult(activity: VoiceSlideActivity, bean: SwitchRoomBackgroundBean?, e: Exception?) {
            if (e != null || bean == null) return
            activity.runOnUiThreadSafely(BridgeEventTask(activity, bean))
        }

        @JvmStatic
        fun applyRoomBackground(activity: VoiceSlideActivity, bean: SwitchRoomBackgroundBean) {
            activity.mySwitchBackground = bean
            activity.voicePreBgFragment.updateRoomInfo(bean.pre_background?.url, bean.pre_background?.child_type)
            activity.voiceNextBgFragment.updateRoomInfo(bean.next_background?.url, bean.next_background?.child_type)
        }

        // Quit dialog.
        @JvmStatic
        fun handleInSmallWindowClicked(activity: VoiceSlideActivity) {
            activity.quitDialogDisMiss()
            activity.startFloatWindow()
        }

        @JvmStatic
        fun handleQuitRoomClicked(activity: VoiceSlideActivity) {
            activity.quitRoom()
        }

        @JvmStatic
        fun handleQuitVideoClicked(activity: VoiceSlideActivity) {
            activity.quitDialogDisMiss()
            VoiceSocketHelper.closeVideoState()
        }

        @JvmStatic
        fun handleQuitLiveClicked() {
            VoiceSocketHelper.setLiveVideoState(null, false, false)
        }

        /** The app went to the background: a song being sung is stopped. */
        @JvmStatic
        fun handleAppStatusChanged() {
            if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
                MusicManager.instance.stop()
            }
        }

        @JvmStatic
        fun filterReconnectFailed(event: SocketEvent.ReConnectedFailedEvent): Boolean {
            return VoiceRoomGameSocketManager.isAudioReconnectFailed(event)
        }

        /** The room socket could not reconnect: the room is left and the user is told. */
        @JvmStatic
        fun onReconnectFailed(activity: VoiceSlideActivity, event: SocketEvent.ReConnectedFailedEvent) {
            MainApplication.instance.appStatusListener = null
            activity.voiceHomeFragment.exitRoom2()
            val dialog = VoiceLeaveDialog(activity, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.str_voice_leave_by_disconnect),
                VoiceSlideClickListener(activity, 0), VoiceSlideClickListener(activity, 1), false)
            dialog.negative(false)
            dialog.setCanceledOnTouchOutside(false)
            activity.leaveDialog = dialog
            dialog.show()
        }

        // Leave dialog buttons, then the room's own buttons.
        @JvmStatic
        fun onFirstViewClick(activity: VoiceSlideActivity, view: View?) {
            activity.leaveDialog?.dismiss()
            activity.finish()
        }

        @JvmStatic
        fun onSecondViewClick(activity: VoiceSlideActivity, view: View?) {
            activity.leaveDialog?.dismiss()
            activity.finish()
        }

        @JvmStatic
        fun onThirdViewClick(activity: VoiceSlideActivity, view: View?) {
            activity.showQuitDialog()
        }

        @JvmStatic
        fun onFourthViewClick(activity: VoiceSlideActivity, view: View?) {
            activity.startFloatWindow()
        }

        @JvmStatic
        fun onFifthViewClick(activity: VoiceSlideActivity, view: View?) {
            activity.hideKeyBoard(view)
        }

        /** A click on the room's root layout closes the keyboard. */
        @JvmStatic
        fun handleLayoutClick(layout: ConstraintLayout, view: View?) {
            val context = layout.context
            if (context is VoiceSlideActivity) {
                context.hideKeyBoard(layout)
            }
        }

        @JvmStatic
        fun onGameSocketReconnect(activity: VoiceSlideActivity, event: VoiceEvent.GameSocketReconnectEvent) {
            val text = MessageUtils.getString(if (event.isReconnected) R.string.socket_reconnect else R.string.socket_disconnect)
            VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(activity.resources.getColor(R.color.color_9D9D9D), text))
            activity.voiceHomeFragment.roomController?.changeGameSocketConnectedState(event.isReconnected)
        }

        @JvmStatic
        fun onOrbitError(error: OrbitError?, activity: VoiceSlideActivity) {
            PLog.logWarning(TAG, "orbit error: $error")
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
        }

        @JvmStatic
        fun onAudioServer(event: ServerEvent.AudioServerEvent, activity: VoiceSlideActivity) {
            activity.runOnUiThreadSafely(BridgeEventTask(0, event, activity))
        }

        /** Action 1: connected to the audio server, 0: disconnected. */
        @JvmStatic
        fun onInit(event: ServerEvent.AudioServerEvent, activity: VoiceSlideActivity) {
            activity.voiceHomeFragment.setAudioSocketConnected(event.action == 1)
        }

        /** Start result of the floating window: 0 means the room now lives there. */
        @JvmStatic
        fun onIntValue(activity: VoiceSlideActivity, value: Int) {
            if (value == 0) {
                if (!TextUtils.isEmpty(VoiceRoomConfig.getRoomId()) && GlobalUserState.getGlobalState().userId != null) {
                    RoomTempManager.addFlags(16)
                }
                // The room goes on in the small window: SWStyleManager hears its messages and
                // leaves it when the window is destroyed (a turn to another room).
                VoiceRoomConfig.setIsSmallWindowStyle(true)
                SWStyleManager.getInstance().init(activity.voiceHomeFragment.engineToken.orEmpty())
                activity.finish()
            }
        }

        @JvmStatic
        fun onTextEvent(activity: VoiceSlideActivity, text: String?) {
            if (!TextUtils.isEmpty(text)) {
                ToastToolKit.showSafe(text)
            }
        }

        // Online user lists opened for a purpose.
        @JvmStatic
        fun onRequestToNewChair(activity: VoiceSlideActivity, event: VoiceEvent.RequestToNewChairEvent) {
            val bean = VoiceToOnlineBridgeBean()
            bean.isForceUpseat = true
            bean.newPosition = event.requestChairPosition
            activity.toOnLineUsersList(bean)
        }

        @JvmStatic
        fun onRequestToWedding(activity: VoiceSlideActivity, event: VoiceEvent.RequestToWeddingEvent) {
            val bean = VoiceToOnlineBridgeBean()
            bean.isWedding = true
            activity.toOnLineUsersList(bean)
        }

        @JvmStatic
        fun onRequestRelation(activity: VoiceSlideActivity, event: VoiceEvent.RequestRelationEvent) {
            val bean = VoiceToOnlineBridgeBean()
            bean.isRelationship = true
            activity.toOnLineUsersList(bean)
        }

        @JvmStatic
        fun onAitPerson(activity: VoiceSlideActivity, event: VoiceEvent.AitPerson) {
            val bean = VoiceToOnlineBridgeBean()
            bean.isAit = true
            activity.toOnLineUsersList(bean)
        }

        @JvmStatic
        fun onRequestRelationWish(activity: VoiceSlideActivity, event: VoiceEvent.RequestRelationWishEvent) {
            if (!TransportHelper.hasTransportable("RelationshipStartNexusDailogFragment")) {
                RelationshipServiceHelper.getService()?.showStartNexus(activity.supportFragmentManager, event.getStartNexusBean())
            }
        }

        @JvmStatic
        fun onWeddingRing(activity: VoiceSlideActivity, event: VoiceEvent.OnWeddingRingEvent) {
            val user = event.userItem ?: return
            RoomWeddingRingDialog(activity, user).show()
        }

        @JvmStatic
        fun onRequestToNewChairYtb(activity: VoiceSlideActivity, event: VoiceEvent.RequestToNewChairEventYTB) {
            val bean = VoiceToOnlineBridgeBean()
            bean.isForceUpseat = true
            bean.newPosition = event.requestChairPosition
            bean.roomTitle = VoiceRoomConfig.getRoomTitle()
            bean.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().getOnLineUsers())
            VoiceYTBOnlineUsersDialogFragment.newInstance(bean, R.style.ActionSheetDialogStyle, Gravity.CENTER)
                .show(activity.supportFragmentManager, VoiceYTBOnlineUsersDialogFragment.TAG)
        }

        @JvmStatic
        fun onYtbOnlineEvent(activity: VoiceSlideActivity, event: VoiceEvent.VoiceRoomYTBOnlineEvent) {
            val bean = VoiceToOnlineBridgeBean()
            bean.isLive = event.isLive
            bean.isGift = event.isGift
            bean.roomTitle = VoiceRoomConfig.getRoomTitle()
            bean.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().getOnLineUsers())
            VoiceYTBOnlineUsersDialogFragment.newInstance(bean, R.style.ActionSheetDialogStyle, Gravity.CENTER)
                .show(activity.supportFragmentManager, VoiceYTBOnlineUsersDialogFragment.TAG)
        }

        /** Exit asked from inside the room; with a target room id it switches room instead. */
        @JvmStatic
        fun onRoomExitEvent(activity: VoiceSlideActivity, event: VoiceEvent.VoiceRoomExitEvent) {
            val transRoomId = event.getTransRoomId()
            if (!TextUtils.isEmpty(transRoomId)) {
                activity.runOnUiThreadSafely(VoiceSlideRoomSwitchRunnable(transRoomId, activity, 1))
            } else {
                activity.quitRoom()
            }
        }

        @JvmStatic
        fun onWeddingPurchaseNotEnough(activity: VoiceSlideActivity, event: ActivityEvent.WeddingPurchaseNotEnoughMoney) {
            val dialog = TipsDialog(activity)
            dialog.setTips(R.string.str_wedding_not_enough_money)
            dialog.setConfirm(R.string.confirm, DialogDismissListener(dialog, 27))
            dialog.setCancel(R.string.str_cancel, DialogDismissListener(dialog, 28))
            dialog.show()
        }

        /** Confirm on the not-enough-money tips: go and recharge. */
        @JvmStatic
        fun onTipsDialogConfirm(dialog: TipsDialog) {
            dialog.dismiss()
            RechargeActivity.Launch(dialog.context)
        }

        @JvmStatic
        fun onTipsDialogCancel(dialog: TipsDialog) {
            dialog.dismiss()
        }

        // Gift, souvenir and card sends go to the room socket on the UI thread; the result comes
        // back through the event's own callbacks.
        @JvmStatic
        fun onSendGift(event: SocketEvent.SocketSendGiftEvent, activity: VoiceSlideActivity) {
            activity.runOnUiThreadSafely(BridgeEventTask(4, event, activity))
        }

        @JvmStatic
        fun onSocketSendGiftEvent(event: SocketEvent.SocketSendGiftEvent, activity: VoiceSlideActivity) {
            RoomSocketEngineHelper.SendGiftMessageEvent(event, VoiceSlideGiftCallback(activity, event, 0), VoiceSlideGiftCallback(activity, event, 1))
        }

        @JvmStatic
        fun onSendGiftResult(activity: VoiceSlideActivity, event: SocketEvent.SocketSendGiftEvent, code: Int, message: String?) {
            activity.runOnUiThreadSafely(SocketGiftCallbackTask(event, code, message, 25))
        }

        @JvmStatic
        fun onSendGiftResponse(activity: VoiceSlideActivity, event: SocketEvent.SocketSendGiftEvent, code: Int, message: String?) {
            activity.runOnUiThreadSafely(SocketGiftCallbackTask(event, code, message, 24))
        }

        @JvmStatic
        fun onSendGiftFailedCallback(event: SocketEvent.SocketSendGiftEvent, code: Int, message: String?) {
            event.getFailedCallBack()?.onCallBack(code, message)
        }

        @JvmStatic
        fun invokeSendGiftSuccessCallback(event: SocketEvent.SocketSendGiftEvent, code: Int, message: String?) {
            event.getSuccessCallBack()?.onCallBack(code, message)
        }

        @JvmStatic
        fun onSendSouvenir(event: SocketEvent.SocketSendSouvenirEvent, activity: VoiceSlideActivity) {
            activity.runOnUiThreadSafely(BridgeEventTask(3, event, activity))
        }

        @JvmStatic
        fun onSouvenirEvent(event: SocketEvent.SocketSendSouvenirEvent, activity: VoiceSlideActivity) {
            RoomSocketEngineHelper.SendSouvenirMessageEvent(event, VoiceSlideSouvenirCallBack(activity, event, 0), VoiceSlideSouvenirCallBack(activity, event, 1))
        }

        @JvmStatic
        fun onSendSouvenirResult(activity: VoiceSlideActivity, event: SocketEvent.SocketSendSouvenirEvent, code: Int, message: String?) {
            activity.runOnUiThreadSafely(SouvenirEventRunner(event, code, message, 25))
        }

        @JvmStatic
        fun onSendSouvenirResponse(activity: VoiceSlideActivity, event: SocketEvent.SocketSendSouvenirEvent, code: Int, message: String?) {
            activity.runOnUiThreadSafely(SouvenirEventRunner(event, code, message, 24))
        }

        @JvmStatic
        fun onSouvenirSendCallback(event: SocketEvent.SocketSendSouvenirEvent, code: Int, message: String?) {
            event.getFailedCallBack()?.onCallBack(code, message)
        }

        @JvmStatic
        fun onSouvenirSendResult(event: SocketEvent.SocketSendSouvenirEvent, code: Int, message: String?) {
            event.getSuccessCallBack()?.onCallBack(code, message)
        }

        @JvmStatic
        fun onSendCard(event: SocketEvent.SocketSendCardEvent, activity: VoiceSlideActivity) {
            activity.runOnUiThreadSafely(BridgeEventTask(1, event, activity))
        }

        @JvmStatic
        fun onSocketSendCardEvent(event: SocketEvent.SocketSendCardEvent, activity: VoiceSlideActivity) {
            RoomSocketEngineHelper.SendCardMessageEvent(event, VoiceSlideSendCardCallback(activity, event, 0), VoiceSlideSendCardCallback(activity, event, 1))
        }

        @JvmStatic
        fun onSendCardResult(activity: VoiceSlideActivity, event: SocketEvent.SocketSendCardEvent, code: Int, message: String?) {
            activity.runOnUiThreadSafely(SendCardCallbackRunnable(event, code, message, 25))
        }

        @JvmStatic
        fun onSendCardMsgResult(activity: VoiceSlideActivity, event: SocketEvent.SocketSendCardEvent, code: Int, message: String?) {
            activity.runOnUiThreadSafely(SendCardCallbackRunnable(event, code, message, 24))
        }

        @JvmStatic
        fun handleSendCardCallback(event: SocketEvent.SocketSendCardEvent, code: Int, message: String?) {
            event.getFailedCallBack()?.onCallBack(code, message)
        }

        @JvmStatic
        fun forwardSendCardCallback(event: SocketEvent.SocketSendCardEvent, code: Int, message: String?) {
            event.getSuccessCallBack()?.onCallBack(code, message)
        }

        /** A gift bought for the game: the room chat tells who sent which gift. */
        @JvmStatic
        fun onGiftForGameEvent(event: GiftEvent.GiftForGameWrapperEvent) {
            val giftName = EffectsManager.GetGiftNameByType(event.gift.id)
            val message = MessageUtils.getString(R.string.str_send_gift_msg, GlobalUserState.getGlobalState().userName, giftName)
            RoomSocketEngineHelper.sendGiftChatMessageByType(message, 0, 0, event.gift.id, event.gift.value.toString(), null)
        }

        @JvmStatic
        fun onCardForGameEvent(event: CardEvent.CardForGameWrapperEvent) {
            val cardName = EffectsManager.GetCardNameByType(event.card.id)
            val message = MessageUtils.getString(R.string.str_send_gift_msg, GlobalUserState.getGlobalState().userName, cardName)
            RoomSocketEngineHelper.sendGiftChatMessageByType(message, 0, 0, event.card.id, event.card.count.toString(), null)
        }

        /** Delayed refresh of the online users count. */
        @JvmStatic
        fun onDelayedRefresh() {
            RxToolKit.post(VoiceEvent.OnLineUsersChangeEvent())
        }

        /** Record permission at entry: with it the audio socket starts (flag: a fresh entry). */
        @JvmStatic
        fun onBluetoothPermissionResult(activity: VoiceSlideActivity, flag: Boolean, granted: Boolean?) {
            // As MultiCallback2 does: with the permission the room socket hands its events on.
            if (granted == true) MainApplication.instance.getRoomEngine().onBluetoothConnected()
            if (granted == true && flag && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
                VoiceRoomAudioSocketManager.getInstance().Start(VoiceRoomDataSourceManager.getInstance().getAudioConfig())
            }
        }
    }
}
