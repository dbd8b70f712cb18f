/*
 * Runs a training game room: it builds a SudView in the game container, handles press-to-talk
 * voice, and shows the room's chat messages in a list. onCreateView looks up roomContext, binds
 * every view and copies the context's message list into data. It then registers msgObserver so
 * later adds, removals and clears reach the adapter. autoScroll and scrollPending, shared with the
 * list observer, decide when scroll tasks are posted as the keyboard opens and closes. Teardown is
 * split across lifecycle calls: onDestroyView releases the game and the room context, and
 * onDestroy removes the observer, destroys the popup and exits voice.
 */
package cybemex.project.hig.sud.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.WereWolfGameSpeakPopWindow
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.hig.sud.dialog.TrainingOnlineUsersDialogFragment
import cybemex.project.hig.sud.view.SudView
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.VoiceSpeakStatusView
import org.greenrobot.eventbus.EventBus
import unnamed.GeneralUtils
import unnamed.LogStringUtils
import unnamed.MultiPurposeCallback
import unnamed.MultiTaskRunnable4
import unnamed.SwitchFunction02
import unnamed.TrainingSudRoomClickListener
import unnamed.TrainingSudRoomTask

class TrainingSudRoomFragment : SudRoomFragment(), View.OnTouchListener {

    // 闭麦状态
    var isSilenced = false
    var micIcon: ImageView? = null
    /**
     * Created lazily in onTouch from the game container's context, and destroyed and cleared in
     * onDestroy.
     */
    var speakPopWindow: WereWolfGameSpeakPopWindow? = null
    var sudView: SudView? = null
    /**
     * Found from the fragment's context in onCreateView. Every later use is null-safe, so a
     * missing context turns those calls into no-ops instead of crashes.
     */
    var roomContext: SudRoomContext? = null
    var substanceView: View? = null
    var addAiSimpleView: View? = null
    var addAiModerateView: View? = null
    var addAiDifficultyView: View? = null
    var micCtrlView: View? = null
    var onlineListingsView: View? = null
    var onlineNewsView: View? = null
    var functionCountView: View? = null
    var messageBgView: View? = null
    var messageCollapseView: View? = null
    var gameContainer: ViewGroup? = null
    var keyboardDismissContainer: ConstraintLayout? = null
    var messageList: FlexibleRecycleView? = null
    var messageAdapter: TrainingRoomMessageAdapter? = null
    var speakStatusView: VoiceSpeakStatusView? = null
    var speakContainerView: View? = null
    /**
     * Assigned only when roomContext supplies a message list. msgObserver is registered only after
     * this is set, so its onClear and onRemove callbacks never touch it uninitialised.
     */
    lateinit var data: RoomMessageList
    /**
     * Cleared whenever the keyboard shows. When the keyboard is dismissed, a scroll task is posted
     * only if this is set.
     */
    var scrollPending = false
    var inputMethodDialog: ChampionshipsInputMethodDialog? = null
    /**
     * Follows the latest onSlideEnd result. It starts true, so the first keyboard show schedules a
     * scroll even before any slide.
     */
    var autoScroll = true
    /**
     * onAdd does not change data directly; it posts a task carrying this fragment and the new
     * message. onClear and onRemove update the local copy first and then redraw the whole adapter.
     */
    val msgObserver = object : MsgObserver {
        override fun onAdd(index: Int, obj: ServerActionRoomChat) {
            post(MultiTaskRunnable4(28, this@TrainingSudRoomFragment, obj))
        }
        override fun onClear() {
            data.clearMsg()
            messageAdapter?.notifyDataSetChanged()
        }
        override fun onRefresh() {
            messageAdapter?.notifyDataSetChanged()
        }
        override fun onRemove(obj: ServerActionRoomChat) {
            data.removeMsg(obj)
            messageAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_sud_room, container, false)
        // Without a viewContext this posts a room exit event and returns the bare inflated view.
        // Every view field then stays null, and neither the observer nor the adapter is attached.
        if (viewContext == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            return view
        }
        if (view != null) {
            roomContext = SudRoomContextWrapper.findSudRoomContext(context)
            gameContainer = view.findViewById(R.id.room_game_container)
            // gameContainer!! throws if the layout has no room_game_container. The room values are
            // passed on as nullables taken from roomContext.
            sudView = SudView(gameContainer!!, viewContext, roomContext?.isPracticeMode(), roomContext?.getRoomId(),
                    roomContext?.getSudGameId(), roomContext?.getGameType(), roomContext, false, 0)
            // The title is read once from the LiveData's current value; later changes are not
            // observed here.
            view.findViewById<TextView>(R.id.ltv_room_title).text = roomContext?.getRoomTitleLiveData()?.value
            view.findViewById<View>(R.id.iv_back).setOnClickListener(TrainingSudRoomClickListener(this, 0))
            substanceView = view.findViewById(R.id.ltv_substance)
            addAiSimpleView = view.findViewById(R.id.add_ai_simple)
            messageList = view.findViewById(R.id.list_message)
            addAiModerateView = view.findViewById(R.id.add_ai_moderate)
            addAiDifficultyView = view.findViewById(R.id.add_ai_difficulty)
            keyboardDismissContainer = view.findViewById(R.id.keyboard_dismiss_container)
            micCtrlView = view.findViewById(R.id.mic_ctrl)
            onlineListingsView = view.findViewById(R.id.liv_online_listings)
            onlineNewsView = view.findViewById(R.id.liv_online_news)
            functionCountView = view.findViewById(R.id.function_count)
            messageCollapseView = view.findViewById(R.id.ltv_message_collapse)
            messageBgView = view.findViewById(R.id.message_bg)
            speakStatusView = view.findViewById(R.id.speak_by_mouth)
            speakContainerView = view.findViewById(R.id.speak_by_mouth_container)
            micIcon = view.findViewById(R.id.liv_mic)

            // These steps put the speak control in state 1 with the mic closed and toggled off.
            // This is the same state onTouch restores on ACTION_UP or ACTION_CANCEL.
            keyboardDismissContainer?.visibility = View.VISIBLE
            speakStatusView!!.updateSpeakStatus(1)
            RtcVoiceManager.getInstance().closeMic()
            RtcVoiceManager.getInstance().toggleMic(false)
            val onTouchListener: View.OnTouchListener = this
            speakStatusView?.setOnTouchListener(onTouchListener)//设置触摸事件

            // Each view gets its own TrainingSudRoomClickListener, told apart only by the integer
            // passed with this fragment.
            addAiSimpleView?.setOnClickListener(TrainingSudRoomClickListener(this, 3))
            addAiModerateView?.setOnClickListener(TrainingSudRoomClickListener(this, 4))
            addAiDifficultyView?.setOnClickListener(TrainingSudRoomClickListener(this, 5))

            sudView?.refreshCallback = SwitchFunction02(this, 15)

            micCtrlView?.setOnClickListener(TrainingSudRoomClickListener(this, 6))
            onlineListingsView?.setOnClickListener(TrainingSudRoomClickListener(this, 7))
            onlineNewsView?.setOnClickListener(TrainingSudRoomClickListener(this, 8))
            messageCollapseView?.setOnClickListener(TrainingSudRoomClickListener(this, 9))

            micIcon!!.setImageResource(R.drawable.ic_voice_nor)
            micIcon!!.setOnClickListener(TrainingSudRoomClickListener(this, 1))

            // The record-audio permission is requested only when a room id is known; onTouch makes
            // the same request when voice is not connected.
            roomContext?.getRoomId()?.let {
                BluetoothPermissionUtil.requestRecordAudioPermission(activity, MultiPurposeCallback(it, 8))
            }

            messageList?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
                override fun onKeyBoardShow() {
                    scrollPending = false
                    // Scrolling on keyboard show happens only if the user's last slide ended at
                    // the end of the list. The 50 ms delay lets the layout settle after the
                    // keyboard change.
                    if (autoScroll) {
                        post(TrainingSudRoomTask(this@TrainingSudRoomFragment, 0), 50L)
                    }
                }
                override fun onKeyBoardDismiss() {
                    if (scrollPending) {
                        post(TrainingSudRoomTask(this@TrainingSudRoomFragment, 1), 50L)
                    }
                }
                override fun onSlideEnd(isEnd: Boolean) {
                    autoScroll = isEnd
                }
                override fun onEndTouch() {
                }
                override fun onTouched() {
                }
                override fun onScrolled(i: Int, i1: Int) {
                }
                override fun onScrollStopped() {
                }
                override fun onSlideToBottom() {
                }
            })

