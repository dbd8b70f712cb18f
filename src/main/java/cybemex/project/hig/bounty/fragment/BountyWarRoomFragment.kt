/*
 * Runs a bounty war room screen with a game view, a chat list, mic and gift controls and a
 * hold-to-talk button, all wired to a BountyRoomContext fetched when the view is created.
 * onCreateView registers the fragment on the default EventBus, binds the views, attaches LiveData
 * observers and copies the context's message list into data for the adapter. onDestroyView undoes
 * this setup and makes the context exit the room. Chat changes arrive through msgObserver and are
 * applied to data before the adapter is told. Back presses, gift-animation switches and
 * game-release requests arrive as main-thread EventBus events.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import io.agora.rtc2.IRtcEngineEventHandler

import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.EmptyRoomMembersObserver
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.ReportUtils
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.bounty.context.BountyRoomContextWrapper
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog
import cybemex.project.hig.bounty.dialog.QuitBountyDialog
import cybemex.project.hig.sud.fragment.SudRoomFragment
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.hig.sud.view.SudView
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.VoiceSpeakStatusView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BountyWarRoomClickListener
import unnamed.BountyWarRoomObserver
import unnamed.DispatchFunction0
import unnamed.DispatchRunnable5
import unnamed.GeneralUtils

class BountyWarRoomFragment : SudRoomFragment() {

    var sudView: SudView? = null
    var roomContext: BountyRoomContext? = null
    var roomTitleView: TextView? = null
    var inputMethodDialog: BountyInputMethodDialog? = null
    var messageListView: FlexibleRecycleView? = null

    /**
     * Displays data, and is created only when the room context supplied a message list.
     */
    var messageAdapter: TrainingRoomMessageAdapter? = null
    /**
     * Local copy of the context's message list, filled in onCreateView. It stays uninitialized
     * when there is no context or no list, and ::data.isInitialized checks for that before use.
     */
    lateinit var data: RoomMessageList

    var exitSpectatorsView: View? = null

    var micImage: ImageView? = null
    var newsImage: ImageView? = null
    var giftImage: ImageView? = null
    var speakStatusView: VoiceSpeakStatusView? = null
    var speakContainerView: View? = null
    var speakViewManager: SudSpeakViewManager? = null

    var pendingTitle: String = ""
    var pendingSubtitle: String = ""
    /** The table this player sits at, set by BountyWarRoomObserver's table updates. */
    var currentTableId: String? = null
    /** The table whose game is being watched, set by BountyWarRoomObserver's table list. */
    var watchingTableId: String = ""

    /**
     * Always true, so every added message scrolls the list to the end.
     */
    val autoScroll = true
    /**
     * At most one countdown is kept: showWaitTime cancels the previous one before starting
     * another, and onDestroyView cancels it as well.
     */
    var countDownTask: CountDownTaskManager.CountDownTask? = null

    val roomMembersObserver = object : EmptyRoomMembersObserver() {

        // Redraws every chat row when the member whose id equals the room code changes role.
        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
            if (user.id == roomContext?.getRoomCode()) {
                messageAdapter?.notifyDataSetChanged()
            }
        }
    }

    val mGmeVolumeChangeCallback = object : IKTVApiEventHandler() {
        // Forwards each volume report through post as DispatchRunnable5 kind 2; any exception is
        // printed and that report is dropped.
        override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            try {
                post(DispatchRunnable5(2, speakers, this@BountyWarRoomFragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    val msgObserver = object : MsgObserver {
        // The index argument is not used. The message is always appended to data, and the
        // insertion is reported at itemCount - 1, read after the add, so 5 rows becoming 6 reports
        // row 5.
        override fun onAdd(index: Int, msg: ServerActionRoomChat) {
            TextUtils.equals(msg.msgUser?.id ?: "", GlobalUserState.getGlobalState().getUserId())
            data.addMsg(msg, false)
            messageAdapter?.let { it.notifyItemInserted(it.itemCount - 1) }
            if (autoScroll) {
                scrollToBottom()
            }
        }

        // Clear and remove change data first and then redraw the whole list.
        override fun onClear() {
            data.clearMsg()
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRemove(msg: ServerActionRoomChat) {
            data.removeMsg(msg)
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRefresh() {
            messageAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_fragment_bouty_war_room, container, false)
        // Without a view context the fragment asks to leave the room and returns the bare layout,
        // so no EventBus registration, observers or click handlers are set up.
        if (viewContext == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            return root
        }
        if (root != null) {
            EventBus.getDefault().register(this)
            // May be null, and every later use of roomContext is null-safe.
            roomContext = BountyRoomContextWrapper.getBountyRoomContext(context)
            val sudViewContainer = root.findViewById<ViewGroup>(R.id.room_game_container)
            sudView = SudView(sudViewContainer, viewContext, if (roomContext != null) false else null,
                    roomContext?.getRoomId(), roomContext?.getUserId3(), roomContext?.getRoomId3(), roomContext, true, 0)
            roomTitleView = root.findViewById<TextView>(R.id.ltv_room_title)
            messageListView = root.findViewById(R.id.list_message)
            exitSpectatorsView = root.findViewById(R.id.ltv_exit_spectators)
            // Both views start hidden; showQuitDialog picks its path by whether the
            // exit-spectators view is visible.
            messageListView?.visibility = View.GONE
            exitSpectatorsView?.visibility = View.GONE
            val backView = root.findViewById<View>(R.id.iv_back)
            val micRoot = root.findViewById<ViewGroup>(R.id.mic)
            speakViewManager = SudSpeakViewManager(micRoot)
            micImage = root.findViewById(R.id.liv_mic)
            newsImage = root.findViewById(R.id.liv_news)
            giftImage = root.findViewById(R.id.liv_gift)
            speakStatusView = root.findViewById(R.id.speak_by_mouth)
            speakContainerView = root.findViewById(R.id.speak_by_mouth_container)
            // Starts from the context's stored state, or from 0 (the closed icon) when there is no
            // context.
            updateGiftIcon(roomContext?.getGiftAnimState() ?: 0)
            initMicView()
            speakViewManager?.updateViewLocation("MiddleLeft")
            backView.setOnClickListener(BountyWarRoomClickListener(this, 0))
            roomContext?.apply {
                // One BountyWarRoomObserver is attached to each of the result, ranking and table
                // LiveData, told apart by kinds 0, 1 and 2.
                observeLiveData(getResultLiveData(), BountyWarRoomObserver(this@BountyWarRoomFragment, 0))
                observeLiveData(getRankingLiveData(), BountyWarRoomObserver(this@BountyWarRoomFragment, 1))
                observeLiveData(getTableLiveData(), BountyWarRoomObserver(this@BountyWarRoomFragment, 2))
            }
            exitSpectatorsView?.setOnClickListener(BountyWarRoomClickListener(this, 2))
            giftImage?.setOnClickListener(BountyWarRoomClickListener(this, 3))
            // Hold-to-talk: a press opens the mic and starts speaking, and a release or cancel
            // ends it. Returning true for every event keeps the whole gesture on this view.
            speakStatusView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event!!.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Only an explicit false blocks speaking, so with no room context the
                            // press goes ahead. When blocked, the toast is shown and the press is
                            // consumed.
                            if (roomContext?.isGameRunning() == false) {
                                ToastToolKit.showRes(R.string.str_silence_press_speak)
                                return true
                            }
                            speakStatusView!!.updateSpeakStatus(2)
                            roomContext?.openMic()
                            RoomSocketEngineHelper.startSpeak()
                            RxToolKit.emit(ViewEvent.SpeakViewEvent(0))
                        }
                        MotionEvent.ACTION_CANCEL,
                        MotionEvent.ACTION_UP -> {
                            speakStatusView!!.updateSpeakStatus(1)
                            roomContext?.startGame()
                            RoomSocketEngineHelper.endSpeak()
                            RxToolKit.emit(ViewEvent.SpeakViewEvent(1))
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Stops parent views from intercepting the drag, so the release still
                            // reaches this listener and ends the speech.
                            v!!.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    return true
                }
            })
            newsImage?.setOnClickListener(BountyWarRoomClickListener(this, 4))
            // setNewData fills a fresh RoomMessageList from the context's list. When the context
            // or its list is null, data stays uninitialized and neither adapter nor observer is
            // set.
            roomContext?.getMessageList()?.let { RoomMessageList().setNewData(it) }?.let { data = it }
            if (::data.isInitialized) {
                messageAdapter = TrainingRoomMessageAdapter(data)
                messageListView?.apply {
                    adapter = messageAdapter
                    layoutManager = WrapContentLinearLayoutManager(this@BountyWarRoomFragment.context)
                    itemAnimator = null
                }
                // The observer is added only together with the adapter, so msgObserver never
                // touches an uninitialized data.
                roomContext?.getMessageList()?.addObserver(msgObserver)
            }
        }
        return root
    }

    override fun onDestroyView() {
        // Tears down in order: releases the game, dismisses the input dialog, cancels the
        // countdown, detaches the observers, refreshes tournament info, exits the room and finally
        // unregisters from EventBus.
        super.onDestroyView()
        sudView?.releaseSudGame()
        inputMethodDialog?.dismiss()
        countDownTask?.cancelTask()
        countDownTask = null
        roomContext?.getMessageList()?.removeObserver(msgObserver)
        roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
        roomContext?.refreshTournamentInfo()
        roomContext?.exitRoom()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.onBackPressed?) {
        // Only a resumed fragment reacts, so a back press does not open the dialog while this
        // screen is paused.
        if (resumed) {
            showQuitDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        inputMethodDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        sudView?.resume()
    }

    /**
     * Called directly by BountyGiftAnimConfirmListener and again through setGiftAnimSwitchEvent.
     * Any value other than 0 or 1 leaves the icon unchanged.
     */
    fun updateGiftIcon(state: Int) {
        when (state) {
            1 -> {
                giftImage?.setImageResource(R.drawable.ic_gift_anim_open)
            }
            0 -> {
                giftImage?.setImageResource(R.drawable.ic_gift_anim_close)
            }
        }
    }

    fun showWaitTime(eventCode: Int, maxTime: Long) {
        // maxTime is in milliseconds. Anything under 1000 is ignored and leaves a running
        // countdown in place.
        if (maxTime < 1000) {
            return
        }
        // Truncates to whole seconds, so 4500 gives 4 and 1999 gives 1.
        val _maxTime: Int = (maxTime / 1000).toInt()
        // The previous task is cancelled first, so two countdowns never run at once.
        countDownTask?.cancelTask()
        countDownTask = null
        countDownTask = CountDownTaskManager.CountDownTask(_maxTime, ShowWaitTimeCallback(this, eventCode))
        countDownTask?.startTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(event: AnimationEvent.GiftAnimSwitchEvent) {
        updateGiftIcon(event.state)
    }

    fun scrollToBottom() {
        // Targets the last row, itemCount - 1, or 0 when there is no adapter. Any exception from
        // the scroll is printed, not thrown.
        try {
            messageListView?.scrollToPosition(messageAdapter?.itemCount?.minus(1)
                    ?: 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun initMicView() {
        // Requires micImage to be bound because it is force-unwrapped. The enter callback calls
        // this again after joining the voice room.
        micImage!!.setImageResource(R.drawable.ic_voice_nor)
        micImage!!.setOnClickListener(BountyWarRoomClickListener(this, 1))
    }



    fun showQuitDialog() {
        // From spectator mode the quit goes to addChampionshipsWatch(null).
        if (exitSpectatorsView?.visibility == View.VISIBLE) {
            if (roomContext != null) {
                roomContext?.addChampionshipsWatch(null)
            }
        } else {
            var isLose = false
            var isWatch = false
            // The user counts as lost when their id is in top_8_lose, and isWatch is true when
            // getSignUpData returns data for them.
            val bountyInfo = roomContext?.getMatchLiveData()?.value as? BountyInFo
            bountyInfo?.top_8_lose?.forEach {
                if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), it)) {
                    isLose = true
                }
            }
            isWatch = roomContext?.getSignUpData(GlobalUserState.getGlobalState().getUserId()) != null

            // A user without sign-up data, or one who lost, leaves at once. Only a signed-up user
            // who has not lost sees QuitBountyDialog, and only while a context exists.
            if (!isWatch || isLose) {
                if (isLose) {
                    // Reports the exit with the room id, or an empty id when there is no context,
                    // before leaving.
                    ReportUtils.appFunctionModuleCHEXIT("全民锦标赛", roomContext?.getRoomId3()
                            ?: "", "游戏失败退出")
                }
                GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            } else if (context != null) {
                // Confirming the quit runs DispatchFunction0 kind 9 on this fragment.
                val quitConfirm: () -> Unit = { DispatchFunction0(this, 9).invoke() }
                // The flag is true only when game_status is 0 and isAllStart is false; a missing
                // BountyInFo makes it false.
                QuitBountyDialog(context!!,
                        (roomContext?.getMatchLiveData()?.value as? BountyInFo)?.game_status == 0
                                && (roomContext?.getMatchLiveData()?.value as? BountyInFo)?.isAllStart == false,
                        quitConfirm).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.releaseSudGame?) {
        // Releases the game on request without leaving the room; onDestroyView releases it again.
        sudView?.releaseSudGame()
    }
}
