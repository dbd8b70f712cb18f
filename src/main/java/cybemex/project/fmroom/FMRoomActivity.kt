/*
 * Hosts the FM voice room screen on a shared IFMRoomContext taken from ContextHelper, and finishes
 * at once if there is none. attachBaseContext builds a FMRoomContextWrapper before onCreate.
 * onCreate then hands the wrapper the context, binds the company manager, shows the room fragment,
 * registers EventBus and observers through initViews, and replays pending notices. Lifecycle
 * callbacks are forwarded to the room context, and EventBus subscribers route exits, transfers,
 * profiles, red packets and effects onto the UI. Teardown runs once through releaseActivity, which
 * is reached from finish() or a failed reconnect and guarded by released. onDestroy removes the
 * observers again and stops the effects and the music download service.
 */
package cybemex.project.fmroom

import com.mirezo.action.Action
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.network.SP
import com.umeng.socialize.UMShareAPI

import cybemex.project.MainApplication
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.entereffect.EnterEffectView
import cybemex.project.common.effect.roomwelcome.RoomWelcomeView
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.engine.manager.FmCompanyManager
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionMultiJoin
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.FMMusicDownloadService
import cybemex.project.view.InputMethodDialog
import cybemex.project.voice.basic.ShareIsFirstComeIn
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.dialog.VoiceQuitDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.FMRoomEventRunnable
import unnamed.DispatchingCallback
import unnamed.ExitRoomAction
import unnamed.FMRoomAction
import unnamed.FMRoomActionHandler
import unnamed.FMRoomActivityClickListener
import unnamed.FMRoomActivityListener
import unnamed.FMRoomLeaveRunnable
import unnamed.LogStringUtils
import unnamed.RoomStateObserver

class FMRoomActivity : RoomSafeActivity(), AndroidFragmentApplication.Callbacks {

    /**
     * Taken from the room context in onCreate; stays null when no context existed, which makes
     * enterTMGRoom and exitRoomSilently no-ops.
     */
    var companyManager: FmCompanyManager? = null

    /**
     * Set in onCreate and nulled by releaseActivity, so every use goes through a safe call and
     * does nothing after release. EnterTmgRoomCallback reads it to schedule its tasks.
     */
    @JvmField
    var roomContext: IFMRoomContext? = null

    /**
     * Created in attachBaseContext, which runs before onCreate. It therefore exists, without a
     * room context, until onCreate assigns one.
     */
    var contextWrapper: FMRoomContextWrapper? = null

    /**
     * Kept so that finish() can dismiss the reconnect-failure dialog.
     */
    var leaveDialog: VoiceLeaveDialog? = null

    /**
     * Once true, releaseActivity does nothing. onCreate sets it before finishing when no room
     * context exists, so release never touches unbound state.
     */
    var released = false

    var viewContainer: FMRoomViewContainer? = null

    var enterEffectView: EnterEffectView? = null

    var roomWelcomeView: RoomWelcomeView? = null

    /**
     * Holds isRoomReady() as read in onCreate, or false without a context. Only when false does
     * onCreate clear PLAY_MODE, play the enter effect and send the enter reports.
     */
    var isSpectator = false;

    override fun onActivityWindowInitFinish() {

    }

    override fun attachBaseContext(newBase: Context) {
        // The wrapper must wrap the base context before super stores it, so that onCreate can
        // later give it the room context.
        contextWrapper = FMRoomContextWrapper(newBase)
        super.attachBaseContext(contextWrapper)
    }

    override fun interceptKeyDownEvent(): Boolean {
        return true
    }

    /**
     * super.finish() runs first. The dialog is then dismissed and release happens, so finish()
     * from any path tears the room down at most once.
     */
    override fun finish() {
        super.finish()
        leaveDialog?.dismiss()
        releaseActivity()
    }

    private fun showQuitDialog() {
        // Both the quit and small-window buttons get their own FMRoomActivityListener bound to
        // this activity.
        VoiceQuitDialog(this).apply {
            this.setOnQuitRoomClickedListener(FMRoomActivityListener(this@FMRoomActivity))
            this.setOnInSamllWindowClickedListener(FMRoomActivityListener(this@FMRoomActivity))
            this.show()
        }
    }