            // Copies the context's list into a fresh RoomMessageList through setNewData. If
            // roomContext or its list is null, data stays uninitialised and the isInitialized
            // check below skips all list setup.
            val room_message = roomContext?.getMessageList()?.let {
                RoomMessageList().setNewData(it)
            }
            if (room_message != null) {
                data = room_message
            }
            if (::data.isInitialized) {
                messageAdapter = TrainingRoomMessageAdapter(data)
                messageList?.adapter = messageAdapter
                messageList?.layoutManager = WrapContentLinearLayoutManager(context)
                // A null item animator turns off item animations, so the frequent
                // notifyDataSetChanged refreshes redraw without animating.
                messageList?.itemAnimator = null
                roomContext?.getMessageList()?.addObserver(msgObserver)
            }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun scrollToBottom(fragment: TrainingSudRoomFragment) {
            try {
                fragment.messageList?.scrollToPosition((fragment.messageAdapter?.itemCount ?: 1) - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        speakPopWindow?.let {
            it.destroy()
            speakPopWindow = null
        }
        // Removing the observer stops the context's shared list from calling back into this
        // destroyed fragment.
        roomContext?.getMessageList()?.removeObserver(msgObserver)
        RtcVoiceManager.getInstance().exit(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The game and the room context are released as soon as the view goes away, which happens
        // before onDestroy.
        sudView?.releaseSudGame()
        roomContext?.releaseResources()
    }

    override fun onPause() {
        super.onPause()
        // The mutable property is copied into a local so the null checks can smart-cast it. The
        // game is paused only when a gameView exists.
        val sudView = sudView
        if (sudView != null && sudView.gameView != null) {
            PLog.logInfo(sudView.logTag, "pause")
            sudView.gameViewModel?.pauseGame()
        }
    }

    override fun onResume() {
        super.onResume()
        sudView?.resume()
    }

    /**
     * Implements press-to-talk. ACTION_DOWN opens the mic and sets status 2, and ACTION_UP or
     * ACTION_CANCEL closes it and sets status 1. Returning true on ACTION_DOWN is what makes
     * Android keep delivering the later ACTION_UP or ACTION_CANCEL to this view.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {//按下
                if (isSilenced) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                    return true
                }
                // The popup is created at most once, and only when gameContainer exists. If
                // gameContainer is null, the popup steps are skipped and speaking still starts.
                if (speakPopWindow == null) {
                    gameContainer?.let {
                        speakPopWindow = WereWolfGameSpeakPopWindow(it.context)
                    }
                }
                if (speakPopWindow?.isShowing == false) {
                    gameContainer?.let {
                        speakPopWindow?.showPopWindow(it)
                    }
                }
                val connected = RtcVoiceManager.getInstance().isConnected
                LogStringUtils.logConcatBool("sendStartSpeak: ", connected, "TrainingSudRoomFragment")
                // When voice is not connected, the permission request is made again with the room
                // id. startSpeak and openMic still run right after, without waiting for that
                // request.
                if (!connected) {
                    // The server type is read only so it can be logged.
                    val voiceServer = VoiceRoomDataSourceManager.getInstance().getAudioConfig().mediaServer.server_type
                    LogStringUtils.debugLogConcat("restore room, start ", voiceServer, "OrbitEngineManager")
                    roomContext?.getRoomId()?.let {
                        BluetoothPermissionUtil.requestRecordAudioPermission(activity, MultiPurposeCallback(it, 8))
                    }
                }
                RoomSocketEngineHelper.startSpeak()
                RtcVoiceManager.getInstance().toggleMic(true)
                speakStatusView!!.updateSpeakStatus(2)
                RtcVoiceManager.getInstance().openMic()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A popup is created on release too if none exists yet, but it is dismissed only
                // when it is showing.
                if (speakPopWindow == null) {
                    gameContainer?.let {
                        speakPopWindow = WereWolfGameSpeakPopWindow(it.context)
                    }
                }
                speakPopWindow?.let {
                    if (it.isShowing) {
                        it.dismissPopWindow()
                    }
                }
                PLog.logInfo("TrainingSudRoomFragment", "sendEndSpeak: ${RtcVoiceManager.getInstance().isConnected}")
                RoomSocketEngineHelper.endSpeak()
                speakStatusView!!.updateSpeakStatus(1)
                RtcVoiceManager.getInstance().closeMic()
                RtcVoiceManager.getInstance().toggleMic(false)
            }
        }
        return true
    }

    fun showOnlineUsers(isRelationshipMode: Boolean) {
        // Nothing opens while a transportable is stored under "OnlineUsersFragment", which keeps a
        // second dialog from stacking on one that is already open.
        if (TransportHelper.hasTransportable("OnlineUsersFragment")) {
            return
        }
        val data = VoiceToOnlineBridgeBean()
        if (isRelationshipMode) {
            data.roomTitle = MessageUtils.getString(R.string.room_member)
        } else {
            data.roomTitle = MessageUtils.getString(R.string.title_share)
        }
        // The online member count, or 0 when the context or its member list is missing.
        data.newPosition = roomContext?.getOnlineMemberHelper()?.asList()?.size ?: 0
        data.isRelationship = isRelationshipMode
        val theme = R.style.ActionSheetDialogStyle
        // The data is stored under the key before the dialog is shown, so the guard above blocks
        // repeat calls from then on.
        TransportHelper.putTransportable("OnlineUsersFragment", data)
        val fragment: BaseDialogFragment = TrainingOnlineUsersDialogFragment(data, theme)
        fragment.showSafe(roomContext?.getSupportFragmentManager(), "to_on_line_users_list")
    }
}
