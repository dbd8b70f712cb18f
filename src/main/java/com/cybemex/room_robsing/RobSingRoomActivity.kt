/*
 * Runs the rob-sing room screen. onCreate inflates the layout and calls initRoom, which takes the
 * room context from TransportHelper, builds the controller, adds actionObserver and subscribes to
 * gift, souvenir, card, emotion and, in debug logging, audio events. Server actions reach
 * actionObserver, which updates the UI or calls leaveRoom. roomContext stays null until initRoom
 * finds it, so most lifecycle calls go through `?.`. Both finish and onDestroy call
 * releaseResources, which undoes that setup.
 */
package com.cybemex.room_robsing

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback

import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.UIDecoration
import com.cybemex.room_robsing.action.ServerActionBoom
import com.cybemex.room_robsing.context.EmptyRobSingActionObserver
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.ActivityRobSingRoomBinding
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog
import com.cybemex.room_robsing.dialog.RobSingQuitDialog
import com.cybemex.room_robsing.ui.RobSingRoomController

import java.io.File

import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.utils.ReportUtils
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.msg.RoomTempManager
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.RobSingFriendRequestClickListener
import unnamed.DispatchAction3
import unnamed.DispatchCallback
import unnamed.EffectRefreshRunnable
import unnamed.RobSingBackClickListener
import unnamed.RobSingEventAction
import unnamed.ListenerDispatcher
import unnamed.RobSingRoomTask
import unnamed.RobSingSeatActionFunction

class RobSingRoomActivity : RoomSafeActivity() {

    companion object {
        const val defaultFlag = 0
    }

    lateinit var binding: ActivityRobSingRoomBinding

    /**
     * Null until initRoom gets it from TransportHelper; if it is still null, initRoom finishes the
     * activity.
     */
    var roomContext: IRobSingContext? = null

    @JvmField
    val dialogManager = DialogManager()

    /**
     * Built in initRoom only once roomContext is known to be non-null; releaseResources releases
     * it.
     */
    var controller: RobSingRoomController? = null

    /**
     * Posted 2000 ms after each boom animation starts, and removed first whenever a new boom
     * arrives.
     */
    val hideBoomTask = RobSingRoomTask(this, 0)

    /**
     * Extends an empty observer, so only the actions overridden here do anything. It is added in
     * initRoom and removed in releaseResources.
     */
    val actionObserver = object : EmptyRobSingActionObserver() {

        override fun onSingResult(result: ServerActionSingResult) {
            binding.secondGiftAnimation.clearAllGifts()
        }

        override fun onKickOut(out: ServerActionKickOut) {
            // Only a kick-out or leave at this user's own seat position closes the room; other
            // seats are ignored.
            if (roomContext?.isSelfPosition(out.position) == true) {
                leaveRoom()
            }
        }

        override fun onBoom(boom: ServerActionBoom) {
            // Removing the pending task first keeps at most one scheduled, so two booms 1500 ms
            // apart run it once, 2000 ms after the second.
            removeCallBackSafely(hideBoomTask)
            binding.ivBg.setImageResource(R.drawable.bg_rob_sing_room)
            // The cast assumes the background resource is an animation drawable; it is set again
            // on every boom before being started.
            val drawable = binding.ivBg.drawable as AnimationDrawable
            drawable.start()
            runOnUiThreadSafely(hideBoomTask, 2000)
            showBoomGift(boom.from, boom.to)
        }

        override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
            val dialog = VoiceFriendDialog(this@RobSingRoomActivity, serverAction.user_id)
            // Confirm and cancel get the same listener type, differing only in the last argument
            // (0 for confirm, 1 for cancel).
            dialog.setSureOnClickListener(RobSingFriendRequestClickListener(this@RobSingRoomActivity, serverAction, 0))
            dialog.setCancelOnClickListener(RobSingFriendRequestClickListener(this@RobSingRoomActivity, serverAction, 1))
            dialogManager.putAndShow("add_friend_dialog", dialog)
        }

        override fun onRestore() {
            // After a restore, a missing rob user means the room can't resume, so it is left.
            if (roomContext?.getRobUser() == null) {
                leaveRoom()
            }
        }

        override fun onRoomDisconnect() {
            showLoading()
        }

        override fun onRoomReconnectFailed() {
            leaveRoom()
        }

        override fun onRoomReconnectSuccess() {
            hideLoading()
        }

        override fun onUserEnter(user: EnterRoomResult.EnterRoomUserItem) {
            showBusinessCardDialog(user)
        }