    fun enterTMGRoom(roomId: String?, needRecord: Boolean) {
        // Returns without exiting when bullets are enabled or no manager is bound. Otherwise it
        // optionally records first, then exits the current engine room with an ExitRoomAction
        // (code 3) that carries roomId and needRecord onward.
        if (this.roomContext?.isBulletEnabled() == true) return
        val manager = this.companyManager ?: return
        if (needRecord) {
            manager.record()
        }
        manager.exitRoom(ExitRoomAction(manager, roomId, this, needRecord, 3))
    }

    /** The libGDX pet view asks its host to exit; the room stays open. */
    override fun exit() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Request codes whose upper 16 bits are zero go straight to every fragment, while the
            // rest go through super's routing. For example, 5 shr 16 is 0 and goes to fragments,
            // but 0x10005 shr 16 is 1 and goes to super. UMShareAPI receives every result either
            // way.
            if (requestCode shr 16 == 0) {
                supportFragmentManager.fragments?.forEach {
                    it?.onActivityResult(requestCode, resultCode, data)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
            // Any exception from the forwarding is logged and swallowed, so a failing fragment
            // cannot crash the room.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
            LogStringUtils.logConcat("error occur when onActivityResult, error is ", e.message, "FMRoomActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses never close the screen directly; they always open the quit dialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showQuitDialog()
            }
        })
        try {
            setContentView(R.layout.layout_fm_activity_room_container)
            val context = ContextHelper.getFMRoomContext()
            // Without a live room context there is nothing to show. released is set first, so
            // finish() skips releaseActivity.
            if (context == null) {
                released = true
                finish()
                return
            }
            this.roomContext = context
            // The wrapper and the activity must share the same context; releaseActivity clears
            // both.
            contextWrapper?.roomContext = roomContext
            this.companyManager = roomContext?.getFmCompanyManager()
            FunctionBoxManager.bindContext(this)
            PLog.debug("FMRoomActivity", "onCreate: supportFragmentManager ${supportFragmentManager}")
            roomContext?.showFragment(supportFragmentManager)
            initViews()

            // A null manager gives null == false, which is false, so the permission request runs
            // only for a bound manager that is not yet in the room. The token falls back to an
            // empty string when the context has none.
            val shouldEnterRoom = companyManager?.isInRoom == false
            if (shouldEnterRoom) {
                val token = this.roomContext?.getFmToken() ?: ""
                BluetoothPermissionUtil.requestRecordAudioPermission(
                    this,
                    DispatchingCallback(15, this, token)
                )
            }
            // Pending items are replayed only on a connected room: the notice at 600 ms, the last
            // gift at 700 ms and the relationship confirm at 800 ms. The notice is cleared
            // immediately, and the rest of the room cache is cleared after scheduling.
            if (roomContext?.isConnected() == true) {
                if (roomContext?.getPubNotice() != null) {
                    runOnUiThreadSafely(FMRoomAction(this, 3), 600L)
                    roomContext?.clearPubNotice()
                }
                if (roomContext?.getLastGift() != null) {
                    runOnUiThreadSafely(FMRoomAction(this, 1), 700L)
                }
                if (roomContext?.getRelationshipConfirm() != null) {
                    runOnUiThreadSafely(FMRoomAction(this, 2), 800L)
                }

                roomContext?.clearRoomCache()
            }
            this.isSpectator = roomContext?.isRoomReady() ?: false
            // Only now does this screen start the room's receiving, so only a room still connected
            // from before (back from the small window) counts above as a re-entry.
            roomContext?.onViewsInitialized()
            // Called after onViewsInitialized, with false.
            roomContext?.setRoomVisible(false)

            ShareIsFirstComeIn.build(this)
            // hadEnter is read before recordEnter, so it stays false for the whole of the first
            // entry into a room. That is the only visit on which a room master is offered sharing.
            val hadEnter = ShareIsFirstComeIn.hadEnter(roomContext?.getRoomId())
            if (!hadEnter) ShareIsFirstComeIn.recordEnter(roomContext?.getRoomId())

            if (roomContext?.selfIsRoomMaster() == true && !hadEnter) {
                shareRoom()
            }

            // Flags 2, 16 and 64 are cleared for every entry here; flag 32 is cleared further down
            // only when isSpectator is false.
            RoomTempManager.cancelClearRoomTask(roomContext?.getRoomId() ?: "", GlobalUserState.getGlobalState().userId,this.isSpectator)
            RoomTempManager.clearFlags(2)
            RoomTempManager.clearFlags(16)
            RoomTempManager.clearFlags(64)

            ApplicationReporter.report("cn0sl0")

            // Each stream gets its own RoomStateObserver (codes 2 and 3) and the same
            // observeLiveData call on the context.
            roomContext?.let { it.observeLiveData(it.getRoomPassword(), RoomStateObserver(2)) }
            roomContext?.let { it.observeLiveData(it.getSeatLiveData(), RoomStateObserver(3)) }
            // Posting to the container runs FMRoomAction 4 on a later main-loop turn, after
            // onCreate has returned.
            findViewById<View>(R.id.window_view_container).post(FMRoomAction(this, 4))

            RoomTempManager.clearPetCallApplies()

            if(!this.isSpectator) {
                //当不是旁听的时候才开启音效
                SP.getInstance().remove("PLAY_MODE")
                RoomTempManager.clearFlags(32)

                //进入房间才触发进房动画
                val entity = roomContext?.findEnterUserById(roomContext?.getRoomCode() ?: "")
                // A bean is built only when the user is found by room code and has a non-null
                // effect type.
                val effectBean = when {
                    entity != null && entity.ef?.type != null -> EnterEffectBean(entity.uid, entity.avatar, entity.name, entity.ef.type, entity.id)
                    else -> null
                }
                // Welcome info, when the context returns some, takes priority and is posted to the
                // welcome view. Otherwise, including a null context, the bean alone goes to
                // onEnterEffectBean.
                roomContext?.getRoomWelcomeInfo(effectBean)?.let { welcomeInfo ->
                    roomWelcomeView?.post(FMRoomEventRunnable(9, this, welcomeInfo))
                } ?: let {
                    effectBean?.apply {
                        onEnterEffectBean(this)
                    }
                }
                try {
                    roomContext?.refreshFm()
                    val roomId = roomContext?.getRoomId()
                    val hasPassword = !TextUtils.isEmpty(roomContext?.getRoomPassword()?.value as String?)
                    val masterId = roomContext?.getRoomOwnerLiveData()?.value?.id
                    // The count reported is getFmVersion() plus getPlayerCount(). A null from
                    // either throws at !!, and the inner catch then skips both reports without
                    // stopping onCreate.
                    val count = roomContext?.getFmVersion()!! + roomContext?.getPlayerCount()!!
                    ReportUtils.enterChatRoom(roomId, "FM房", "", hasPassword, masterId, count, "")
                    ApplicationReporter.report("quvt0n")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogStringUtils.logConcat("error occur when onCreate, error is ", e.message, "FMRoomActivity")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.d("FMRoomActivity", "onDestroy")
        // Observers are removed here as well as in releaseActivity, so they are detached even if
        // onDestroy arrives without a finish() call.
        roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
        roomContext?.removeFMObserver(this.emptyFMRoomObserver)
        // Passing null detaches the room fragment that onCreate showed.
        roomContext?.showFragment(null)
        enterEffectView?.destroy()
        roomWelcomeView?.let {
            // busy is set before the animation stops and the view is destroyed.
            it.busy = true
            it.stopAnimation()
            it.vapAnimView.delayedDestroy()
        }
        try {
            MainApplication.getInstance().stopService(Intent(MainApplication.getInstance(), FMMusicDownloadService::class.java))
            // Clears the listener installed by initViews.
            MainApplication.getInstance().appStatusListener = null;
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        roomContext?.onPause()
        PLog.d("FMRoomActivity", "onPause")
    }

    override fun onResume() {
        super.onResume()
        roomContext?.onResume()
        PLog.d("FMRoomActivity", "onResume")
        RxToolKit.post(ActivityEvent.GameActivityEvent("onResume"))
    }

    override fun onStart() {
        super.onStart()
        // Gift animations are enabled while visible and disabled again in onStop.
        viewContainer?.giftAnimationView?.updateAnimationAvailable(true, false)
    }

    override fun onStop() {
        super.onStop()
        roomContext?.onStop()
        viewContainer?.giftAnimationView?.updateAnimationAvailable(false, false)
        PLog.d("FMRoomActivity", "onStop")
        RxToolKit.post(ActivityEvent.GameActivityEvent("onStop"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.VoiceRoomExitEvent?) {
        // Runs FMRoomAction 0 on the UI thread with no delay.
        runOnUiThreadSafely(FMRoomAction(this, 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGotoSquareEvent(event: ActivityEvent.GotoSquareEvent) {
        startFloatWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLaunchPushActivityEvent(event: ActivityEvent.LaunchPushActivityEvent) {
        startFloatWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(fmEvent: FMEvent.ShowMemberDialog) {
        fmEvent.let {
            val userItem = it.userItem
            showMemberProfile(userItem)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranRoomEvent(event: ActivityEvent.RoomTransEvent?) {
        // Events without a target room id are ignored.
        if (event != null && !TextUtils.isEmpty(event.transRoomId)) {
            runOnUiThreadSafely(FMRoomEventRunnable(8, this, event))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterEffectBean(enterEffectBean: EnterEffectBean) {
        // Posted to the effect view, so nothing happens while that view is null.
        enterEffectView?.post(FMRoomEventRunnable(10, enterEffectBean, this))
    }

    fun exitRoomSilently(byUser: Boolean) {
        // byUser is passed through to FMRoomLeaveRunnable; the kick path in roomMembersObserver
        // passes false.
        companyManager?.exitRoom(FMRoomLeaveRunnable(this, byUser, 1))
    }

    fun startFloatWindow() {
        // The avatar may be null when the owner is not yet known. The float window gets a
        // FMRoomActionHandler (code 0) as its callback.
        val entity = roomContext?.getRoomOwnerLiveData()?.value
        val masterAvtar = entity?.avatar
        FloatWindowCommander.StartService(this, masterAvtar, FMRoomActionHandler(this, 0) as Action<Int>)
    }

    fun initViews() {
        // Called once from onCreate. The registration is undone only by releaseActivity, which
        // also unregisters EventBus.
        EventBus.getDefault().register(this)
        this.initFulScreenWindow()
        // Lets the room window show over the lock screen and wake the display.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        roomContext?.let {
            // The view container exists only with a room context, so every later use of it goes
            // through a safe call.
            this.viewContainer = FMRoomViewContainer(findViewById<ViewGroup>(R.id.window_view_container), it)
        }
        this.enterEffectView = findViewById(R.id.enter_effect)
        this.roomWelcomeView = findViewById(R.id.room_welcome_effect)
        // Both observers are removed in releaseActivity and again in onDestroy.
        roomContext?.addFMObserver(this.emptyFMRoomObserver)
        roomContext?.getOnlineMemberHelper()?.addObserver(roomMembersObserver)
        MainApplication.getInstance().appStatusListener = FMRoomActivityListener(this);
    }

    fun shareRoom() {
        val shareData = ShareBridgeData("share_from_fm")
        shareData.userName = GlobalUserState.getGlobalState().userName;
        shareData.roomId = roomContext?.getRoomId();
        // The password is whatever the live data currently holds, cast to String and possibly
        // null.
        shareData.password = roomContext?.getRoomPassword()?.value as String?;
        SharePoolManager.getProvider("werewolf").shareToSystem(this, shareData)
    }

    fun releaseActivity() {
        if (!released) {
            // Set first so that a re-entrant call from the events posted below cannot release
            // twice.
            released = true
            PLog.d("FMRoomActivity", "release Activity")
            roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
            roomContext?.removeFMObserver(this.emptyFMRoomObserver)
            // Observers are detached before release2 so that no callback reaches this activity
            // during the context's release.
            roomContext?.release2()
            EventBus.getDefault().post(FinishConversationEvent())
            RxToolKit.post(FinishConversationEvent())
            EventBus.getDefault().unregister(this)
            // The static input-dialog state is shared across screens, so it is reset here to keep
            // text from leaking into the next room.
            InputMethodDialog.voiceText = ""
            InputMethodDialog.aitTextWatcherBok = null
            viewContainer?.destroy()
            // Nulling the context last makes all later safe calls on it no-ops.
            contextWrapper?.roomContext = null
            this.viewContainer = null
            this.roomContext = null
        }
    }

    fun showMemberProfile(item: EnterRoomResult.EnterRoomUserItem) {
        val position = item.position
        // Every flag falls back to false when the context is null. They are then passed
        // positionally into UserProfileCBean together with fixed true and false values.
        val selfIsUpSeat = roomContext?.selfIsUpSeat() == true
        val seatOpen = roomContext?.isSeatOpen(item.position) == true
        val isRoomMaster = roomContext?.selfIsRoomMaster() == true
        val isSilence = roomContext?.isSilence() == true
        val isManager = roomContext?.isManager(item.id) == true
        val selfIsManager = roomContext?.selfIsAdmin() == true
        val isSeatMute = roomContext?.isSeatMuted(item.position) == true
        val isBlocked = roomContext?.isBlocked(item.id) == true
        val cBean = UserProfileCBean(
            position,
            false,
            true,
            selfIsUpSeat,
            seatOpen,
            isRoomMaster,
            isSilence,
            isManager,
            selfIsManager,
            false,
            false,
            false,
            isSeatMute,
            false,
            isBlocked,
            false,
            false,
            true,
            true
        )

        // The dialog also gets the live context, so its actions can act on the room.
        cBean.roomContext = roomContext

        val userId = item.id
        UserProfileDialog(this, userId, cBean, item).show()
    }

    val emptyFMRoomObserver = object : EmptyFMRoomObserver() {
        override fun onMemberJoin(join: ServerActionJoin?) {
            // A null join throws here. Joins not flagged for display are ignored.
            if (!join!!.display) return
            val userInfoResult: EnterRoomResult.EnterRoomUserItem = join.user
            val ef = userInfoResult.ef
            // Only users with a non-empty effect type get an enter effect queued.
            if (ef != null && !TextUtils.isEmpty(ef.type)) {
                enterEffectView?.enqueueEffect(EnterEffectBean(userInfoResult.uid, userInfoResult.avatar, userInfoResult.name, ef.type, userInfoResult.id))
            }
        }

        override fun onMemberMultiJoin(join: ServerActionMultiJoin?) {
            if (!join!!.display) return
            // Same rule as a single join, applied per user, with null users skipped.
            join.users.forEach {
                val userInfoResult = it.user
                if (userInfoResult != null) {
                    val ef = userInfoResult.ef
                    if (ef != null && !TextUtils.isEmpty(ef.type)) {
                        enterEffectView?.enqueueEffect(EnterEffectBean(userInfoResult.uid, userInfoResult.avatar, userInfoResult.name, ef.type, userInfoResult.id))
                    }
                }
            }
        }


        override fun onRoomReconnectFailed() {
            // The listener is cleared and resources are released before the dialog appears. The
            // dialog is stored in leaveDialog and cannot be dismissed by touching outside it.
            MainApplication.getInstance().appStatusListener = null
            releaseActivity()
            leaveDialog = VoiceLeaveDialog(this@FMRoomActivity, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.str_voice_leave_by_disconnect), FMRoomActivityClickListener(this@FMRoomActivity, 1), FMRoomActivityClickListener(this@FMRoomActivity, 2), false)
            leaveDialog?.negative(false)
            leaveDialog?.setCanceledOnTouchOutside(false)
            leaveDialog?.show()
        }
    }

    val roomMembersObserver = object : RoomMembersObserver {
        override fun onMemberChangePosition(position: Int, user: EnterRoomResult.EnterRoomUserItem) {
        }

        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
        }

        override fun onMembersRestore() {
        }

        override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {
        }

        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            // Only removal of the current user counts as a kick, which toasts and exits with
            // byUser false. Every removal also drops that user's queued enter effect.
            if (PositionHelper.isSelf(user.id)) {
                ToastToolKit.enqueueResToast(R.string.you_have_been_kick_out)
                exitRoomSilently(false)
            }
            enterEffectView?.removeQueuedEffect(user.uid)
        }

        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: RedpacketEvent.RedPacketCheck) {
        RedPacketServiceHelper.showRedPacketError(event.id)
        // Visibility follows selfIsManager(). The info dialog is shown only when the helper
        // returns one, and it is tagged "red_packet_info".
        RedPacketServiceHelper.setRedPacketVisible(roomContext?.selfIsManager() == true)
        RedPacketServiceHelper.showRedPacketInfo(this, event.id, event.cover_type, FMRoomActionHandler(this, 1) as Action<Int>)?.show(this.supportFragmentManager, "red_packet_info")
    }

    /*申请添加关系*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.RequestRelationWishEvent?) {
        // Skipped when TransportHelper already reports that name, so a second start-nexus dialog
        // is not stacked.
        if (!TransportHelper.hasTransportable("RelationshipStartNexusDailogFragment")) {
            RelationshipServiceHelper.getService()?.showStartNexus(this.supportFragmentManager, event?.getStartNexusBean())
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
        const val defaultFlag = 0
        const val stateCode = 0
    }
}
