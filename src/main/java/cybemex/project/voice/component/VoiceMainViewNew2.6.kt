package cybemex.project.voice.component

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.DrawerAction
import cybemex.project.common.functionbox.action.DrawerUnityAction
import cybemex.project.common.functionbox.action.HigAction
import cybemex.project.common.functionbox.action.LotteryAction
import cybemex.project.common.functionbox.action.PKLiveAction
import cybemex.project.common.functionbox.action.RedPacketAction
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ReliveWeddingView
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceClickMsgDialog
import cybemex.project.voice.dialog.VoiceSureDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.wedding.ReweddingConfigManager
import cybemex.project.voice.wedding.ReweddingRoomInfo
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog
import org.greenrobot.eventbus.EventBus
import unnamed.CallbackDispatcher3
import unnamed.RoomEventAction
import unnamed.SwitchRunnable
import unnamed.VoiceMainViewAction
import unnamed.VoiceMainViewClickListener
import unnamed.VoiceMainViewFunction
import unnamed.VoiceMainViewRunnable

class VoiceMainViewNew2 : AbstractSocketMessageHandler(),VoiceMainViewComponent,DefaultLifecycleObserver,Updatable {


    private var adapter: VoiceMessageAdapter? = null
    private var type: String? = null
    internal lateinit var mSafeHandler: SafeCoroutineDispatcher

    private lateinit var mContext: Context

    private var weddingBlessingPageFragmentDialog: WeddingBlessingPageFragmentDialog? = null

    internal lateinit var mExpandViewData: ArrayList<BoxAction>

    private var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    private var mReliveWeddingView: ReliveWeddingView? = null

    private lateinit var mHigAction: HigAction

    private lateinit var contentView: ViewGroup

    private var mPKLiveAction: PKLiveAction? = null

    private var petHelper: PetRoomHelper? = null
    private var petWebGLView: PetWebGLView? = null


    internal lateinit var mRoomMasterObserver: Observer<EnterRoomResult.EnterRoomUserItem>


    internal lateinit var mSidebarButtonListe: Observer<MutableList<VoiceTopicManager.Params.SidebarButton>?>

    internal lateinit var mRoomGameStateObserver: Observer<ClientActionRoomGameState?>

