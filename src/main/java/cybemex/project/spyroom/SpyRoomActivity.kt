/*
 * Runs the spy-room game screen. It reads the SpyRoomBridgeBean that start stored in
 * TransportHelper and builds a SpyRoomContext from it, then a SpyRoomUIController. Socket, gift,
 * card and error events are routed to SpyRoomEventAction. The private observer is registered on
 * the context before startProcess; on kick-out or restore it shuts the audio socket down if
 * SpyRoomHelper reports the user has left. leaveRoom tears the session down and shows an exit
 * loading dialog that onDestroy later dismisses, while EventBus handlers cover tourist teardown,
 * login prompts and game-socket reconnect state.
 */
package cybemex.project.spyroom

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import cn.sytarex.orbit.OrbitError
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.umeng.socialize.UMShareAPI
import kotlin.UninitializedPropertyAccessException
import cybemex.project.MainApplication
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.config.IsTouristDestroyEvent
import cybemex.werewolf.dialog.WereWolfHintDialog
import cybemex.project.common.dialog.LoadingDialog
import cybemex.project.common.dialog.LoginRegisterDialog
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.card.CardEvent
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.service.WereWolfModuleServicesHelper
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.spyroom.api.SpyRoomSocketHelper
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.dialog.SpyRoomLeaveDialog
import cybemex.project.spyroom.event.SpyRoomEvent
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager
import cybemex.project.spyroom.manager.SpyRoomGameSocketManager
import cybemex.project.spyroom.model.SpyRoomBridgeBean
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.LogStringUtils
import unnamed.MultiCallback2
import unnamed.SpyRoomClickListener
import unnamed.SpyRoomEventAction
import unnamed.SpyRoomQuitRunnable
import unnamed.ViewClickDispatcher3

class SpyRoomActivity : RoomSafeActivity() {

