/*
 * Hosts a Sud practice room screen. On create it takes a room context handed over through
 * TransportHelper and wires it into the wrapping base context and the room view. It then
 * subscribes to socket send events, connects, and attaches member and room observers. Activity
 * lifecycle calls are forwarded to that context, and EventBus events either close the screen or
 * open member profiles. releaseActivity tears everything down once, whether it is called directly
 * or from onDestroy; being kicked leads to leaveRoom, and a failed reconnect shows a leave dialog.
 */
package cybemex.project.hig.sud.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import com.nornedex.GlobalUserState
import cybemex.project.MainApplication
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.dialog.QuitTrainingGroundDialog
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
import unnamed.FriendRequestClickListener
import unnamed.SudPracticeClickListener
import unnamed.SudSocketEventAction
import unnamed.CallbackDispatcher9

class SudPracticeActivity : RoomSafeActivity() {

    companion object {
        const val DEFAULT_CODE = 0
        /** Read by SudAddFriendResultHandler, which only loads this class. */
        const val DEFAULT_INT = 0
    }

    /**
     * Set on the first releaseActivity call, so later calls, such as the one from onDestroy,
     * return at once.
     */
    private var released = false
    var practiceContext: SudPracticeContextImpl? = null
    /**
     * Captured in attachBaseContext, which runs before onCreate, so onCreate can hand it the
     * practice context.
     */
    private var contextWrapper: SudRoomContextWrapper? = null
    private var roomView: SudRoomView? = null
    private var leaveDialog: VoiceLeaveDialog? = null

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(SudRoomContextWrapper(newBase).apply {
            this@SudPracticeActivity.contextWrapper = this
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back press is taken over by the quit dialog, so back does not finish the activity
        // directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                QuitTrainingGroundDialog(this@SudPracticeActivity).show()
            }
        })

        setContentView(R.layout.activity_sud_practice)
        BarUtils.setTransparentStatusBar(window)

        // Registered before any event can arrive so the @Subscribe handlers below receive them;
        // releaseActivity unregisters it.
        EventBus.getDefault().register(this)

        // The room context is handed over under this activity's name. The wrapper and fragment
        // manager assignments run before the null check; on null they are skipped through safe
        // calls and the activity finishes.
        practiceContext = TransportHelper.getTransport("SudPracticeActivity") as SudPracticeContextImpl?
        contextWrapper?.sudRoomContext = practiceContext

        practiceContext?.supportFragmentManager = supportFragmentManager
        if (practiceContext == null) {
            finish()
            return
        }

        val sudRootView = findViewById<View>(R.id.sud_view_fragment)
        roomView = SudRoomView(sudRootView, practiceContext)


        // Gift, souvenir and card send events are sent through the room socket on the UI thread.
        RxToolKit.Build(SocketEvent.SocketSendGiftEvent::class.java, this@SudPracticeActivity)
            .action(SudSocketEventAction(this@SudPracticeActivity, 0)).apply {
                subscribe()
            }
        RxToolKit.Build(SocketEvent.SocketSendSouvenirEvent::class.java, this@SudPracticeActivity)
            .action(SudSocketEventAction(this@SudPracticeActivity, 1)).apply {
                subscribe()
            }
        RxToolKit.Build(SocketEvent.SocketSendCardEvent::class.java, this@SudPracticeActivity)
            .action(SudSocketEventAction(this@SudPracticeActivity, 2)).apply {
                subscribe()
            }

        // Marks the global game type as training while this screen lives; releaseActivity resets
        // it to an empty string.
        GlobalUserState.getGlobalState().curGameType = "sud_train"
        // Connects first, then cancels any pending clear-room task for this room and user, then
        // attaches the observers declared below. Those already exist because property initializers
        // run at construction, before onCreate.
        practiceContext?.connect()
        RoomTempManager.cancelClearRoomTask(practiceContext?.getRoomId(), GlobalUserState.getGlobalState().userId, false)
        practiceContext?.addVoiceObserver(emptyFMRoomObserver)
        practiceContext?.onlineMembers?.addObserver(roomMembersObserver)
    }


    /**
     * Finishes the screen whenever a room exit event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomExitEvent?) {
        runOnUiThreadSafely {
            this@SudPracticeActivity.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        practiceContext?.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
    }

    override fun onResume() {
        super.onResume()
        practiceContext?.onResume()
    }

    /**
     * Gift animations are enabled only between onStart and onStop, and the room context receives
     * the same calls.
     */
    override fun onStart() {
        super.onStart()
        roomView?.giftAnimationView?.updateAnimationAvailable(true, false)
        practiceContext?.onStart()
    }

    override fun onStop() {
        super.onStop()
        roomView?.giftAnimationView?.updateAnimationAvailable(false, false)
        practiceContext?.onStop()
    }



    override fun onDestroy() {
        super.onDestroy()
        releaseActivity()
    }

    /**
     * Runs at most once. release2 is called on the context before its references are dropped. Then
     * both buses are cleared, red packet dialogs are closed and the static input text state is
     * reset. Finally the wrapper is detached and the view released.
     */
    fun releaseActivity() {
        if (released) return
        released = true
        PLog.logWarning("SudPracticeActivity", "release Activity")
        practiceContext?.release2()
        EventBus.getDefault().post(FinishConversationEvent())
        RxToolKit.post(FinishConversationEvent())
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        RedPacketServiceHelper.closeRedPacketDialogs()
        InputMethodDialog.voiceText = ""
        InputMethodDialog.aitTextWatcherBok = null
        practiceContext?.supportFragmentManager = null
        // After this point, leaveRoom and the add-friend handler return early because the context
        // is null.
        practiceContext = null
        contextWrapper?.sudRoomContext = null
        roomView?.release()
        GlobalUserState.getGlobalState().curGameType = ""
    }



    /**
     * Does nothing once the context has been released; otherwise it gives the context an exit
     * callback built from the context and this activity.
     */
    fun leaveRoom() {
        val context = practiceContext ?: return
        context.setExitCallback(CallbackDispatcher9(0, context, this))
    }


    /**
     * Only member removal is acted on; the other member callbacks do nothing.
     */
    private val roomMembersObserver = object : RoomMembersObserver {

        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {

        }

        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {

        }

        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            // When the removed member is the current user, a toast is queued and the room is left.
            val selfKickUser = PositionHelper.isSelf(user.id)
            if (selfKickUser) {// 你被踢出房间了
                ToastToolKit.enqueueResToast(R.string.you_have_been_kick_out)
                leaveRoom()
            }
        }

        override fun onMembersRestore() {

        }

        override fun onMemberChangePosition(from: Int, user: EnterRoomResult.EnterRoomUserItem) {
        }

        override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {

        }
    }


    /**
     * Handles reconnect failure and incoming friend requests; every other callback keeps
     * EmptyFMRoomObserver's behaviour.
     */
    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {

        override fun onRoomReconnectFailed() {
            // Clears the app status listener, then builds a leave dialog with two click handlers
            // on this activity. The dialog is kept in leaveDialog, shown with negative(false), and
            // cannot be closed by touching outside.
            MainApplication.getInstance().setAppStatusListener(null)
            leaveDialog = VoiceLeaveDialog(this@SudPracticeActivity,
                    MessageUtils.getString(R.string.dialog_hint),
                    MessageUtils.getString(R.string.str_voice_leave_by_disconnect),
                    SudPracticeClickListener(this@SudPracticeActivity, 0),
                    SudPracticeClickListener(this@SudPracticeActivity, 1), false)
            leaveDialog?.negative(false)
            leaveDialog?.setCanceledOnTouchOutside(false)
            leaveDialog?.show()
        }

        override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
            super.onReceiveAddFriend(serverAction)
            // The request is dropped when the context has been released or the sender is not among
            // the room's entered users. Otherwise a dialog is shown whose sure and cancel handlers
            // share the same request.
            val eRoomContext = practiceContext ?: return
            eRoomContext.findEnterUserById(serverAction.user_id) ?: return
            val friendRequestDialog = VoiceFriendDialog(this@SudPracticeActivity, serverAction.user_id)
            friendRequestDialog.setSureOnClickListener(FriendRequestClickListener(friendRequestDialog, serverAction, this@SudPracticeActivity, 0))
            friendRequestDialog.setCancelOnClickListener(FriendRequestClickListener(friendRequestDialog, serverAction, this@SudPracticeActivity, 1))
            friendRequestDialog.show()
        }
    }

    /**
     * Opens a profile dialog for the member in the event, passing its position and setting every
     * other bean flag to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: FMEvent.ShowMemberDialog) {
        val user = event.userItem
        val position = user.position
        val cBean = UserProfileCBean(position, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false)
        val uid = user.id
        val commonUserDialog = UserProfileDialog(this@SudPracticeActivity, uid, cBean, user)
        commonUserDialog.show()
    }
}