    private fun initUIEvent() {
        // mRoomMasterObserver, mRoomGameStateObserver and mSidebarButtonListe are lateinit. They
        // must be assigned before this runs, or it throws UninitializedPropertyAccessException.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomMasterLiveData, mRoomMasterObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomGameState, mRoomGameStateObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomConfig.getSidebarButtonListe(), mSidebarButtonListe)

        //add friend action
        val builder = RxToolKit.forObject(ViewEvent.RequestAddFriendEvent::class.java, this)
        builder.action = RoomEventAction(23)
        builder.subscribe()

        //键盘事件
        voiceMainViewUI?.recyclerView?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            override fun onKeyBoardShow() {
                // Clears the flag when the keyboard opens. The re-scroll in onKeyBoardDismiss then
                // happens only if something sets the flag again while the keyboard is up.
                adapter?.isScrollToBottomBySelf = false

            }

            override fun onEndTouch() {

            }

            override fun onTouched() {

            }

            override fun onScrolled(dx: Int, dy: Int) {

            }

            override fun onSlideEnd(isBottom: Boolean) {
                adapter?.setScrollToBottom(isBottom)
            }

            override fun onSlideToBottom() {
                // Reaching the bottom counts all pending messages as seen, so the counter resets
                // and the new-message tip hides together.
                adapter?.mNewMsgNum = 0
                voiceMainViewUI?.setNewMsgTipsVisibility(false)
            }

            override fun onKeyBoardDismiss() {
                if (adapter?.isScrollToBottomBySelf == true) {
                    // The scroll to bottom is posted 50 ms later through mSafeHandler rather than
                    // run inline.
                    this@VoiceMainViewNew2.mSafeHandler.postDelaySafely({
                        adapter?.setScrollToBottom(true)
                    }, 50)
                }
            }

            override fun onScrollStopped() {

            }
        })

        //dev 调试事件
        val debugBuilder = RxToolKit.forObject(DebugEvent.DeveloperShowDebugEvent::class.java, this)
        debugBuilder.action = VoiceMainViewAction(this, 1)
        debugBuilder.subscribe()
        //清空消息
        voiceMainViewUI?.setClearMsg(VoiceMainViewClickListener(this, 0))
        //点击消息
        val msgClickBuilder = RxToolKit.forObject(VoiceEvent.VoiceRoomMsgClickEvent::class.java, this)
        msgClickBuilder.action = RoomEventAction(24)
        msgClickBuilder.subscribe()

        // EventBus throws if the same subscriber is registered twice, so this method must run only
        // once per registration.
        EventBus.getDefault().register(this)

    }


    private fun onDebugShow(vmvn: VoiceMainViewNew2, event: DebugEvent.DeveloperShowDebugEvent) {
        vmvn.voiceMainViewUI?.refreshDebugUI(true)
    }

    private fun showClearMsgDialog(vmvn: VoiceMainViewNew2, view: View) {
        val dialog = VoiceSureDialog(vmvn.mContext)
        dialog.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))

        dialog.setOnSureListener(CallbackDispatcher3(5))

        dialog.show()
    }

    /**
     * Only the master sends the drop message for "all". Anyone else gets a toast and nothing is
     * sent.
     */
    private fun sendDropMsgIfMaster() {
        if (PositionHelper.isMaster()) {
            RoomSocketEngineHelper.sendDropMsg("all")
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master))
        }
    }


    private fun handlerRoomGameState(vmvn: VoiceMainViewNew2, roomGameState: ClientActionRoomGameState?) {
        // Null states are dropped. The UI refresh is always posted to mSafeHandler instead of
        // running on the caller's thread.
        if (roomGameState == null) return
        vmvn.mSafeHandler.post {
            vmvn.voiceMainViewUI?.refreshRoomGameState(roomGameState)
        }
    }


    internal fun handlerRoomMasterChanged(vmvn: VoiceMainViewNew2, item: EnterRoomResult.EnterRoomUserItem?) {
        // No master means nobody is master. TextUtils.equals also treats a null userId or id
        // safely.
        val isMaster = if (item == null) {
            false
        } else {
            TextUtils.equals(GlobalUserState.userId, item.id)
        }
        vmvn.voiceMainViewUI?.refreshClearMsg(isMaster)
    }

    /**
     * Rebuilds the drawer list from the server's sidebar buttons. A null or empty list leaves only
     * the HigAction, and only if it was already in the list. Matching is by type first, so a
     * "red_packet", "lottery" or "active_pk" button never takes the unity or url branch. A button
     * that matches no type, has no unity_url and has an empty url is dropped.
     */
    internal fun handleSidebarButtons(vmvn: VoiceMainViewNew2, buttons: MutableList<VoiceTopicManager.Params.SidebarButton>?) {
        var needHig = false
        // Checked before the clear, because clear() would lose whether HigAction was present.
        if (vmvn.mExpandViewData.contains(vmvn.mHigAction)) {
            needHig = true
        }
        vmvn.mExpandViewData.clear()
        if (buttons?.isNotEmpty() == true) {
            for (i in 0 until buttons.size) {
                val item = buttons[i]
                when {
                    TextUtils.equals(item.type, "red_packet") -> {
                        vmvn.mExpandViewData.add(RedPacketAction(vmvn.mContext, vmvn))
                    }
                    TextUtils.equals(item.type, "lottery") -> {
                        vmvn.mExpandViewData.add(LotteryAction(vmvn.mContext, vmvn))
                    }
                    TextUtils.equals(item.type, "active_pk") -> {
                        // Replaced on every rebuild. If several "active_pk" buttons arrive, this
                        // field keeps the last one, and every entry in the list uses the same
                        // pkLiveURL.
                        vmvn.mPKLiveAction = PKLiveAction(vmvn.mContext, vmvn).apply {
                            liveUrl = VoiceTopicManager.getInstance().pkLiveURL
                        }
                        vmvn.mExpandViewData.add(vmvn.mPKLiveAction!!)
                    }
                    item.unity_url != null -> {
                        val unityAction = DrawerUnityAction(vmvn.mContext, R.drawable.drawable_common_000000_6dp, R.string.str_music_tip_default, vmvn)
                        val type = item.type
                        val icon = item.icon
                        val runtime = item.unity_url.runtime
                        // The runtime map is keyed by the button type. unityPath is null when
                        // runtime is null or has no entry for that type.
                        val unityPath = runtime?.get(item.type)
                        unityAction.updateDrawer(type, icon, unityPath)
                        unityAction.updatable?.onUpdate(999)
                        unityAction.unityTimestamp = item.countdown_start_time
                        vmvn.mExpandViewData.add(unityAction)
                        if (VoiceRoomDataSourceManager.getInstance().needOpenXiuxian()) {
                            // Posted once per unity button while needOpenXiuxian() is true. Each
                            // post runs 1000 ms after the drawer has been rebuilt.
                            vmvn.safeHandler.postDelaySafely(SwitchRunnable(unityAction, 29), 1000)
                        }
                    }
                    item.url.isNotEmpty() -> {
                        val drawer = DrawerAction(vmvn.mContext, vmvn)
                        drawer.updateDrawer(item.type, item.icon, item.url)
                        vmvn.mExpandViewData.add(drawer)
                    }
                }


            }
        }

        // HigAction is added after every server button, so it always ends up last in the drawer.
        if (needHig) {
            vmvn.mExpandViewData.add(vmvn.mHigAction)
        }
        vmvn.voiceMainViewUI?.let {
            it.drawerView?.setWidth()
        }
        // A null topic or a missing now falls back to 0, and 0 or less never reaches the drawer.
        val time = VoiceTopicManager.getInstance().topic?.now ?: 0L
        if (time > 0L) {
            vmvn.voiceMainViewUI?.drawerView?.setServerTime(time)
        }
        // Notified only after the width and server time are set, so the rebuilt rows bind with
        // both.
        vmvn.voiceMainViewUI?.drawerView?.notifyDataSetChanged()
        // This follow-up runs 200 ms after every rebuild, including one that leaves the list
        // empty.
        vmvn.safeHandler.postDelaySafely(VoiceMainViewRunnable(vmvn, 2), 200)
    }


    private fun runLotteryUpdate(vmvn: VoiceMainViewNew2) {
        vmvn.updateLotteryConfig()

    }

    private fun newWeddingBlessingPageFragmentDialog(info: ReweddingRoomInfo) {
        // The dialog is built at most once, until onWeddingBlessingDismiss clears it. If the
        // config is missing, a toast is shown and the field stays null, so the next call tries
        // again.
        if (weddingBlessingPageFragmentDialog == null) {
            val reweddingConfig = ReweddingConfigManager.reweddingConfig
            if (reweddingConfig != null){
                weddingBlessingPageFragmentDialog = WeddingBlessingPageFragmentDialog(info, reweddingConfig, VoiceMainViewFunction(this, 0))
            }else{
                ToastToolKit.showRes(R.string.webview_error_load)
            }
        }
    }

    // removes the relive wedding view once the blessing page is closed
    private fun onWeddingBlessingDismiss(vmvn: VoiceMainViewNew2) {
        // The dialog reference is reset only when a relive view exists. Without one, the old
        // dialog stays cached.
        if (vmvn.mReliveWeddingView != null) {
            vmvn.mReliveWeddingView?.visibility = View.GONE
            vmvn.contentView.removeView(vmvn.mReliveWeddingView)
            vmvn.mReliveWeddingView = null
            vmvn.weddingBlessingPageFragmentDialog = null
        }
    }


    /**
     * Audio config is refreshed 2000 ms after the call, not immediately.
     */
    private fun onAudioConfigUpdateDelayed(vmvn: VoiceMainViewNew2) {
        vmvn.mSafeHandler.postDelaySafely({
            vmvn.voiceMainViewUI?.refreshAudioConfig()
        }, 2000)
    }

    private fun onRedPacketCheck(vmvn: VoiceMainViewNew2, userId: String) {
        vmvn.redPacketInfoClick(userId)
    }



    private fun onRequestAddFriend(requestAddFriendEvent: ViewEvent.RequestAddFriendEvent) {
        val userId = requestAddFriendEvent.toUserId
        val position = VoiceRoomDataSourceManager.getInstance().findUserById(userId).position
        RoomSocketEngineHelper.sendRequestFriendInGame(userId, position)
    }

    private fun petLeave() {
        petHelper?.isFirstEnter = true
        petHelper?.positionController?.tryLeave()
        petHelper?.countDownTask?.cancelTask()
        petHelper?.dataHelper?.counterView?.visibility = View.GONE
        petWebGLView?.hidePet()
    }



    private fun redPacketInfoClick(userId: String) {
        val item = VoiceRoomDataSourceManager.getInstance().findUserById(userId)

        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
            // A master or admin who clicks another user opens the dialog, unless that user sits at
            // position 0. A user not found in the room also opens the dialog. Clicking yourself or
            // the position-0 user posts a position event instead.
            if (!PositionHelper.isSelf(userId) && (item == null || item.position != 0)) {
                //管理员->点击成员
                val dialog = VoiceClickMsgDialog(mContext, item, userId)
                dialog.show()
                return
            } else {
                if (item != null) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(item.id, item.position))
                } else {
                    // -1 marks a user who is not found in the room data.
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                }
                return
            }
        } else {
            //普通用户
            if (item != null) {
                EventBus.getDefault().post(VoiceEvent.EventWithPosition(item.id, item.position))
            } else {
                EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
            }
        }
    }

    private fun refreshBroadCast() {
        try {
            val vip = VoiceRoomDataSourceManager
                    .getInstance()
                    .findUserById(GlobalUserState.getGlobalState().userId).vipInfo
            // The button shows only when broadcast_count is positive. Any exception from the
            // lookup is printed and the button is left as it was.
            if (vip != null && vip.broadcast_count > 0) {
                onBroadCastBtnShow(null)
            } else {
                onBroadCastBtnDismiss(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These static entry points take the instance explicitly so they can reach its private
     * members.
     */
    companion object {

        @JvmStatic
        fun onInitListenerView(vmvn: VoiceMainViewNew2, view: View) {
            vmvn.initListenerClick(vmvn, view)
        }

        @JvmStatic
        fun onDebugShowEvent(vmvn: VoiceMainViewNew2, event: DebugEvent.DeveloperShowDebugEvent) {
            vmvn.onDebugShow(vmvn, event)
        }

        //RoomGameStateChanged
        @JvmStatic
        fun onRoomGameStateChanged(vmvn: VoiceMainViewNew2, roomGameState: ClientActionRoomGameState?) {
            vmvn.handlerRoomGameState(vmvn, roomGameState)
        }

        private fun runUnityAction(action: DrawerUnityAction) {
            action.performAction()
        }

        @JvmStatic
        fun invokeDrawerUnityAction(action: DrawerUnityAction) {
            runUnityAction(action)
        }


        @JvmStatic
        fun onRoomMsgClickEvent(event: VoiceEvent.VoiceRoomMsgClickEvent) {
            handleRoomMsgClick(event)
        }

        @JvmStatic
        fun showWeddingBlessingPage(vmvn: VoiceMainViewNew2, info: ReweddingRoomInfo): Unit {
            return vmvn.onWeddingBlessingPageShown(vmvn, info)
        }



        //兼容不在麦上的id
        private fun handleRoomMsgClick(event: VoiceEvent.VoiceRoomMsgClickEvent) {
            PLog.logInfo("VoiceRoomMsgClickEvent", "VoiceMainView")
            val userId = event.clickedUserId
            // Empty ids and tourist ids are ignored before any lookup.
            if (TextUtils.isEmpty(userId) || Utils.checkUserIdIsTourist(userId)) {
                return
            }
            val targetItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
                if (!PositionHelper.isSelf(userId) && (targetItem == null || targetItem.position != 0)) {

                    if (targetItem != null) {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                    } else {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                    }

                } else {
                    if (targetItem != null) {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, targetItem.position))
                    } else {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                    }
                    return
                }
            }else {
                if (targetItem != null) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, targetItem.position))
                } else {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                }
            }
        }
    }


}
