/*
 * Runs a championship game room screen with a match view, a chat message list, a push-to-talk
 * button and a mic button, all tied to a SudRoomContext looked up from the host context.
 * onCreateView finds the views and registers this fragment on EventBus. It also observes the
 * championship info live data, attaches msgObserver to the room's message list and
 * roomMembersObserver to the online members, requests record-audio permission and installs the
 * volume callback. onDestroy removes those registrations. Incoming messages update a local
 * RoomMessageList and its adapter, and autoScroll and msgFromSelf decide when the list scrolls. A
 * back press ends in showExitDialog, which either shows a quit dialog or posts a room exit event.
 */
package cybemex.project.hig.championships.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.nornedex.GlobalUserState
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import io.agora.rtc2.IRtcEngineEventHandler

import kotlin.jvm.internal.Ref

import cybemex.project.chat.utils.BluetoothPermissionUtil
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
import cybemex.project.hig.championships.action.AllGameOverBean
import cybemex.project.hig.championships.action.ChampionshipsInFo
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.hig.sud.fragment.SudRoomFragment
import cybemex.project.hig.sud.view.EightPeopleWarView
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.VoiceSpeakStatusView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ClickActionDispatcher
import unnamed.CommonHelper
import unnamed.ObserverDispatcher
import unnamed.GeneralUtils
import unnamed.DispatchRunnable5
import unnamed.ChampionshipsClickListener
import unnamed.ChampionshipsTask
import unnamed.SwitchedCallback
import cybemex.project.hig.bounty.fragment.ShowWaitTimeCallback

/**
 * 比赛内容
 */
class ChampionshipsFragment : SudRoomFragment() {
    /**
     * Set in onCreateView from findSudRoomContext and read by ChampionshipsGmeEnterCallback; most
     * uses are null-safe calls, so a missing context silently skips those steps.
     */
    @JvmField
    var sudRoomContext: SudRoomContext? = null

    var matchupsView: ImageView? = null

    //对阵表和擂台的图片
    var matchupsUnderView: ImageView? = null

    var warView: EightPeopleWarView? = null

    //输入法
    var inputMethodDialog: ChampionshipsInputMethodDialog? = null

    //信息列表
    var toBottomButton: ImageView? = null
    /**
     * Built in onCreateView from the room's message list; msgObserver dereferences it with !!,
     * which holds because that observer is only added inside the block where data is non-null.
     */
    private var data: RoomMessageList? = null
    /**
     * Set in msgObserver.onAdd when the sender is the current user and cleared on keyboard show;
     * on keyboard dismiss a true value posts ChampionshipsTask 1.
     */
    private var msgFromSelf = false

    private var messageRecyclerView: FlexibleRecycleView? = null
    private var messageAdapter: TrainingRoomMessageAdapter? = null
    //清除消息,到最新消息按钮
    private var clearMsgButton:ImageView? = null
    //返回按钮
    private var backButton: ImageView? = null
    //几人几轮的文字
    @JvmField
    var raceTextView: TextView? = null
    //麦克风按钮
    var micButton: ImageView? = null
    private var newsButton: ImageView? = null
    private var speakStatusView: VoiceSpeakStatusView? = null
    private var speakContainer: View? = null

    var speakViewManager: SudSpeakViewManager? = null

    /**
     * True while the list is scrolled to its end, as reported by onSlideEnd; when false, new
     * messages and keyboard show do not scroll the list.
     */
    private var autoScroll = true

    /**
     * Replaced by each showWaitTime call and cancelled in onDestroy.
     */
    @JvmField
    var countDownTask: CountDownTaskManager.CountDownTask? = null


