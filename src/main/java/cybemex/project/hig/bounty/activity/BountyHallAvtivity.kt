/*
 * Runs a bounty room screen around a BountyContextImpl handed over through TransportHelper under
 * the key "ChampionshipsActivity". onCreate connects that context, cancels any pending clear-room
 * task, requests a tournament sync, builds a BountyRoomView over the layout, and wires socket
 * events, EventBus and room observers. Lifecycle callbacks are forwarded to the context, and the
 * gift animation is paused on stop and resumed on start. Leaving goes through exitRoom, then
 * finish, then release; onDestroy also calls release, and the released flag makes teardown run
 * once. The context wrapper made in attachBaseContext gets the same context in onCreate and loses
 * it in release.
 */
package cybemex.project.hig.bounty.activity

import android.content.Context
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState

import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.hig.bounty.context.BountyRoomContextWrapper
import cybemex.project.hig.bounty.view.BountyRoomView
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

import unnamed.BountyEventHandler
import unnamed.BountyHallClickListener
import unnamed.FriendAddClickListener

class BountyHallAvtivity : SafeActivity() {
    companion object {
        /** Read by the hall's result and socket callbacks, which only load this class. */
        const val DEFAULT_INDEX = 0
        const val k = 0
    }

    /**
     * Set on the first release() so teardown is not repeated when onDestroy follows finish().
     */
    private var released: Boolean = false
    /**
     * Taken from the transport in onCreate and nulled in release(); while null, exitRoom does
     * nothing.
     */
    var bountyContext: BountyContextImpl? = null
    private var roomView: BountyRoomView? = null
    private var leaveDialog: VoiceLeaveDialog? = null
    /**
     * Exists before onCreate runs, because attachBaseContext is called first, so onCreate can hand
     * it the bounty context.
     */
    private var contextWrapper: BountyRoomContextWrapper? = null

    override fun attachBaseContext(newBase: Context?) {
        // Every base-context lookup by this activity now goes through the wrapper.
        contextWrapper = BountyRoomContextWrapper(newBase)
        super.attachBaseContext(contextWrapper)
    }

    /**
     * Registered on bountyContext at the end of onCreate.
     */
    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {
        override fun onRoomReconnectFailed() {
            // Clears the app status listener before the leave dialog appears; the dialog is kept
            // in leaveDialog.
            MainApplication.getInstance().setAppStatusListener(null)
            leaveDialog = VoiceLeaveDialog(this@BountyHallAvtivity, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.str_voice_leave_by_disconnect),
                    BountyHallClickListener(this@BountyHallAvtivity, 0), BountyHallClickListener(this@BountyHallAvtivity, 1), false)
            leaveDialog!!.negative(false)
            leaveDialog!!.setCanceledOnTouchOutside(false)
            leaveDialog!!.show()
        }

