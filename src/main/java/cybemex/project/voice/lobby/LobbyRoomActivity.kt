/*
 * Runs the lobby screen of a voice room. launchLobby stores the room bean in TransportHelper and
 * builds an intent from the current user's data; onCreate reads that bean back, sets up the UI
 * controller and data source, and subscribes to socket, gift, card and reconnect events. Leaving
 * starts in shutDownAudio, which calls ShutDown on the audio socket manager with a LobbyRoomTask;
 * exitRoom sends a leave event and tears down the shared managers. A self-rescheduling heartbeat
 * is started in onResume, and finish releases the handler, dialog, controller, heartbeat and soft
 * keyboard. Most state is shared through singleton managers and GlobalUserState rather than
 * through fields.
 */
package cybemex.project.voice.lobby

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.umeng.socialize.UMShareAPI

import cybemex.project.MainApplication
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.engine.RoomSocketEngine
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.card.CardEvent
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.minigame.MiniGamesApiManager
import cybemex.project.minigame.event.MiniGameLaunchFinishEvent
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.lobby.api.LobbyRoomSocketHelper
import cybemex.project.voice.lobby.component.LobbyRoomUIController
import cybemex.project.voice.lobby.data.LobbyDataStock
import cybemex.project.voice.lobby.dialog.LobbyOnlineUsersDialogFragment
import cybemex.project.voice.lobby.event.LobbyEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomBackGround
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.model.VoiceToRoomBridgeBean
import cybemex.project.voice.utils.PositionHelper
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import unnamed.GeneralUtils
import unnamed.LobbyRoomTask
import unnamed.RoomEventAction
import unnamed.LobbyRoomEventAction
import unnamed.CallbackDispatcher6
import unnamed.LobbyRoomClickListener
import unnamed.CallbackDispatcher10
import unnamed.TaskRunnable

class LobbyRoomActivity : RoomSafeActivity() {
    /**
     * Created in onCreate after setContentView and set back to null in finish, so code running
     * after finish sees null here.
     */
    @JvmField
    var uiController: LobbyRoomUIController? = null
    /**
     * Dismissed and cleared in finish, but only while it is showing.
     */
    @JvmField
    var leaveDialog: VoiceLeaveDialog? = null
    /**
     * Filled from TransportHelper in onCreate; if it stays null, the activity shuts audio down and
     * skips the rest of setup.
     */
    var bridgeBean: VoiceToRoomBridgeBean? = null
    @JvmField
    var initialized = false
    /**
     * Copied from the bridge bean's enginToken. It registers the server message handler in
     * onCreate and shuts down the game socket in exitRoom, and it stays empty if no bean arrived.
     */
    var engineToken = ""
    /**
     * Empty until a mini game launch sets it to "play_game"; exitRoom sends it as the type of the
     * leave event.
     */
    var gameType = ""

    // Re-schedules itself every 10 seconds.
    val heartbeatTask: Runnable = object : Runnable {
        override fun run() {
            // Each beat sends a heartbeat with a callback that holds this runnable, then posts the
            // same runnable again, so one chain keeps running until finish removes it.
            MiniGamesApiManager.sendHeartbeat(HeartbeatCallback(this))
            this@LobbyRoomActivity.runOnUiThreadSafely(this, 10000L)
        }
    }

    /** Holds the lobby screen for the game-notice callback (MiniGamesCallback) and its marquee update. */
    class LobbyRoomActivityListener(@JvmField val activity: LobbyRoomActivity)