    /**
     * create view
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_fragment_championships_room, container, false)
        // Without a view context the screen cannot work, so an exit event is posted and the
        // inflated view is returned unwired.
        if (viewContext == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        } else {
            view?.also {
                // EventBus throws if the same subscriber registers twice, so registration is
                // guarded.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                val roomContext = SudRoomContextWrapper.findSudRoomContext(context)
                sudRoomContext = roomContext
                matchupsView = it.findViewById(R.id.liv_matchups)
                matchupsUnderView = it.findViewById(R.id.liv_matchups_under)
                warView = it.findViewById(R.id.epwv_cham)
                messageRecyclerView = it.findViewById(R.id.list_message)
                toBottomButton =
                    it.findViewById(R.id.btn_to_bottom)
                clearMsgButton = it.findViewById(R.id.iv_clear_msg)
                backButton = it.findViewById(R.id.iv_back)
                raceTextView = it.findViewById(R.id.ltv_race)
                micButton = it.findViewById(R.id.liv_mic)
                newsButton = it.findViewById(R.id.liv_news)
                speakStatusView =
                    it.findViewById(R.id.speak_by_mouth)
                speakContainer =
                    it.findViewById(R.id.speak_by_mouth_container)
                speakViewManager =
                    SudSpeakViewManager(it.findViewById<View>(R.id.mic) as ViewGroup)
                warView?.setSudRoomContext(roomContext)
                speakViewManager?.updateViewLocation("MiddleLeft")
                backButton?.setOnClickListener(ChampionshipsClickListener(this, 0)) //返回
                // Starts as false and is handed to the matchups click dispatcher, which keeps it
                // across clicks.
                val flag = Ref.BooleanRef()
                warView?.setBackgroundResource(R.drawable.ic_eight_pople_war_bg)

                matchupsView?.setOnClickListener(
                    ClickActionDispatcher(
                        14,
                        flag,
                        this
                    )
                )
                toBottomButton?.setOnClickListener(ChampionshipsClickListener(this, 1))
                clearMsgButton?.setOnClickListener(ChampionshipsClickListener(this, 2))
                roomContext?.also {
                    it.observeLiveData(it.getChampionshipsInfoLiveData(), ObserverDispatcher(this, 13))
                }

                messageRecyclerView?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver{
                    override fun onScrollStopped() {

                    }

                    override fun onScrolled(dx: Int, dy: Int) {

                    }

                    override fun onTouched() {
                    }

                    override fun onEndTouch() {
                    }

                    // Shows the jump-to-bottom button only when the list is not at its end, and
                    // makes auto-scroll follow that position.
                    override fun onSlideEnd(slideToEnd: Boolean) {
                        if (slideToEnd) {
                            toBottomButton?.visibility = View.GONE
                        } else {
                            toBottomButton?.visibility = View.VISIBLE
                        }
                        autoScroll = slideToEnd
                    }

                    override fun onSlideToBottom() {
                    }

                    override fun onKeyBoardShow() {
                        msgFromSelf = false
                        // With the list at its end, opening the keyboard posts task 2 after a 50
                        // ms delay so it runs after the layout change.
                        if (autoScroll) {
                            post(ChampionshipsTask(this@ChampionshipsFragment, 2), 50L)
                        }
                    }

                    override fun onKeyBoardDismiss() {
                        // Posts task 1 only if the last added message came from the current user.
                        if (msgFromSelf) {
                            post(ChampionshipsTask(this@ChampionshipsFragment, 1), 50L)
                        }
                    }
                })



                // Removing before adding keeps the observer from being registered twice when the
                // view is created again.
                roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
                roomContext?.getOnlineMemberHelper()?.addObserver(roomMembersObserver)
                speakStatusView?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Only an explicit false blocks the press; if roomContext is null
                                // the mic still opens. The event is consumed either way.
                                if (roomContext?.isVoiceConnected() == false) {
                                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                                    return true
                                }
                                // Status 2 marks speaking and 1 marks idle; the press opens the
                                // mic, starts speaking on the socket and posts SpeakViewEvent 0.
                                speakStatusView!!.updateSpeakStatus(2)
                                sudRoomContext?.openMic()
                                RoomSocketEngineHelper.startSpeak()
                                RxToolKit.post(ViewEvent.SpeakViewEvent(0))
                                return true
                            }
                            MotionEvent.ACTION_UP -> {
                                speakStatusView!!.updateSpeakStatus(1)
                                sudRoomContext?.startVoice()
                                RoomSocketEngineHelper.endSpeak()
                                RxToolKit.post(ViewEvent.SpeakViewEvent(1))
                                return true
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // Stops the parent from taking the gesture, so scrolling does not
                                // cancel an active press.
                                v.parent.requestDisallowInterceptTouchEvent(true)
                                return true
                            }
                            // A cancelled gesture releases the mic exactly like ACTION_UP, then
                            // falls through to return true.
                            MotionEvent.ACTION_CANCEL -> {
                                speakStatusView!!.updateSpeakStatus(1)
                                sudRoomContext?.startVoice()
                                RoomSocketEngineHelper.endSpeak()
                                RxToolKit.post(ViewEvent.SpeakViewEvent(1))
                            }
                        }
                        return true
                    }
                })
                newsButton?.setOnClickListener(ChampionshipsClickListener(this, 3))


                // A new RoomMessageList is filled from the room's list only when that list exists;
                // otherwise data stays null and no adapter or message observer is set.
                roomContext?.getMessageList()?.let { RoomMessageList().setNewData(it) }?.also { data = it }
                data?.let{
                    messageAdapter = TrainingRoomMessageAdapter(it)
                    messageRecyclerView?.setAdapter(messageAdapter)
                    messageRecyclerView?.setLayoutManager(WrapContentLinearLayoutManager(context))
                    messageRecyclerView?.setItemAnimator(null)
                    val msgObserver = msgObserver
                    roomContext?.getMessageList()?.removeObserver(msgObserver)
                    roomContext?.getMessageList()?.addObserver(msgObserver)
                }

                // Only players in the championship get the push-to-talk container; spectators do
                // not see it.
                if (sudRoomContext?.isSelfInChampionship() == true) {
                    speakContainer?.visibility = View.VISIBLE
                } else {
                    speakContainer?.visibility = View.GONE
                }
                // Permission is requested only once a room id is known, and the id is passed to
                // the result callback.
                sudRoomContext?.getRoomId()?.also { roomId ->
                    BluetoothPermissionUtil.requestRecordAudioPermission(
                        activity,
                        SwitchedCallback(20, this, roomId)
                    )
                }

                sudRoomContext?.setKtvHandler(mGmeVolumeChangeCallback)
                initMicButton()

                // Starts the push-to-talk view idle; this needs the speak_by_mouth view in the
                // layout, or the !! throws.
                speakStatusView!!.updateSpeakStatus(1)

            }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        speakViewManager?.destroy()
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this)
        // Stops a running wait countdown so its callback cannot reach a destroyed fragment.
        countDownTask?.cancelTask()
        countDownTask = null
        sudRoomContext?.setVolumeCallback(null)
        val roomContext = sudRoomContext
        val msgObserver = msgObserver
        // Detaches both observers added in onCreateView; this uses the same msgObserver instance,
        // so removal matches.
        roomContext?.getMessageList()?.removeObserver(msgObserver)
        roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the input dialog together with the view so it does not outlive it.
        if (inputMethodDialog != null) {
            inputMethodDialog?.dismiss()
        }
    }
    //按键按下,后退
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(backPressed: VoiceEvent.onBackPressed?) {
        // Ignores back events while this fragment is not resumed, so only a visible room reacts.
        if (resumed) {
            showExitDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        if (inputMethodDialog != null) {
            inputMethodDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun showWaitTime(type: Int, time: Long) {
        // Converts milliseconds to whole seconds by truncation, e.g. 4500 becomes 4.
        val duration = (time / 1000).toInt()
        // Cancels any earlier countdown first, so only one runs at a time.
        countDownTask?.cancelTask()
        countDownTask = null
         countDownTask = CountDownTaskManager.CountDownTask(duration,
                ShowWaitTimeCallback(this, type))
        countDownTask?.startTask()
    }

    fun scrollToBottom() {
        try {
            if (messageRecyclerView != null) {
                // Targets the adapter's last index, or 0 without an adapter; any exception is
                // printed rather than thrown.
                messageRecyclerView?.scrollToPosition(
                    if (messageAdapter != null) messageAdapter!!.getItemCount() - 1 else 0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initMicButton() {
        // Requires the view to exist because of the !!; it is called from onCreateView and after a
        // successful voice room entry.
        micButton!!.setImageResource(R.drawable.ic_voice_nor)
        micButton!!.setOnClickListener(ChampionshipsClickListener(this, 4))
    }

    fun showExitDialog() {
        // True when the current user's id appears in the championship's lose_rank_list.
        var isInFail = false
        (sudRoomContext?.getChampionshipsInfoLiveData()?.value as? ChampionshipsInFo)?.let {
            it.lose_rank_list?.forEach { rank ->
                if (TextUtils.equals(GlobalUserState.getGlobalState().userId, rank)) {
                    isInFail = true
                    return@forEach
                }
            }
        }
        // Active players who have not lost get the quit dialog; players who have lost exit
        // directly; everyone else exits as a spectator. Each direct exit is reported with its own
        // label first.
        if (sudRoomContext?.isSelfInChampionship() == true && !isInFail) {
            val allGameOverData = sudRoomContext?.getRoundLiveData()?.value as? AllGameOverBean
            // The round data counts as all-games-over only when it is an AllGameOverBean, and the
            // dialog's self-fail flag takes that same value.
            val isAllGameOver = allGameOverData != null
            val isSelfFail = isAllGameOver
            // Invitations are allowed only while the championship status equals
            // ChampionshipsRegisterAction.INIT.
            val isInviteAble = (sudRoomContext?.getChampionshipsInfoLiveData()?.value as? ChampionshipsInFo)?.game_status == ChampionshipsRegisterAction.INIT
            context?.let {
                QuitChampionShipsDialog(it, isSelfFail, isAllGameOver, isInviteAble, sudRoomContext?.getGameType() ?: "", null).show()
            }
        } else if (isInFail) {
            ReportUtils.appFunctionModule("趣味游戏", sudRoomContext?.getGameType() ?: "","游戏失败退出")
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        } else {
            ReportUtils.appFunctionModule("趣味游戏", sudRoomContext?.getGameType() ?: "","游戏观战退出")
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        }
    }

    /**
     * Keeps data and the adapter in step with the room's message list.
     */
    private val msgObserver: MsgObserver = object : MsgObserver {
        override fun onClear() {
            data!!.clearMsg()
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRefresh() {
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onAdd(position: Int, msg: ServerActionRoomChat) {
            // A missing sender id is passed as an empty string to the current-user check.
            msgFromSelf = CommonHelper.isCurrentUser(msg.msgUser?.id ?: "")
            data!!.addMsg(msg, false)
            // The new message is appended, so the inserted row is the last adapter index.
            messageAdapter?.notifyItemInserted(messageAdapter!!.getItemCount() - 1)
            if (autoScroll) {
                scrollToBottom()
            }
        }

        override fun onRemove(msg: ServerActionRoomChat) {
            data!!.removeMsg(msg)
            messageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Refreshes every message row when the role-updated user's id equals the room code.
     */
    private val roomMembersObserver: EmptyRoomMembersObserver = object : EmptyRoomMembersObserver() {
        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
            if (user.id == sudRoomContext?.getRoomCode()) {
                messageAdapter?.notifyDataSetChanged()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: VoiceEvent.VoiceRoomRequest?) {
        // Each voice room request posts ChampionshipsTask 0 to run later instead of inside the
        // event call.
        post(
            ChampionshipsTask(
                this,
                0
            )
        )
    }

    /**
     * Installed with setKtvHandler; each volume report is posted to the fragment as
     * DispatchRunnable5 8, and a failed post is only printed.
     */
    private val mGmeVolumeChangeCallback = object: IKTVApiEventHandler() {
        override fun onAudioVolumeIndication(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            try {
                post(DispatchRunnable5(8, infos, this@ChampionshipsFragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