        override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
            // Base handling runs first, then a friend dialog for the sending user is shown, with
            // sure wired to index 0 and cancel to index 1.
            super.onReceiveAddFriend(serverAction)
            val dialog = VoiceFriendDialog(this@BountyHallAvtivity, serverAction.user_id)
            dialog.setSureOnClickListener(FriendAddClickListener(dialog, serverAction, this@BountyHallAvtivity, 0))
            dialog.setCancelOnClickListener(FriendAddClickListener(dialog, serverAction, this@BountyHallAvtivity, 1))
            dialog.show()
        }
    }

    /**
     * Only member removal is acted on; every other callback is left empty.
     */
    private val roomMembersObserver: RoomMembersObserver = object : RoomMembersObserver {
        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {

        }

        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            // Reacts only when the removed member is the current user, who has been kicked: a
            // toast, then exitRoom(). Other members leaving are ignored.
            if (PositionHelper.isSelf(user.id)) {
                ToastToolKit.enqueueResToast(R.string.you_have_been_kick_out)
                exitRoom()
            }
        }

        override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {

        }

        override fun onMemberChangePosition(lastIndex: Int, user: EnterRoomResult.EnterRoomUserItem) {

        }

        override fun onMembersRestore() {

        }

        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {

        }
    }

    override fun finish() {
        // Teardown runs right away instead of waiting for onDestroy, which then finds released
        // already set.
        super.finish()
        release()
    }

    fun exitRoom() {
        if (bountyContext != null) {
            // Tells RoomTempManager that the current user left this room before the screen closes.
            RoomTempManager.exitRoom(bountyContext!!.getRoomId(), GlobalUserState.getGlobalState().userId)
            finish()
        }

    }

    private fun release() {
        if (!released) {
            released = true
            UnifiedBridgeHelper.sendChampionshipStatusStatusRN(0)
            UnifiedBridgeHelper.SendLeaveAudioRoomAction()
            PLog.d("ChampionshipsActivity", "release Activity")
            // The context is released before its reference is dropped below.
            bountyContext?.release2()
            EventBus.getDefault().post(FinishConversationEvent())
            RxToolKit.post(FinishConversationEvent())
            RxToolKit.removeSticky(this)
            EventBus.getDefault().unregister(this)
            RedPacketServiceHelper.closeRedPacketDialogs()
            // These static InputMethodDialog fields outlive the activity, so they are reset here
            // to keep input text and the watcher from carrying over.
            InputMethodDialog.voiceText = ""
            InputMethodDialog.aitTextWatcherBok = null
            bountyContext = null
            // Inside apply, this is the room view, so the EventBus unregister and the page-change
            // unregister below act on the view, not the activity.
            this.roomView?.apply {
                EventBus.getDefault().unregister(this)
                RxToolKit.removeByTag("GiftAnimAction")
                dispatcher.release()
                (rootView.context as FragmentActivity?)?.let {
                    try {
                        val manager = it.supportFragmentManager.beginTransaction()
                        fragments.forEach { item ->
                            manager.remove(item)
                        }
                        manager.commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                roomContext.destroy()
                viewPager.unregisterOnPageChangeCallback(this)
                enterEffectView?.destroy()
                // The view's adapter and animation views are nulled so the view no longer holds
                // them after they are destroyed.
                pagerAdapter = null
                secondGiftAnimationView?.destroy()
                secondGiftAnimationView = null
                giftAnimationView?.release()
                giftAnimationView = null
            }
            contextWrapper?.bountyContext = null
            // Undoes the "sud_match" game type set in onCreate.
            GlobalUserState.getGlobalState().curGameType = ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enabled callback takes over the back key: it posts a VoiceEvent.onBackPressed
        // instead of finishing, and whatever subscribes decides what to do.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                EventBus.getDefault().post(VoiceEvent.onBackPressed())
            }
        })
        setContentView(R.layout.activity_sud_practice)
        // ADJUST_NOTHING keeps the keyboard from resizing or panning the room layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBus.getDefault().register(this)
        bountyContext = TransportHelper.getTransport("ChampionshipsActivity") as BountyContextImpl?
        if (bountyContext != null) {
            supportFragmentManager
        }
        // Set before the null check, so on the failing path the wrapper simply gets null.
        contextWrapper?.bountyContext = bountyContext
        if (bountyContext == null) {
            // finish() triggers release(), which unregisters the EventBus registration made above.
            finish()
            return
        }
        GlobalUserState.getGlobalState().curGameType = "sud_match"
        bountyContext?.connect()
        RoomTempManager.cancelClearRoomTask(bountyContext?.getRoomId(),GlobalUserState.getGlobalState().userId,false)
        bountyContext?.requestTournamentSync("tournament_sync")
        // Built only once the context is known to be non-null.
        roomView = BountyRoomView(findViewById(R.id.sud_view_fragment), bountyContext)
        // The three socket event types map to BountyEventHandler indexes 0, 1 and 2, with this
        // activity as the owner of each subscription.
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this)
                .action(BountyEventHandler(this, 0))
                .subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this)
                .action(BountyEventHandler(this, 1))
                .subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this)
                .action(BountyEventHandler(this, 2))
                .subscribe2()
        // Observers are attached after the view exists, so a kick or reconnect failure can act on
        // a fully built screen.
        bountyContext?.addObserver(emptyFMRoomObserver)
        bountyContext?.onlineMembers?.addObserver(roomMembersObserver)
        ApplicationReporter.report("o69yyk")
    }


    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onResume() {
        super.onResume()
        bountyContext?.onResume()
    }

    override fun onPause() {
        super.onPause()
        bountyContext?.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Animations are turned off while the screen is not visible and turned back on in onStart.
        roomView?.giftAnimationView?.updateAnimationAvailable(false, false)
        bountyContext?.onStop()
    }

    override fun onStart() {
        super.onStart()
        roomView?.giftAnimationView?.updateAnimationAvailable(true, false)
        bountyContext?.onStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomExitEvent?) {
        // Routed through runOnUiThreadSafely even though the subscriber is already delivered on
        // the main thread.
        runOnUiThreadSafely(Runnable { this.exitRoom() })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: FMEvent.ShowMemberDialog) {
        val user = event.userItem
        // Every flag is false; only the user's seat position is passed on to the profile dialog.
        val dialogCB = UserProfileCBean(user.position, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false)
        UserProfileDialog(this, user.id, dialogCB, user).show()
    }
}