    companion object {
        const val CLASS_INIT = 0
        const val defaultPosition = 0

        /**
         * The room bean goes through TransportHelper under the key "LobbyRoomActivity", and
         * onCreate reads it back with the same key. User name, id, sex, token, avatar and
         * experience come from GlobalUserState and travel as intent extras, together with the game
         * type and room password.
         */
        @JvmStatic
        fun launchLobby(
            activity: RoomLaunchActivity,
            gameType: String,
            roomPassword: String,
            bean: VoiceToRoomBridgeBean
        ) {
            val intent = Intent(activity, LobbyRoomActivity::class.java)
            TransportHelper.putTransportable("LobbyRoomActivity", bean)
            IntentDataHelper.setUserName(intent, GlobalUserState.getGlobalState().userName)
            IntentDataHelper.setUserId(intent, GlobalUserState.getGlobalState().userId)
            IntentDataHelper.setUserSex(intent, GlobalUserState.getGlobalState().userSex)
            IntentDataHelper.setUserToken(intent, GlobalUserState.getGlobalState().token)
            IntentDataHelper.setUserAvater(intent, GlobalUserState.getGlobalState().userIcon)
            IntentDataHelper.setGameType(intent, gameType)
            IntentDataHelper.setRoomPassword(intent, roomPassword)
            IntentDataHelper.setUserExp(intent, GlobalUserState.getGlobalState().userExp)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
        }
    }

