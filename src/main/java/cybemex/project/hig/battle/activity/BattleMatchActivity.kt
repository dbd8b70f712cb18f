/*
 * Runs the waiting room shown after a battle match is found. start2 stores the room context, game
 * config and difficulty in TransportHelper, and onCreate reads them back under the same keys
 * before wiring the views, the Sud game view, the chat list and the voice callbacks. The
 * voice-room observer, the countdown timer and the click listeners drive later state changes
 * through the public fields and methods here. Speaking indicators come from two sources, the RTC
 * volume handler and the GME volume callback, and both feed speakViewManager. finish() undoes what
 * onCreate and enterVoiceRoom registered, then drops roomContext, so any teardown step that needs
 * the context must run before that.
 */
package cybemex.project.hig.battle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.LTextView
import io.agora.rtc2.IRtcEngineEventHandler
import cybemex.project.MainApplication
import cybemex.project.SafeUtils
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.model.DisConnectInfoResult
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.hig.battle.context.BattleMatchRoomContext
import cybemex.project.hig.sud.SudRoomViewContext
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.hig.sud.view.SudView
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.VoiceSpeakStatusView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BattleLobbyActivityTask
import unnamed.BattleMatchActivityRunnable
import unnamed.BattleMatchCallbacks
import unnamed.BattleMatchClickListener
import unnamed.CommonHelper
import unnamed.DispatchAction
import unnamed.SwitchedCallback
import unnamed.TaskRunnable

/**
 * 游戏匹配等待房间
 */
class BattleMatchActivity : RoomSafeActivity() {

    // ==================== 底部栏 ====================

    /** 购买代币按钮 */
    var purchaseTokensView: View? = null
    /** 返回按钮 */
    var backView: View? = null
    /** 说话视图 */
    private var speakStatusView: VoiceSpeakStatusView? = null
    // ==================== 顶部信息 ====================
    var timeView: LTextView? = null
    private var roomNumberView: LTextView? = null
    var timeEndView: LTextView? = null

    /** 队伍语音切换按钮 */
    @JvmField
    var teamVoiceView: ImageView? = null
    // 当前语音房间 id
    @JvmField
    var voiceTableId : String?= null

    // 倒计时控制
    private var countDownTimer: CountDownTimer? = null

    // ==================== 状态 ====================

    var isMatchReady = false
    /** 是否处于说话状态 */
    var isSpeaking = false
    /**
     * Set to true together with matchState = STATE_ENDED when the voice-room observer reports that
     * the match is over.
     */
    @JvmField
    var isMatchEnded = false
    /** 当前匹配状态 */
    var matchState = STATE_WAITING

    // ==================== SUD游戏 ====================
    /** Sud 麦位语音视图管理 */
    private var speakViewManager: SudSpeakViewManager? = null
    /**
     * Set by exitToLobby, which has already cleared the exit callback and released the context, so
     * finish() does not clear the callback a second time.
     */
    private var isLeavingToLobby = false

    /**
     * Runs before onCreate, so the wrapper exists as soon as the base context is used. Its
     * sudRoomContext stays null until onCreate assigns the transported roomContext.
     */
    override fun attachBaseContext(newBase: Context) {
        contextWrapper = SudRoomContextWrapper(newBase)
        super.attachBaseContext(contextWrapper)
    }

   // ==================== 锁定视图状态 ====================
/** 功能区数量标记 */
var functionCountView: View? = null

/** 计时器当前可视状态（锁定时暂存） */
var isTimeVisible = false
/** 充值按钮当前可视状态 */
var isMicCtrlVisible = true

/** 视图是否处于锁定状态 */
var isViewLocked = false
    // ==================== Sud 游戏 ====================