        override fun onLeave(leave: ServerActionLeave) {
            if (roomContext?.isSelfPosition(leave.position) == true) {
                leaveRoom()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back is always intercepted and never closes the activity directly; it only shows the
        // quit dialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val quitDialog = RobSingQuitDialog(this@RobSingRoomActivity)
                // The quitting text is used only while a game is playing and this user is on a
                // seat; otherwise the plain quit text is used.
                if (roomContext!!.isPlaying() && roomContext!!.selfIsUpSeat()) {
                    quitDialog.initData(getString(R.string.str_rob_quit_quitting))
                } else {
                    quitDialog.initData(getString(R.string.str_rob_quit_content))
                }
                quitDialog.setOnQuitRoomClickedListener {
                    DispatchAction3(
                        22,
                        quitDialog,
                        this@RobSingRoomActivity
                    )()
                }
                quitDialog.show()
            }
        })
        // A failure before the room context is found closes the activity; a later one in room
        // setup is logged and the room stays open.
        try {
            val binding: ActivityRobSingRoomBinding =
                ActivityRobSingRoomBinding.inflate(layoutInflater)
            this.binding = binding
            setContentView(binding.root)
            UIDecoration.makeStatusBarTransparent(window)
            initRoom()
        } catch (e: Exception) {
            e.printStackTrace()
            if (roomContext == null) finish()
        }
    }

    /**
     * With the finish() call in releaseResources, cleanup can run twice, once here and once from
     * onDestroy.
     */
    override fun finish() {
        super.finish()
        releaseResources()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    fun releaseResources() {
        PLog.debug("RobSingRoomActivity", "destroy")
        // A single try covers every step, so the first exception skips the remaining ones. This
        // includes the lateinit binding being unset if inflation failed.
        try {
            RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
            EventBus.getDefault().post(FinishConversationEvent());
            binding.giftAnimationView.release()
            binding.secondGiftAnimation.destroy()
            GlobalUserState.getGlobalState().setCurGameType("")
            EventBus.getDefault().unregister(this)
            controller?.release()
            roomContext?.removeObserver(actionObserver)
            // Paired with initRoom, which calls stopSing when the room is already playing on
            // entry.
            roomContext?.startSing()
            RxToolKit.removeSticky(this)
            dialogManager.destroy()
            RedPacketServiceHelper.closeRedPacketDialogs()
            // Clears the contents of the solo directory but not the directory itself.
            FileToolKit.deleteChildFiles(File(IRobSingContext.getSoloDir()))
            ThreadToolKit.runOnWorker(EffectRefreshRunnable(24))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        roomContext?.onStart()
        // Gift animation is enabled only between onStart and onStop, matching visibility.
        binding.giftAnimationView.updateAnimationAvailable(true, false);
    }

    override fun onStop() {
        super.onStop()
        roomContext?.onStop()
        binding.giftAnimationView.updateAnimationAvailable(false, false);
    }

    override fun onPause() {
        super.onPause()
        roomContext?.onPause()
    }

    override fun onResume() {
        super.onResume()
        roomContext?.onResume()
    }

    /**
     * Doesn't call super, so no view or fragment state is written into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Only registers an exit callback on the room context; the activity itself is not finished
     * here. Does nothing when roomContext is null.
     */
    fun leaveRoom() {
        roomContext?.run {
            setExitCallback(DispatchCallback(24, this, this@RobSingRoomActivity))
        }
    }

    override fun showLoading() {
        binding.viewDisconnect.visibility = View.VISIBLE
        // The catch covers the cast, so a loading view without an animation drawable still shows
        // the overlay.
        try {
            val drawable = binding.loadingView.drawable as AnimationDrawable
            drawable.start();
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun hideLoading() {
        binding.viewDisconnect.visibility = View.GONE
        try {
            val drawable = binding.loadingView.drawable as AnimationDrawable
            drawable.stop();
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    fun initRoom() {
        // Registration happens before the null check. An activity that finishes for lack of a
        // context is still unregistered in releaseResources.
        EventBus.getDefault().register(this)
        // The context is handed over through TransportHelper under this key; if nothing is there,
        // the screen closes at once.
        roomContext = TransportHelper.getTransport("RobSingRoomActivity") as IRobSingContext?
        if (roomContext == null) {
            finish()
            return
        }
        GlobalUserState.getGlobalState().setCurGameType("solo_sing");
        roomContext?.prepare()
        BluetoothPermissionUtil.requestRecordAudioPermission(
            this,
            ListenerDispatcher(this, 18)
        )
        RoomTempManager.cancelClearRoomTask(roomContext?.getRoomId(), GlobalUserState.getGlobalState().userId, false);
        // Built before actionObserver is added, so the controller exists when the first server
        // action arrives.
        controller = RobSingRoomController(binding, roomContext!!)

        binding.titleContainer.root.setOnClickListener(RobSingBackClickListener(this, 0))
        binding.secondGiftAnimation.initGiftBoardForVoice()
        roomContext?.addObserver(actionObserver)

        val giftBuilder = RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this)
        giftBuilder.action = RobSingEventAction(this, 1)
        giftBuilder.subscribe()

        val souvenirBuilder = RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this)
        souvenirBuilder.action = RobSingEventAction(this, 2)
        souvenirBuilder.subscribe()

        val cardBuilder = RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this)
        cardBuilder.action = RobSingEventAction(this, 3)
        cardBuilder.subscribe()

        val emotionBuilder = RxToolKit.forObject(RoomEmotionNewStatusEvent::class.java, this)
        emotionBuilder.action = RobSingEventAction(this, 4)
        emotionBuilder.subscribe()

        roomContext?.run {
            val id = getRoomId()
            val name = getRoomName()
            // The password is read from a holder's value and cast, so a null value passes through
            // as null.
            val password = getRoomPassword().value as String?
            val enterTime = getEnterRoomResult().enter_time
            RedPacketServiceHelper.getRedPacketService()
                ?.receiveRedPacket(
                    enterTime,
                    id,
                    name,
                    password
                )
        }
        // A room already playing on entry is stopped here; releaseResources later calls startSing.
        if (roomContext?.isPlaying() == true) {
            roomContext?.stopSing()
        }
        ReportUtils.enterRoomSoloSing(roomContext?.getRoomId())
        ApplicationReporter.report("aucv6h")
        // The audio label and its event subscription exist only when debug logging is on;
        // updateConnectionStatus checks the same flag.
        if (PLog.enabled) {
            binding.tvAudioType.visibility = View.VISIBLE
            val audioBuilder =
                RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this)
            audioBuilder.action = RobSingEventAction(this, 0)
            audioBuilder.subscribe()
        } else {
            binding.tvAudioType.visibility = View.GONE
        }
    }

    fun updateConnectionStatus(isConnected: Boolean) {
        if (PLog.enabled) {
            // Only changes the label when PLog.enabled, the same case in which initRoom makes it
            // visible.
            binding.tvAudioType.text = if (isConnected) {
                "已连接"
            } else {
                "未连接"
            }
        }
    }

    fun showBusinessCardDialog(user: EnterRoomResult.EnterRoomUserItem) {
        // Nothing is shown when roomContext is null. The two seat actions share one helper, told
        // apart by the last argument (0 and 1).
        roomContext?.run {
            val dialog = RobSingBusinessCardDialog(this@RobSingRoomActivity, this, user)
            dialog.setTheWheatListener {
                RobSingSeatActionFunction(this, user, dialog, 0).invoke()
            }
            dialog.setOutListener {
                RobSingSeatActionFunction(this, user, dialog, 1).invoke()
            }
            dialog.show()
        }
    }

    fun showBoomGift(from: String, to: String) {
        // Both users must be found among entered users. If either lookup returns null, the `!!`
        // throws, the catch logs it and no gift is posted.
        try {
            RxToolKit.post(
                GiftBoardEvent(
                    RoomMember.RoomMemberData.create(roomContext!!.findEnterUserById(from)!!),
                    RoomMember.RoomMemberData.create(roomContext!!.findEnterUserById(to)!!),
                    "", "", ""
                ).also {
                    // The boom image is set as the sequence after construction, because the three
                    // text arguments are left empty.
                    it.sequence = com.R.mipmap.ic_gift_boom
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus delivers this on the main thread, as the dialog show requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
        RedPacketServiceHelper.showRedPacketError(event.id)
        RedPacketServiceHelper.setRedPacketVisible(false)
        // The info dialog is shown only if the service returns one; the red packet is hidden
        // either way.
        RedPacketServiceHelper
            .showRedPacketInfo(
                this,
                event.id,
                event.cover_type,
                RobSingEventAction(this, 5)
            )?.show(supportFragmentManager, "red_packet_info")
    }
}