    /**
     * Registered with VoiceServerMessageHandler in onCreate and unregistered in finish, so it gets
     * kick-out and restore messages only while the lobby is open.
     */
    val socketHandler = object : AbstractSocketMessageHandler() {
        override fun handleKickOut(bean: VoiceMessageBean?) {
            val position = RoomSocketEngineHelper.getPositionFromJSON(bean!!.payload)
            // Kick-outs aimed at another user's legal seat return here. Only a kick at this user's
            // own position or at an illegal position goes on.
            if (!PositionHelper.isSelfPosition(position) && !PositionHelper.isIllegalPosition(position)) {
                return
            }
            // The toast is skipped when the kicked position is the master's, but audio is shut
            // down in both cases.
            if (!PositionHelper.isMaster(position)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.you_have_been_kick_out))
            }
            shutDownAudio()
        }

        override fun handleRestoreRoom(bean: VoiceMessageBean?) {
            val myUserId = GlobalUserState.getGlobalState().userId
            // After a room restore, the lobby is left if this user is no longer in the data
            // source.
            if (VoiceRoomDataSourceManager.getInstance().findUserById(myUserId) == null) {
                shutDownAudio()
            }
        }
    }

    override fun onActivityWindowInitFinish() {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the share API so that share flows started from this screen get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is enabled from the start, so system back always goes through shutDownAudio
        // instead of finishing the activity directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                shutDownAudio()
            }
        })
        PLog.debug("LobbyRoomActivity", "onCreate: ")
        val engine: RoomSocketEngine? = MainApplication.instance.roomSocketEngine
        // Without a live socket engine the lobby closes before any registration or UI setup.
        if (engine?.socketEngine == null) {
            finish()
            return
        }
        val transportBean = TransportHelper.getTransport("LobbyRoomActivity") as VoiceToRoomBridgeBean?
        if (transportBean != null) {
            this.bridgeBean = transportBean
            this.engineToken = transportBean.enginToken
        }
        // With no bean, the activity leaves through shutDownAudio before EventBus registration and
        // UI setup.
        if (bridgeBean == null) {
            shutDownAudio()
            return
        }
        GlobalUserState.getGlobalState().setCurGameType(IntentDataHelper.getGameType(this.intent))
        VoiceRoomConfig.setIsLobby(true)
        EventBus.getDefault().register(this)
        try {
            // Lays the content out behind a transparent status bar. A failure here is only
            // printed, so setup continues.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Lets the lobby show over the lock screen and wake the display.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        setContentView(R.layout.activity_lobby_room)
        val parent = findViewById<ViewGroup>(android.R.id.content)
        uiController = LobbyRoomUIController(this, parent)
        val intent = intent
        // The data source is set up from the intent and the bridge bean before the controller's
        // init and before the online count is read.
        VoiceRoomDataSourceManager.getInstance().init(intent, this.bridgeBean)
        uiController?.init()
        RxToolKit.post(VoiceEvent.OnLineUsersChangeEvent())
        uiController?.updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().onLineUsersSize)
        VoiceRoomConfig.setIsSmallWindowStyle(false)
        MiniGamesApiManager.fetchGameList(true, CallbackDispatcher6(this, 27))
        VoiceServerMessageHandler.getInstance().registerUIHandler(socketHandler)
        // Each RxToolKit builder is tied to this activity and subscribed at once; only the
        // reconnect-failure builder also gets a filter.
        val reconnectFailedBuilder = RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent::class.java, this)
        reconnectFailedBuilder.filter = CallbackDispatcher10(9)
        reconnectFailedBuilder.action = LobbyRoomEventAction(this, 4)
        reconnectFailedBuilder.subscribe()

        val gameReconnectBuilder = RxToolKit.forObject(VoiceEvent.GameSocketReconnectEvent::class.java, this)
        gameReconnectBuilder.action = LobbyRoomEventAction(this, 5)
        gameReconnectBuilder.subscribe()

        val exhibitionsBuilder = RxToolKit.forObject(ExhibitionsEvent.ExhibitionsByGameEvent::class.java, this)
        exhibitionsBuilder.action = LobbyRoomEventAction(this, 6)
        exhibitionsBuilder.subscribe()

        uiController?.onOnLineNumberClicked(LobbyRoomClickListener(this, 2))

        uiController?.onBackPressed(LobbyRoomClickListener(this, 3))

        val sendGiftBuilder = RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this)
        sendGiftBuilder.action = LobbyRoomEventAction(this, 0)
        sendGiftBuilder.subscribe()

        val sendSouvenirBuilder = RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this)
        sendSouvenirBuilder.action = LobbyRoomEventAction(this, 1)
        sendSouvenirBuilder.subscribe()

        val sendCardBuilder = RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this)
        sendCardBuilder.action = LobbyRoomEventAction(this, 2)
        sendCardBuilder.subscribe()

        val giftWrapperBuilder = RxToolKit.forObject(GiftEvent.GiftForGameWrapperEvent::class.java, this)
        giftWrapperBuilder.action = RoomEventAction(12)
        giftWrapperBuilder.subscribe()

        val cardWrapperBuilder = RxToolKit.forObject(CardEvent.CardForGameWrapperEvent::class.java, this)
        cardWrapperBuilder.action = RoomEventAction(13)
        cardWrapperBuilder.subscribe()

        val newChairBuilder = RxToolKit.forObject(VoiceEvent.RequestToNewChairEvent::class.java, this)
        newChairBuilder.action = LobbyRoomEventAction(this, 3)
        newChairBuilder.subscribe()
        // Registered with the engine token taken from the bridge bean above.
        VoiceServerMessageHandler.getInstance().register(engineToken)
        VoiceRoomGameSocketManager.getInstance().Start()
        ReportEventUtils.reportGameEnter()
        // Marks the user as gaming until exitRoom clears it.
        GlobalUserState.getGlobalState().setGaming(true)
        ApplicationReporter.report("ss71sl")
        ReportUtils.hallEnter()
        this.runOnUiThreadSafely(TaskRunnable(27), 500L)
    }


    override fun finish() {
        // Teardown runs before super.finish: sticky events, the socket UI handler, a showing leave
        // dialog, the controller and the heartbeat.
        RxToolKit.removeSticky(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(socketHandler)
        if (leaveDialog != null && leaveDialog!!.isShowing) {
            leaveDialog?.dismiss()
            leaveDialog = null
        }
        val controller = this.uiController
        if (controller != null) {
            controller.destroy()
            this.uiController = null
            // The heartbeat chain started in onResume is removed only in this branch, that is,
            // when a controller still existed.
            this.removeCallBackSafely(this.heartbeatTask)
        }
        try {
            val maskView: View?
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null) {
                // Hides the keyboard for both the focused view and the decor view's window token.
                // Any error is logged and finish still proceeds.
                maskView = this.currentFocus
                if (maskView != null) {
                    imm.hideSoftInputFromWindow(maskView.windowToken, 0)
                }
                imm.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
            }
        } catch (e: Exception) {
            GeneralUtils.logException(e, StringBuilder("error:"), "hideKeyBoard:")
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.debug("LobbyRoomActivity", "onDestroy: ")
        // Undoes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this)
        VoiceRoomBackGround.getInstance()?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiniGameLaunchEvent(event: MiniGameLaunchFinishEvent) {
        // exitRoom sends this value as the leave type. The audio socket is then shut down with its
        // own LobbyRoomTask.
        this.gameType = "play_game"
        VoiceRoomAudioSocketManager.getInstance().ShutDown(LobbyRoomTask(this, 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(position: VoiceEvent.EventWithPosition) {
        // Opens the lobby user dialog for the position id carried by the event.
        this.uiController!!.showLobbyUserDialog(position.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: LobbyEvent.LobbyActivityFinishEvent) {
        shutDownAudio()
    }

    override fun onResume() {
        super.onResume()
        // Removing the task before posting it means a repeated resume still leaves a single
        // heartbeat chain. The first beat is posted without a delay argument.
        val task: Runnable = heartbeatTask
        removeCallBackSafely(task)
        runOnUiThreadSafely(task)
    }

    /**
     * Back press, kick-out, a lost user after restore, a missing bridge bean and
     * LobbyActivityFinishEvent all leave through this method.
     */
    fun shutDownAudio() {
        VoiceRoomAudioSocketManager.getInstance().ShutDown(LobbyRoomTask(this, 4))
    }

    fun exitRoom(gameOver: Boolean) {
        PLog.debug("LobbyRoomActivity", "Exec Destroy: ")
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        RoomSocketEngineHelper.userLeaveReportRN()
        val type = gameType
        val json = JSONObject()
        try {
            json.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sends the leave event, for example {"type":"play_game"} after a mini game launch, or
        // {"type":""} otherwise.
        LobbyRoomSocketHelper.sendEvent("leave", json)
        ReportEventUtils.reportGameLeaveIsGaming()
        releaseMessage()
        // Clears the gaming flag, the room config and the current game type, posts
        // FinishConversationEvent on both event buses, and resets personal data.
        GlobalUserState.getGlobalState().setGaming(false)
        VoiceRoomConfig.clearConfig()
        GlobalUserState.getGlobalState().setCurGameType("")
        EventBus.getDefault().post(FinishConversationEvent())
        RxToolKit.post(FinishConversationEvent())
        ReportEventUtils.reportGameLeave()
        PersonalDataHelper.setPersonalData(null)
        VoiceRoomDataSourceManager.getInstance().destroy()
        // Lobby data is kept unless gameOver is true.
        if (gameOver) {
            LobbyDataStock.getInstance().destroy()
        }
        // The shared managers are destroyed last, and the game socket is shut down with the same
        // engineToken that was used for registration.
        VoiceServerMessageHandler.getInstance().destroy()
        VoiceRoomGameSocketManager.getInstance().ShutDown(engineToken)
        VoiceRoomAudioSocketManager.getInstance().destroy()
    }

    fun toOnLineUsersList(isForceUpseat: Boolean, newPosition: Int) {
        val bean = VoiceToOnlineBridgeBean()
        // Title choice: a forced upseat wins first, then newPosition equal to Integer.MAX_VALUE,
        // and otherwise the configured room title. For example, (false, 3) gives the room title
        // and newPosition 3, while (false, -1) leaves newPosition at the bean's default.
        if (isForceUpseat) {
            bean.roomTitle = MessageUtils.getString(R.string.str_choose_user)
        } else if (newPosition == Integer.MAX_VALUE) {
            bean.roomTitle = MessageUtils.getString(R.string.str_choose_new_ro)
        } else {
            bean.roomTitle = VoiceRoomConfig.getRoomTitle()
        }
        if (newPosition != -1) {
            bean.newPosition = newPosition
        }
        bean.isForceUpseat = isForceUpseat
        // The current online users are added to the bean, which is stored under
        // "VoiceOnlineUsersFragment" before the dialog is shown.
        bean.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().onLineUsers)
        TransportHelper.putTransportable("VoiceOnlineUsersFragment", bean)
        LobbyOnlineUsersDialogFragment(R.style.ActionSheetDialogStyle, Gravity.CENTER)
            .showSafe(
            supportFragmentManager,
            "lobby_on_line_users"
        )
    }
}