    /** Sud 上下文包装 */
    @JvmField
    var contextWrapper: SudRoomContextWrapper? = null
    /** 房间上下文 */
    @JvmField
    var roomContext: BattleMatchRoomContext? = null
    /** 用户进来时的游戏类型 */
    @JvmField
    var gameConfig: DisConnectInfoResult.GameConfig? = null
    /** 难度等级，重进大厅时透传 */
    private var difficulty: Int = 0
    /** Sud 游戏 UI 接入 ViewContext */
    private var sudViewContext: SudRoomViewContext? = null
    /** Sud 游戏 UI 接入 */
    @JvmField
    var sudView: SudView? = null
    /** 消息折叠按钮 */
    var messageCollapseView: View? = null
    /** 消息背景 */
    var messageBgView: View? = null
    /** 消息列表 */
    var messageList: FlexibleRecycleView? = null
    /** 键盘收起区域容器 */
    var keyboardDismissContainer: View? = null
    /** 聊天输入弹窗 */
    var inputDialog: ChampionshipsInputMethodDialog? = null
    /** 消息数据 */
    private lateinit var messageData: RoomMessageList
    /** 消息适配器 */
    private var messageAdapter: TrainingRoomMessageAdapter? = null
    /** 消息列表自动滚动开关 */
    var isAutoScroll = true
    /** 最后一条消息是否为自己发送；键盘收起时据此处理消息列表 */
    var isLastMessageOwn = false
    /** 是否可以进行说话 */
    var isSpeakingEnabled = false
    /**
     * Copies changes from the room context's shared message list into the local messageData that
     * the adapter shows. onCreate registers it after taking the snapshot, and finish() removes it.
     */
    private val msgObserver = object : MsgObserver {
        override fun onAdd(index: Int, msg: ServerActionRoomChat) {
            // A message without a sender id is checked as an empty id. The flag is read when the
            // keyboard closes, to decide whether to post a delayed list action.
            isLastMessageOwn = CommonHelper.isCurrentUser(msg.msgUser?.id ?: "")
            messageData.addMsg(msg, false)
            // The function count marker is shown only while the message list is hidden, so new
            // messages are signalled when the chat is collapsed.
            if (messageList?.visibility == View.VISIBLE) {
                functionCountView?.visibility = View.GONE
            } else {
                functionCountView?.visibility = View.VISIBLE
            }
            // Assumes addMsg appended the message at the end, so the inserted row is the last
            // adapter position.
            messageAdapter?.notifyItemInserted(messageAdapter!!.itemCount - 1)
            // The list observer sets isAutoScroll to false when the user leaves the end of the
            // list, so new messages then do not pull the view down.
            if (isAutoScroll) {
                scrollToBottom(this@BattleMatchActivity)
            }
        }

        override fun onRemove(msg: ServerActionRoomChat) {
            messageData.removeMsg(msg)
            // Removal and clear refresh the whole list because the removed position is not tracked
            // here.
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onClear() {
            messageData.clearMsg()
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRefresh() {
            messageAdapter?.notifyDataSetChanged()
        }
    }
    // ==================== KTV 音量回调 ====================
    private val volumeEventHandler: IKTVApiEventHandler = object : IKTVApiEventHandler() {
        override fun onLocalAudioVolume(
            audioVolumeInfo: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            // Local speaking feedback from this callback is shown only while voiceScope is "team".
            if (TextUtils.equals(roomContext?.voiceScope, "team")) {
                showSpeakAnimation(this@BattleMatchActivity, audioVolumeInfo, totalVolume)
            }
        }
        override fun onAudioVolumeIndication(
            audioVolumeInfo: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            // 未使用 GME 且 RTC 子频道已存在时跳过
            val ctx = roomContext
            if (ctx != null) {
                val voiceContext = ctx.voiceContext
                // When GME is not in use and an RTC sub-connection exists, indications reaching
                // this handler are ignored. With no room context the call still goes through, but
                // showSpeakAnimation then finds no user to show.
                if (!voiceContext.useGme && voiceContext.rtcManager?.subConnection != null) return
            }
            showSpeakAnimation(this@BattleMatchActivity, audioVolumeInfo, totalVolume)
        }
    }

    // ==================== GME 音量回调 ====================
    private val gmeVolumeCallback = object : GmeVolumeChangeCallback {
        override fun priority(): Int = 1

        override fun onGmeVolumeChange(bean: GmeVolumeChangedBean?) {
            try {
                // Volumes arrive as intent extras keyed by each member's uid as a string. No bean
                // or no extras means nothing to show.
                val extras = bean?.intent?.extras ?: return
                val members = roomContext?.onlineMembers?.asList()
                if (members.isNullOrEmpty()) return
                for (item in members) {
                    val volume = extras.get(item.uid.toString())
                    // Only Int values above 5 count as speaking. With extras {"1001": 12} and a
                    // member whose uid is 1001, that member's avatar is added, while a value of 5
                    // or a non-Int value is ignored. Every member above the threshold is added,
                    // unlike the RTC path, which picks one.
                    if (volume is Int && volume > 5) {
                        speakViewManager?.add(item.avatar)
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading extras or members is printed, and that volume update
                // is dropped.
                e.printStackTrace()
            }
        }
    }

    /**
     * super.finish() runs first and teardown follows. Once roomContext is nulled further down, the
     * context-dependent steps do nothing on any later call, such as the delayed finish from
     * exitToLobby.
     */
    override fun finish() {
        super.finish()
        isSpeaking=false
        //去掉定时任务
        countDownTimer?.cancel()
        // Cancelling stops pending ticks and onFinish, so the end countdown cannot call
        // exitToLobby while the page is already closing.
        countDownTimer = null
        speakViewManager?.destroy()
        //移除 KTV 音量回调
        roomContext?.voiceContext?.rtcManager?.eventHandlers?.remove(volumeEventHandler)
        roomContext?.voiceContext?.rtcManager?.subChannelHandlers?.remove(volumeEventHandler)
        roomContext?.setVolumeCallback(gmeVolumeCallback)
        // Only exits that did not go through exitToLobby clear the exit callback here.
        if (!isLeavingToLobby) {
            roomContext?.setExitCallback(null)
        }
        SafeUtils.runSafely(BattleMatchActivityRunnable(this, 2))
        //移除消息观察者
        roomContext?.getMessageList()?.removeObserver(msgObserver)
        SafeUtils.runSafely(TaskRunnable(this, 10))
        SafeUtils.runSafely(BattleMatchActivityRunnable(this, 3))
        SafeUtils.runSafely(BattleMatchActivityRunnable(this, 4))
        // From here on, every roomContext?. call in this activity does nothing, including calls
        // from callbacks that are still arriving.
        roomContext = null
        SafeUtils.runSafely(BattleMatchActivityRunnable(this, 5))
        // Writes the current time in milliseconds to the shared application start time on every
        // finish.
        MainApplication.startTime = System.currentTimeMillis()
       }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setTransparentStatusBar(window)
        setContentView(R.layout.activity_battle_match)

        setNavigationBarHeightView()

        // Needed for the ShowMemberDialog subscriber and paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        // The keys must match those written in start2. A missing entry gives null for the context
        // and the config, and 0 for the difficulty.
        roomContext = TransportHelper.getTransport(
            "BattleMatchActivity"
        ) as BattleMatchRoomContext?
        gameConfig = TransportHelper.getTransport(
            "BATTLEMATCHACTIVITY_GAMETYPE"
        ) as DisConnectInfoResult.GameConfig?
        difficulty = (TransportHelper.getTransport(
            "BATTLEMATCHACTIVITY_DIFFICULTY"
        ) as Int?) ?: 0
        // Fills in the wrapper created in attachBaseContext now that the room context is known.
        contextWrapper?.sudRoomContext = roomContext
        onlineNewsView = findViewById(R.id.liv_online_news)
        messageCollapseView = findViewById(R.id.ltv_message_collapse)
        messageBgView = findViewById(R.id.message_bg)
        messageList = findViewById(R.id.list_message)
        keyboardDismissContainer = findViewById(R.id.keyboard_dismiss_container)
        micView = findViewById(R.id.liv_mic)
        micCtrlView = findViewById(R.id.mic_ctrl)
        onlineListingsView = findViewById(R.id.liv_online_listings)
        speakStatusView = findViewById(R.id.speak_by_mouth)
        speakByMouthContainer = findViewById(R.id.speak_by_mouth_container)
        purchaseTokensView = findViewById(R.id.ltv_purchase_tokens)
        timeView = findViewById(R.id.ltv_time)
        backView = findViewById(R.id.iv_back)
        roomNumberView = findViewById(R.id.ltv_room_number)
        timeEndView = findViewById(R.id.ltv_time_end)
        val micContainer= findViewById<ViewGroup>(R.id.mic)
        // Speaking avatars are drawn inside the mic container at the "MiddleLeft" location.
        val speakViewManagerX= SudSpeakViewManager(micContainer)
        speakViewManager = speakViewManagerX
        speakViewManager!!.updateViewLocation("MiddleLeft")
        functionCountView=findViewById(R.id.function_count)
        teamVoiceView = findViewById(R.id.liv_team_voice)

        // Default back handler, which cancelViewClick replaces for non-players further down.
        backView?.setOnClickListener(BattleMatchClickListener(this, 11))
        // Players get the speak button and the purchase tokens button. Everyone else gets neither,
        // and that includes the case of a null context.
        if (roomContext?.isBattlePlayer() == true) {
            speakByMouthContainer?.setVisibility(View.VISIBLE)
            setPurchaseTokensVisible(true)
        } else {
            speakByMouthContainer?.setVisibility(View.GONE)
            setPurchaseTokensVisible(false)
        }
        updateTeamVoiceVisibility()
        // The icon follows voiceScope: "team" maps to the all icon, and any other value, including
        // null, maps to the team icon.
        teamVoiceView?.setImageResource(
            if (TextUtils.equals(roomContext?.voiceScope, "team"))
                R.drawable.ic_team_voice_all
            else
                R.drawable.ic_team_voice_team
        )


        // 顶部按钮初始图标和点击事件
        onlineNewsView?.setOnClickListener(BattleMatchClickListener(this, 0))
        messageCollapseView?.setOnClickListener(BattleMatchClickListener(this, 1))
        onlineListingsView?.setOnClickListener(BattleMatchClickListener(this, 2))
        micView?.setImageResource(R.drawable.ic_voice_nor)
        micView?.setOnClickListener(BattleMatchClickListener(this, 9))
        purchaseTokensView?.setOnClickListener(BattleMatchClickListener(this, 3))
        speakStatusView?.setOnClickListener(BattleMatchClickListener(this, 4))
        teamVoiceView?.setOnClickListener(BattleMatchClickListener(this, 5))

        // 房间号
        roomNumberView?.setText("ID: ${ roomContext?.getRoomId() ?: ""}")

        // 取匹配成功数据
        val successBean = roomContext?.matchSuccessLiveData?.value as SudBattleMatchSuccessBean?
        startMatchCountDown(successBean?.remainingSeconds, true)
        // Match start and end, scope changes and reconnects reach the activity through this
        // observer, which posts its work to the UI thread.
        roomContext?.addVoiceObserver(BattleMatchVoiceRoomObserver(this))
        // Back presses go to this callback instead of the default back behaviour.
        onBackPressedDispatcher.addCallback(this, onBackPressed = BattleMatchCallbacks(this, 0))

        timeEndView?.setOnClickListener(BattleMatchClickListener(this, 7))
        val viewContext = SudRoomViewContext(this)
        sudViewContext = viewContext
        // The last argument is 1 for players and 2 for everyone else.
        sudView = SudView(findViewById(R.id.room_game_container)
            , viewContext
            , false
            , roomContext?.getRoomId()
            , roomContext?.getSudGameId()
            , roomContext?.getGameType()
            , roomContext
            , false
            ,if (roomContext?.isBattlePlayer() == true) 1 else 2)
        // Hides the game's own join, ready, start, settle and lobby controls, plus its background
        // and logo. Each line does nothing if any link in the config chain is null.
        sudView!!.gameViewModel?.gameConfig?.ui?.join_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.ready_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.start_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.cancel_join_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.game_settle_again_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.lobby_player_kickout_icon?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.lobby_player_captain_icon?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.cancel_ready_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.game_setting_select_pnl?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.game_settle_close_btn?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.game_bg?.hide=true
        sudView!!.gameViewModel?.gameConfig?.ui?.logo?.hide=true
        // Non-players start with selfReadySent set to true and players start with it false.
        sudView!!.selfReadySent =   roomContext?.isBattlePlayer() != true
        // Non-players also get the alternate back handler and a different result callback.
        if(roomContext?.isBattlePlayer() != true){
            cancelViewClick()
            sudView?.resultCallback = BattleMatchCallbacks(this, 2)
        }else{
            sudView?.resultCallback = BattleMatchCallbacks(this, 3)
        }

        messageList?.setObserver(BattleMatchMessageObserver(this))
        // Copies the context's current messages into a fresh list before the observer is added
        // below. The adapter therefore starts from that snapshot, and later changes arrive through
        // msgObserver. With no context the list starts empty.
        messageData = roomContext?.getMessageList()?.let { RoomMessageList().setNewData(it) } ?: RoomMessageList()
        messageAdapter = TrainingRoomMessageAdapter(messageData)
        messageList?.setAdapter(messageAdapter)
        messageList?.setLayoutManager(WrapContentLinearLayoutManager(this))
        messageList?.setItemAnimator(null)
        roomContext?.getMessageList()?.addObserver(msgObserver)
        // Subscribes to audio server events with this activity as the owner object and routes them
        // to dispatch code 6.
        RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this)
            .action(DispatchAction(this, 6))
            .subscribe2()

        // Registered only when a room context exists. The lambda's ctx is not used.
        roomContext?.let { ctx -> GmeEngineManager.getGmeEngine()?.addVolumeChangeCallback(gmeVolumeCallback) }
        // The UI starts in the not-speaking state. disableSpeaking also calls startVoice on the
        // context.
        disableSpeaking()
        roomContext?.let { ctx ->
            val channelId = ctx.getVoiceChannelId()
            // Requests record-audio permission with the voice channel id read at this point. The
            // request is skipped when there is no context.
            BluetoothPermissionUtil.requestRecordAudioPermission(
                this,
                SwitchedCallback(7, this, channelId)
            )
        }
        // pendingAction is stored in the companion object, so it is cleared before being invoked
        // and runs at most once across instances.
        pendingAction?.let {
            pendingAction = null
            it.invoke()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending task so that a later instance does not run it.
        pendingAction = null
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)
    }

    override fun onPause() {
        super.onPause()
        // The game is paused only once a game view exists, whereas onResume calls resume
        // unconditionally.
        sudView?.let {
            if (it.gameView != null) {
                PLog.logInfo(it.logTag, "pause")
                it.gameViewModel?.pauseGame()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sudView?.resume()

    }

    // ==================== 事件处理 ====================
    /** 显示用户信息弹窗 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: FMEvent.ShowMemberDialog) {
        val item = event.userItem
        // The position is set to -1, and every flag in the bean is false before the dialog opens.
        item.position = -1
        val userId = item.id
        val cbean = UserProfileCBean(
            -1,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false
        )
        UserProfileDialog(this, userId, cbean, item).show()
    }

    /**
     * 退出房间回到大厅。
     * 非玩家直接关闭页面。
     */
    fun exitToLobby() {
        // Only players return to the lobby, and non-players finish at once. The steps below are
        // ordered so that the exit callback is cleared before the context is released.
        if(roomContext?.isBattlePlayer()==true) {
            // 没有 gameConfig 时补齐，用于重进大厅
            if (gameConfig == null) {
                // Builds a fallback config from the context, where the type defaults to an empty
                // string when the context has none.
                gameConfig = DisConnectInfoResult.GameConfig().also {
                    it.type = roomContext?.getGameType() ?: ""
                    it.name = roomContext?.getGameName()
                }
            }

            // 1. 移除退出回调
            roomContext?.setExitCallback(null)
            // Tells finish() not to clear the exit callback again.
            isLeavingToLobby = true

            // 2. 在进入大厅之前释放房间上下文
            roomContext?.release2()

            // 3. 携带难度进入大厅
            gameConfig?.let { BattleLobbyActivity.startWithDifficulty(this, it, difficulty) }

            // 4. 延迟关闭当前页面
            runOnUiThreadSafely({
                // finish runs 300 ms after the lobby start call.
                finish()
            }, 300)
        }else{
            finish()
        }
    }

    fun restoreSpeakState() {
        // Applies the stored isSpeaking flag to both the socket speak state and the mic UI.
        // enterVoiceRoom calls it after a voice room is joined.
        PLog.logInfo("BattleMatchActivity", "restoreSpeakState isSpeaking=$isSpeaking")
        if (isSpeaking) {
            RoomSocketEngineHelper.startSpeak()
            enableSpeaking()
        } else {
            RoomSocketEngineHelper.endSpeak()
            disableSpeaking()
        }
    }

    fun enableSpeaking() {
        // Status code 0 with the close-speak label marks speaking as on, and the mic is opened.
        speakStatusView?.updateSpeakStatus(0, getString(R.string.str_close_speak))
        roomContext?.openMic()
        speakByMouthContainer?.setBackgroundResource(R.drawable.bg_video_speak_buttom)
    }

    fun disableSpeaking() {
        // Status code 1 with the click-to-speak label marks speaking as off. startVoice is called
        // rather than anything that closes the mic.
        speakStatusView?.updateSpeakStatus(1, getString(R.string.str_click_to_speak))
        roomContext?.startVoice()
        speakByMouthContainer?.setBackgroundResource(R.drawable.bg_video_buttom)
    }

    // ==================== 锁定/解锁 ====================

    /**
     * 设置计时器视图可见性
     * 锁定时只记录状态，不改动视图
     */
    fun setTimeViewVisible(visible: Boolean) {
        // When locked, only the flag is stored and the view keeps its current visibility.
        isTimeVisible = visible
        if (!isViewLocked) {
            timeView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }
  
    fun setPurchaseTokensVisible(visible: Boolean) {
        // The requested state is stored in isMicCtrlVisible and follows the same lock rule as
        // setTimeViewVisible.
        isMicCtrlVisible = visible
        if (!isViewLocked) {
            purchaseTokensView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    /** 根据用户身份和总开关显隐队伍语音按钮（观众隐藏；玩家看总开关） */
    fun updateTeamVoiceVisibility() {
        // A user counts as audience only when isBattlePlayer returns false, so with no context the
        // button depends on the global switch alone. For example, a player with the switch off
        // sees no button.
        val isAudience = roomContext?.isBattlePlayer() == false
        val sdkAllow = GlobalUserState.INSTANCE.isOpenSudBattleTeamVoice()
        teamVoiceView?.setVisibility(if (isAudience || !sdkAllow) View.GONE else View.VISIBLE)
    }

    /** 非玩家时替换返回按钮的点击处理 */
    private fun cancelViewClick() {
        // Non-players use click code 6 on the back button instead of 11.
        backView?.setOnClickListener(BattleMatchClickListener(this, 6))
    }
    private var onlineNewsView: ImageView? = null
    var micView: ImageView? = null
    private var micCtrlView: View? = null
    private var onlineListingsView: View? = null
    private var speakByMouthContainer: View? = null

    companion object {
        // ==================== 匹配状态常量 ====================

        /** 匹配等待中 */
        const val STATE_WAITING = 1
        /** 比赛已结束 */
        const val STATE_ENDED = 3

        /** 等待中的任务，onCreate 时执行一次 */
        var pendingAction: BattleLobbyActivityTask? = null
        /**
         * Called once a voice room has been joined or switched. It stores the table id, enables
         * voice, turns off local capture for non-players, starts voice and attaches
         * volumeEventHandler. UI work is posted to the UI thread at the end.
         */
        fun enterVoiceRoom(activity: BattleMatchActivity, voiceRoomId: String) {
            PLog.logInfo("AIGCService", "onSuccess")
            val roomId = activity.roomContext?.getRoomId()
            val isObserver = activity.roomContext?.isBattlePlayer() == false
            PLog.logInfo(
                "BattleAudioDiag",
                "v=1 stage=battle_voice_ready room=$roomId voiceRoom=$voiceRoomId observer=$isObserver"
            )
            activity.voiceTableId = voiceRoomId
            activity.roomContext?.enableVoice()
            if (activity.roomContext?.isBattlePlayer() == false) {
                activity.roomContext?.voiceContext?.let { voiceContext ->
                    voiceContext.diagnostics?.logStage("disable_capture_before supported=${!voiceContext.useGme}")
                    // enableLocalAudio(false) stops microphone capture in the Agora engine, and
                    // the result code is written to the diagnostics log between the before and
                    // after stages.
                    voiceContext.rtcManager?.let { rtcManager ->
                        val code = rtcManager.engine?.enableLocalAudio(false)
                        voiceContext.diagnostics?.logStage("enable_local_audio enabled=false result=$code")
                    }
                    voiceContext.diagnostics?.logStage("disable_capture_after")
                }
                PLog.logInfo("AIGCService", "BattleGameGamer 观众")
            }
            activity.roomContext?.startVoice()
            activity.roomContext?.setKtvHandler(activity.volumeEventHandler)
            activity.roomContext?.let { ctx ->
                ctx.voiceContext.rtcManager?.subChannelHandlers?.let { handlers ->
                    if (!handlers.contains(activity.volumeEventHandler)) {
                        handlers.add(activity.volumeEventHandler)
                    }
                }
            }
            activity.runOnUiThreadSafely({
                activity.restoreSpeakState()
              // Observers also lose the mic control and the purchase tokens button after the speak
              // state is restored.
              if(activity.roomContext?.isBattlePlayer()==false){
                  activity.micCtrlView?.setVisibility(View.GONE)
                  activity.setPurchaseTokensVisible(false)
              }
            })
        }
        /** 启动匹配等待房间 */
        fun start2(activity: SafeActivity, roomContext: BattleMatchRoomContext?, gameConfig: DisConnectInfoResult.GameConfig?, difficulty: Int) {
            // These keys match the ones onCreate reads. The values are stored before
            // startActivity, so they are already present when the new activity is created.
            val intent = Intent(activity, BattleMatchActivity::class.java)

            TransportHelper.putTransportable(
                "BattleMatchActivity",
                roomContext
            )

            TransportHelper.putTransportable(
                "BATTLEMATCHACTIVITY_GAMETYPE",
                gameConfig
            )

            TransportHelper.putTransportable(
                "BATTLEMATCHACTIVITY_DIFFICULTY",
                difficulty
            )

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
        }
        /** 展示说话动画 */
        fun showSpeakAnimation(activity: BattleMatchActivity,audioVolumeInfo:Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume:Int){
            try {
                // Picks the single loudest entry whose user has an avatar. uid 0 is the local user
                // and is looked up by the global user id, while other uids are matched against the
                // online members.
                if (audioVolumeInfo == null || audioVolumeInfo.isEmpty()) return
                // A totalVolume of 0 or less shows nothing.
                if (totalVolume > 0) {
                    var url: String? = null
                    var vol = 0
                    var userItem: EnterRoomResult.EnterRoomUserItem? = null
                    val members = activity.roomContext?.onlineMembers?.asList()
                    for (info in audioVolumeInfo) {
                        // For example, entries (0, 30) and (1001, 50) with both avatars set pick
                        // 1001 at 50, which passes the threshold of 5. An entry that is louder
                        // than the current best but has no avatar is skipped, so vol keeps its
                        // previous value.
                        if (info.volume > vol) {
                            userItem = if (info.uid == 0) {
                                activity.roomContext?.findEnterUserById(GlobalUserState.getGlobalState().userId)
                            } else {
                                members?.find { x -> x.uid.toLong() == info.uid.toLong() }
                            }
                            if (!TextUtils.isEmpty(userItem?.avatar)) {
                                url = userItem?.avatar
                                vol = info.volume
                            }
                        }
                    }
                    if (vol > 5) {
                        activity.speakViewManager?.add(url)
                    }
                }
            } catch (e: Exception) {
                PLog.logException("BattleMatchActivity", "showSpeakAnimation failed", e)
            }
        }
        /** 消息列表滚动到底部 */
        @JvmStatic
         fun scrollToBottom(activity: BattleMatchActivity) {
            try {
                // A null adapter scrolls to position 0.
                activity.messageList?.scrollToPosition(
                    activity.messageAdapter?.itemCount?.minus(1) ?: 0
                )
            } catch (e: Exception) {
                PLog.logException("BattleMatchActivity", "toBottom failed", e)
            }
        }
    }

    /**
     * The argument is used as seconds remaining, so 30 runs a 30000 ms timer that ticks every
     * second. Any running timer is cancelled first so that only one countdown drives the views,
     * and a null value leaves the current timer untouched. With start true the timer updates
     * timeView, and with false it updates timeEndView and exits when it finishes.
     */
    fun startMatchCountDown(endTimeTimeStamp: Long?, start: Boolean) {
        endTimeTimeStamp?.let { endTime ->
            countDownTimer?.cancel()
            val countDown = endTime
            countDownTimer = BattleMatchCountDownTimer(start, this, countDown * 1000L).start()
        }
    }
}