    /**
     * Set only in onCreate from the transport; if nothing was stored it stays null and onCreate
     * stops early.
     */
    private var bridgeBean: SpyRoomBridgeBean? = null
    var uiController: SpyRoomUIController? = null
    @JvmField
    var roomContext: SpyRoomContext? = null
    var leaveDialog: SpyRoomLeaveDialog? = null
    // The quit dialog SpyRoomQuitRunnable shows when the audio socket can't reconnect.
    lateinit var quitDialogNormal: SpyRoomLeaveDialog
    /**
     * First assigned in leaveRoom, so leaveRoom and onDestroy both catch
     * UninitializedPropertyAccessException for the case where it never was.
     */
    private lateinit var mExitLoadingDialog: LoadingDialog
    var msgDialog: MsgDialog? = null
    /**
     * Holds the leave-confirm dialog built in handleWarnLeave; null when the common service
     * returns no dialog.
     */
    private var countDownDialog: WereWolfHintDialog? = null
    /**
     * Starts empty and is replaced by the bridge bean's token in onCreate.
     */
    var engineToken = ""

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The callback is enabled and empty, so the system back key is swallowed; the way out is
        // the room's own back control, wired below through uiController.onBackPressed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //屏蔽返回键
            }
        })
        val roomSocketEngine = MainApplication.instance.roomSocketEngine
        // Without a room socket engine and its socket engine the room cannot run, so the activity
        // finishes before building the context or registering any subscriber.
        if (roomSocketEngine == null || roomSocketEngine.socketEngine == null) {
            finish()
            return
        }
        // The key must match the one the companion start uses in putTransportable.
        val transport = TransportHelper.getTransport("SpyRoomActivity") as SpyRoomBridgeBean?
        if (transport != null) {
            this.bridgeBean = transport
            this.engineToken = transport.engineToken
        }
        // With no bean there is nothing to build the room from, so the audio socket is shut down
        // and setup stops here.
        if (this.bridgeBean == null) {
            shutDownAudio()
            return
        }
        //这里获取当前游戏类型
        GlobalUserState.getGlobalState().setCurGameType(IntentDataHelper.getGameType(intent))
        ReportEventUtils.reportGameEnter()
        GlobalUserState.getGlobalState().isGaming = true
        // Built before the content view because the UI controller below takes the context; the !!
        // relies on the null check just above.
        roomContext = SpyRoomContext(this.bridgeBean!!, intent)

        try {
            val decorView = window.decorView
            // Content is laid out under the status bar, which is made transparent; the try means a
            // failure here is only printed and onCreate carries on.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Turns the screen on and dismisses a non-secure keyguard when the room comes to the
        // front.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)

        setContentView(R.layout.layout_spy_activity_room)

        val contentView = findViewById<RelativeLayout>(R.id.rl_spy_room_content_view)
        // roomContext was assigned a non-null value above, so the controller is created on every
        // path that reaches this line.
        uiController = roomContext?.let { SpyRoomUIController(contentView, it) }
        //RX && EVENT BUS
        EventBus.getDefault().register(this)

        // Each subscription is bound to this activity and passes a distinct integer to
        // SpyRoomEventAction; the values 0 to 7 are each used once across the subscriptions, so
        // renumbering one changes what that event type is paired with.
        RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 0) }
                .subscribe2()

        RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 1) }
                .subscribe2()

        RxToolKit.forObject(OrbitError::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 5) }
                .subscribe2()

        // Gives the controller's back control a SpyRoomClickListener with selector 5, since the
        // system back key is disabled above.
        uiController?.onBackPressed(SpyRoomClickListener(this, 5))

        //礼物，纪念品，卡牌赠送
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 2) }
                .subscribe2()

        RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 3) }
                .subscribe2()

        RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 4) }
                .subscribe2()

        RxToolKit.forObject(GiftEvent.GiftForGameWrapperEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 6) }
                .subscribe2()

        RxToolKit.forObject(CardEvent.CardForGameWrapperEvent::class.java, this)
                .also { it.action = SpyRoomEventAction(this, 7) }
                .subscribe2()
        //开始监听
        roomContext?.registerPostProcess(observer)
        roomContext?.startProcess()
        SpyRoomGameSocketManager.start()
        //未准备的玩家发送准备信号
        if (SpyRoomHelper.isPlayer() && !SpyRoomHelper.isPrepared()) {
            SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_PREPARE, JSONObject())
        }

        // The permission result goes to MultiCallback2 with selector 6.
        BluetoothPermissionUtil.requestRecordAudioPermission(this, MultiCallback2(this, 6))
        // The safe-call chain passes null to the report when the result or room is missing.
        val roomId = bridgeBean?.result?.room?.room_id
        ReportUtils.enterRoomSpy(roomId)
    }

    /**
     * Property initializers run at construction, so observer is already non-null when onCreate
     * registers it even though it is declared later; every handler here returns false.
     */
    private val observer = object : SpyRoomProcessable() {

        override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
            if (SpyRoomHelper.isLeave()) {
                shutDownAudio()
                ToastToolKit.showRes(R.string.you_have_been_kick_out)
            }
            return false
        }

        override fun handleWarnLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // The duration taken from the payload becomes the countdown shown by the dialog.
            val duration = RoomSocketEngineHelper.getOptDurTime(spyRoomMessenger.payload)
            MessageUtils.getString(R.string.dialog_hint)
            MessageUtils.getString(R.string.active_warning_string)
            MessageUtils.getString(R.string.string_room_game_continue)
            MessageUtils.getString(R.string.string_common_room_leave)
            // Click handling comes from ViewClickDispatcher3(25) and SpyRoomClickListener
            // selectors 6 and 7; if the common service is null, countDownDialog becomes null and
            // showDialog is skipped.
            countDownDialog =
                    WereWolfModuleServicesHelper.getWereWolfCommonService()?.createLeaveConfirmDialog(
                            this@SpyRoomActivity,
                            ViewClickDispatcher3(25),
                            SpyRoomClickListener(this@SpyRoomActivity, 6),
                            SpyRoomClickListener(this@SpyRoomActivity, 7))
            countDownDialog?.showDialog(duration)
            return false
        }

        // Applies the same has-left check and toast as handleKickOut.
        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            if (SpyRoomHelper.isLeave()) {
                shutDownAudio()
                ToastToolKit.showRes(R.string.you_have_been_kick_out)
            }
            return false
        }


    }

    fun shutDownAudio() {
        // The audio socket manager receives a SpyRoomQuitRunnable with selector 3 along with the
        // shutdown request.
        SpyRoomAudioSocketManager.shutDown(SpyRoomQuitRunnable(this, 3))
    }


    override fun onPause() {
        super.onPause()
        PLog.debug("SpyRoomActivity", "onPause: ")
    }

    override fun onResume() {
        super.onResume()
        PLog.debug("SpyRoomActivity", "onResume: ")
        // Only resume is forwarded to the controller; pause and stop just log.
        uiController?.onResume()
    }

    override fun onStop() {
        super.onStop()
        PLog.debug("SpyRoomActivity", "onStop: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.debug("SpyRoomActivity", "onDestroy: ")
        // Posts SpeakViewEvent(1) and drops sticky events tied to this activity before
        // unregistering from EventBus.
        RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        try {
            // Wrapped so a failure while unregistering the observer does not stop the rest of the
            // teardown.
            roomContext?.unRegisterProcess(observer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        uiController?.destroy()
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard with no flags; a failure is only logged.
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0) //强制隐藏键盘
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("error:", e.message, "hideKeyBoard:")
        }

        try {
            // Dismisses the exit dialog leaveRoom may have shown; the catch covers the case where
            // leaveRoom never ran.
            if (mExitLoadingDialog.isShowing) {
                mExitLoadingDialog.dismiss()
            }
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isTouristDestroy(event: IsTouristDestroyEvent?) {
        // Tourist teardown stops audio and tells the unified bridge.
        shutDownAudio()
        UnifiedBridgeHelper.sendTouristDestroyToRN()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginRegister(event: IsTouristDestroyEvent.ShowLoginRegister) {
        // Confirming repeats the tourist teardown and reports toRegister; visitorsTo is reported
        // as soon as the dialog is shown, whether or not the user confirms.
        val loginRegisterDialog = LoginRegisterDialog(this)
        loginRegisterDialog.setLoginRegisterListener(object : LoginRegisterDialog.LoginRegisterListener {
            override fun onConfirm() {
                shutDownAudio()
                UnifiedBridgeHelper.sendTouristDestroyToRN()

                ReportUtils.toRegister(event.view_type, "卧底房", GlobalUserState.getGlobalState().curGameType,
                        GlobalUserState.getGlobalState().curGameType)
                loginRegisterDialog.dismiss()
            }
        })
        loginRegisterDialog.show()

        ReportUtils.visitorsTo(event.view_type, "卧底房", GlobalUserState.getGlobalState().curGameType, GlobalUserState.getGlobalState().curGameType)
    }

    fun leaveRoom() {
        // Notifies the bridges and sends LEAVE to the server first, then releases messages, then
        // swaps in a fresh exit dialog, resets the global game state and destroys the datasource;
        // the activity itself is not finished here.
        PLog.debug("SpyRoomActivity", "Exec Destroy: ")
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        RoomSocketEngineHelper.userLeaveReportRN()
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage(SpyRoomConstants.LEAVE, null, null, null)
        ReportEventUtils.reportGameLeaveIsGaming()
        releaseMessage()
        try {
            // On a repeated call the previously shown dialog is dismissed before the field is
            // overwritten, so the old one does not stay on screen.
            if (mExitLoadingDialog.isShowing) {
                mExitLoadingDialog.dismiss()
            }
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }

        mExitLoadingDialog = LoadingDialog(this)
        mExitLoadingDialog.setCanceledOnTouchOutside(false)
        mExitLoadingDialog.setMessage(MessageUtils.getString(R.string.gvoice_quit_room))
        mExitLoadingDialog.show()
        // Undoes the isGaming flag and the game type that onCreate set.
        GlobalUserState.getGlobalState().isGaming = false
        SpyRoomConfig.clearConfig()
        GlobalUserState.getGlobalState().curGameType = ""
        // Posted on both EventBus and RxToolKit so subscribers on either bus receive it.
        EventBus.getDefault().post(FinishConversationEvent())
        RxToolKit.post(FinishConversationEvent())
        ReportEventUtils.reportGameLeave()
        PersonalDataHelper.setPersonalData(null)
        roomContext?.datasource?.destroy()
    }

    override fun onActivityWindowInitFinish() {
    }

    companion object {
        const val DEFAULT_CODE = 0
        const val DEFAULT_FLAG = 0
        /**
         * The bean must be stored before startActivity, because onCreate reads it back by the same
         * key; user fields come from the global state at call time.
         */
        fun start(activity: RoomLaunchActivity, bridgeBean: SpyRoomBridgeBean) {
            TransportHelper.putTransportable("SpyRoomActivity", bridgeBean)
            val intent = Intent(activity, SpyRoomActivity::class.java)
            IntentDataHelper.setUserName(intent, GlobalUserState.getGlobalState().userName)
            IntentDataHelper.setUserId(intent, GlobalUserState.getGlobalState().userId)
            IntentDataHelper.setUserSex(intent, GlobalUserState.getGlobalState().userSex)
            IntentDataHelper.setUserToken(intent, GlobalUserState.getGlobalState().token)
            IntentDataHelper.setUserAvater(intent, GlobalUserState.getGlobalState().userIcon)
            IntentDataHelper.setGameType(intent, bridgeBean.gameType)
            IntentDataHelper.setRoomPassword(intent, bridgeBean.password)
            IntentDataHelper.setUserExp(intent, GlobalUserState.getGlobalState().userExp)
            // Opens the room without a transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
        }
    }

    /**
     * Results are forwarded to UMShareAPI so share flows receive them; any exception is printed
     * rather than thrown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SpyRoomEvent.GameSocketReconnectEvent) {
        // Adds a grey system message under CODE_CONNECT or CODE_DISCONNECT, updates the connected
        // state and enables or disables touch to match, so the UI takes no input while the game
        // socket is down.
        if (event.isReconnected) {
            roomContext?.datasource?.addMessage(SpyRoomConstants.CODE_CONNECT, SystemMessageItem.createSystemMessage(resources.getColor(R.color.color_9D9D9D), MessageUtils.getString(R.string.socket_reconnect)))
            uiController?.changeGameSocketConnectedState(true)
            uiController?.enableTouch()
        } else {
            roomContext?.datasource?.addMessage(SpyRoomConstants.CODE_DISCONNECT, SystemMessageItem.createSystemMessage(resources.getColor(R.color.color_9D9D9D), MessageUtils.getString(R.string.socket_disconnect)))
            uiController?.changeGameSocketConnectedState(false)
            uiController?.disableTouch()
        }
    }
}
