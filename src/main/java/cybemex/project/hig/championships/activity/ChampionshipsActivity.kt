/*
 * Runs the championship game room screen around a SudPracticeContextImpl. The context is either
 * built and connected by launchFromRoom, or handed over by launchFromActivity through
 * TransportHelper under the "ChampionshipsActivity" key and read back in onCreate. onCreate builds
 * the SudRoomView, subscribes to gift, souvenir and card send events, and attaches a voice
 * observer and a member observer to the context. Lifecycle callbacks are forwarded to the context.
 * An exit event, the current user being removed or a failed reconnect leads to leaving the room.
 * release() tears everything down once, whether it is reached from finish() or onDestroy().
 */
package cybemex.project.hig.championships.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import cybemex.project.MainApplication
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.view.SudRoomView
import cybemex.project.view.InputMethodDialog
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddFriendClickListener
import unnamed.ChampionshipsButtonListener
import unnamed.ChampionshipsEventAction
import unnamed.DispatchRunnable
import unnamed.SwitchedCallback

class ChampionshipsActivity : RoomSafeActivity() {


    var sudContext: SudPracticeContextImpl? = null
    private var roomView: SudRoomView? = null
    private var leaveDialog: VoiceLeaveDialog? = null
    private var contextWrapper: SudRoomContextWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enabled callback takes over the system back action, so back does not finish the
        // activity here; it only posts VoiceEvent.onBackPressed on the default EventBus.
        this.onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        EventBus.getDefault().post(VoiceEvent.onBackPressed())
                    }
                })
        setContentView(R.layout.activity_sud_practice)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        // Registration comes before the transport check, so the early finish() still goes through
        // release(), which unregisters from EventBus.
        EventBus.getDefault().register(this)
        // The key must match the one launchFromActivity stores under; if nothing is stored, this
        // reads as null and the screen closes.
        this.sudContext = TransportHelper.getTransport("ChampionshipsActivity") as SudPracticeContextImpl?
        contextWrapper?.sudRoomContext = sudContext
        if (sudContext == null) {
            finish()
            return
        }
        roomView = SudRoomView(findViewById(R.id.sud_view_fragment), sudContext)
        // Each send event type gets its own ChampionshipsEventAction, told apart by the second
        // argument: 0 for gifts, 1 for souvenirs, 2 for cards.
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this).action(ChampionshipsEventAction(this, 0)).subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this).action(ChampionshipsEventAction(this, 1)).subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this).action(ChampionshipsEventAction(this, 2)).subscribe2()
        sudContext?.addVoiceObserver(emptyFMRoomObserver)
        sudContext?.onlineMembers?.addObserver(roomMembersObserver)
    }

    override fun onStart() {
        super.onStart()
        // Gift animations run only while the screen is visible: they are enabled here and disabled
        // again in onStop.
        roomView?.giftAnimationView?.updateAnimationAvailable(true, false)
        sudContext?.onStart()
    }

    override fun onStop() {
        super.onStop()
        roomView?.giftAnimationView?.updateAnimationAvailable(false, false)
        sudContext?.onStop()
    }

    override fun onResume() {
        super.onResume()
        sudContext?.onResume()
    }

    override fun onPause() {
        super.onPause()
        sudContext?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When finish() has already run release(), the released flag makes this call a no-op.
        release()
    }

    override fun finish() {
        // Calling release() right after super.finish() tears the room down at once instead of
        // waiting for onDestroy.
        super.finish()
        release()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The wrapper is created before super.attachBaseContext so it becomes this activity's base
        // context; onCreate sets its room context and release() clears it.
        contextWrapper = SudRoomContextWrapper(newBase)
        super.attachBaseContext(contextWrapper)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomExitEvent?) {
        runOnUiThreadSafely {
            leaveRoom()
        }
    }

    fun leaveRoom() {
        // Does nothing once release() has nulled sudContext. Otherwise it hands the exit to the
        // context as a SwitchedCallback bound to the context and this activity, without finishing
        // anything here.
        sudContext?.let { context ->
            context.setExitCallback(SwitchedCallback(19, context, this))
        }
    }

    //房间成员观察者
    private val roomMembersObserver = object : RoomMembersObserver {
        override fun onMembersRestore() {}

        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {

        }

        /**
         * 观察者移除人
         */
        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            // Only the removal of the current user matters: it shows the kicked-out toast and
            // leaves the room, while other members leaving are ignored.
            if (PositionHelper.isSelf(user.id)) {
                ToastToolKit.enqueueResToast(R.string.you_have_been_kick_out)
                leaveRoom()
            }
        }

        /**
         * 观察者房间内角色更新
         */
        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
        }

        /**
         * 观察者刷新人
         */
        override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {
        }

        /**
         * 观察者位置改变
         */
        override fun onMemberChangePosition(oldPosition: Int, user: EnterRoomResult.EnterRoomUserItem) {
        }
    }
    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {

        //接受另外一个人发送的youArefriend事件
        override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
            super.onReceiveAddFriend(serverAction)
            sudContext?.let { context ->
                if (context.findEnterUserById(serverAction.user_id) != null) {
                    VoiceFriendDialog(this@ChampionshipsActivity, serverAction.user_id).apply {
                        setSureOnClickListener(AddFriendClickListener(this, serverAction, this@ChampionshipsActivity, 0))
                        setCancelOnClickListener(AddFriendClickListener(this, serverAction, this@ChampionshipsActivity, 1))
                    }.show()
                }
            }
        }

        override fun onRoomReconnectFailed() {
            MainApplication.getInstance().setAppStatusListener(null)
            // The buttons use ChampionshipsButtonListener with 0 and 1, and touches outside the
            // dialog do not close it, so a button has to be picked.
            leaveDialog = VoiceLeaveDialog(this@ChampionshipsActivity,
                    MessageUtils.getString(R.string.dialog_hint),
                    MessageUtils.getString(R.string.str_voice_leave_by_disconnect),
                    ChampionshipsButtonListener(this@ChampionshipsActivity, 0),
                    ChampionshipsButtonListener(this@ChampionshipsActivity, 1),
                    false)
            leaveDialog!!.negative(false)
            leaveDialog!!.setCanceledOnTouchOutside(false)
            leaveDialog!!.show()
        }
    }
    /**
     * Set on the first release() and never cleared, so teardown runs at most once per activity
     * although both finish() and onDestroy() call it.
     */
    private var released = false

    private fun release() {
        if (released) {
            return
        }
        released = true
        UnifiedBridgeHelper.sendChampionshipStatusStatusRN(0)
        //恢复语音房idel
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        PLog.d("ChampionshipsActivity", "release Activity")
        sudContext?.apply {
            // The context is released before sudContext is nulled below; after that, leaveRoom()
            // and the lifecycle forwards do nothing.
            release2()
        }
        EventBus.getDefault().post(FinishConversationEvent())
        RxToolKit.post(FinishConversationEvent())
        RxToolKit.removeSticky(this)
        // Because finish() reaches this, EventBus delivery stops as soon as the activity finishes,
        // not only at onDestroy.
        EventBus.getDefault().unregister(this)
        RedPacketServiceHelper.closeRedPacketDialogs()
        // These are set on the InputMethodDialog class rather than on an instance, so they outlive
        // this activity unless reset here.
        InputMethodDialog.voiceText = ""
        InputMethodDialog.aitTextWatcherBok = null
        sudContext = null
        roomView?.release()
        contextWrapper?.sudRoomContext = null
        // Undoes the "sud_match" game type that launchFromRoom sets.
        GlobalUserState.getGlobalState().setCurGameType("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
        //TODO ... 检查红包
    }

    companion object {
        const val initialPosition = 0
        /** Read by ChampionshipsButtonListener, which only loads this class. */
        const val DEFAULT_TAB_INDEX = 0

        /**
         * This registers the context under "sud_match", starts it and the float window service,
         * and sends CHAMPIONSHIPS_SYNC, all before connect() is called.
         */
        fun launchFromRoom(context: RoomSocketContextImpl, activity: RoomLaunchActivity, enterResult: EnterRoomResult) {
            val m = SudPracticeContextImpl(context, enterResult, false)
            // Registered in the room socket context under the same "sud_match" key that is set as
            // the current game type a few lines below.
            context.roomContexts["sud_match"] = m
            m.onStart()
            // The float window service gets the same "ChampionshipsActivity" key used for the
            // transport, plus a DispatchRunnable wrapping the new context.
            FloatWindowCommander.StartService(activity, "ChampionshipsActivity", DispatchRunnable(m, 7))
            m.sendChampionshipsAction(ChampionshipsRegisterAction.CHAMPIONSHIPS_SYNC)
            GlobalUserState.getGlobalState().setCurGameType("sud_match")
            m.connect()

            // After connecting, the pending room-clear task for this room and the current user is
            // cancelled.
            RoomTempManager.cancelClearRoomTask(m.roomId, GlobalUserState.getGlobalState().getUserId(), false)
        }
        fun launchFromActivity(activity: Activity, context: SudPracticeContextImpl) {
            val intent = Intent(activity, ChampionshipsActivity::class.java)
            // Stored under the key that onCreate reads back; if the activity starts without it,
            // onCreate finishes immediately.
            TransportHelper.putTransportable("ChampionshipsActivity", context)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.isStarted = false
            activity.startActivity(intent)
        }
    }
}
