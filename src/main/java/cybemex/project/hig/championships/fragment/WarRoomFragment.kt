/*
 * Runs the championship war-room screen: onCreateView builds the game view, mic controls and chat
 * list from the SudRoomContext found for the context, then subscribes to its live data, message
 * list and member list. Chat changes reach the list through msgObserver. The keyboard and slide
 * callbacks share isSelfMessage and autoScrollEnabled to decide when to scroll to the newest
 * message. Back presses arrive over EventBus and go through exitRoom, which either hands off to
 * the watch page, opens a quit dialog or posts a room-exit event. showWaitTime keeps at most one
 * countdown writing into the title. Everything registered in onCreateView is undone in
 * onDestroyView, so the two must stay paired.
 */
package cybemex.project.hig.championships.fragment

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

import io.agora.rtc2.IRtcEngineEventHandler

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.EmptyRoomMembersObserver
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.event.ViewEvent
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.ChampionshipsInFo
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.hig.sud.fragment.SudRoomFragment
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.hig.sud.view.SudView
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.VoiceSpeakStatusView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import unnamed.CommonHelper
import unnamed.BridgeEventTask
import unnamed.GeneralUtils
import unnamed.MessageFormatUtil
import unnamed.WarRoomClickListener
import unnamed.WarRoomObserver
import unnamed.WarRoomRunnable

class WarRoomFragment : SudRoomFragment() {

    var sudView: SudView? = null
    var roomContext: SudRoomContext? = null
    var speakViewManager: SudSpeakViewManager? = null
    private var roomTitleView: TextView? = null
    var micImageView: ImageView? = null
    var newsImageView: ImageView? = null
    var speakStatusView: VoiceSpeakStatusView? = null
    var inputMethodDialog: ChampionshipsInputMethodDialog? = null

    var messageList: FlexibleRecycleView? = null
    private var messageAdapter: TrainingRoomMessageAdapter? = null
    private lateinit var roomMessages: RoomMessageList
    /**
     * Whether the latest chat message was sent by the current user; set in msgObserver.onAdd,
     * cleared when the keyboard opens, and read when it closes to decide whether to scroll.
     */
    private var isSelfMessage = false
    var exitSpectatorsView:View?=null
    /**
     * The single running title countdown; showWaitTime replaces it and onDestroyView cancels it.
     */
    private var countDownTask: CountDownTaskManager.CountDownTask?=null
    private var pendingText=""
    private var pendingName=""
    /**
     * False once a slide ends without auto scrolling (onSlideEnd); while false, new messages and
     * keyboard opening leave the scroll position alone.
     */
    private var autoScrollEnabled = true
    /** The table of the running game, kept so table-info updates find its entry. */
    var tableId: String? = null
    /** The game being watched; an empty id lets the next watch event reload. */
    var watchId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view =  inflater.inflate(R.layout.layout_fragment_sud_war_room,container,false)
        // Without a viewContext the room can't be built, so the inflated layout is returned with
        // nothing wired and a room-exit event is posted instead.
        if (viewContext == null){
            return view.also { GeneralUtils.postRoomExitEvent(EventBus.getDefault()) }
        }
        if (null != view){

            // Registered here and unregistered in onDestroyView; the @Subscribe handlers below
            // only fire in between.
            EventBus.getDefault().register(this@WarRoomFragment)
            roomContext = SudRoomContextWrapper.findSudRoomContext(context)
            var room_container: ViewGroup = view.findViewById(R.id.room_game_container)
            sudView = SudView(room_container,viewContext, roomContext?.isPracticeMode(),roomContext?.getRoomId(),
                    roomContext?.getSudGameId(),roomContext?.getGameType(),roomContext, false, 0)
            var mic: ViewGroup = view.findViewById(R.id.mic)
            speakViewManager = SudSpeakViewManager(mic)
            roomTitleView = view?.findViewById(R.id.ltv_room_title)
            micImageView = view?.findViewById(R.id.liv_mic)
            newsImageView = view?.findViewById(R.id.liv_news)
            speakStatusView = view?.findViewById(R.id.speak_by_mouth)
            messageList = view?.findViewById<FlexibleRecycleView>(R.id.list_message)
            exitSpectatorsView = view?.findViewById(R.id.ltv_exit_spectators)
            // The chat list and the exit-spectators button start hidden.
            messageList?.visibility = View.GONE
            exitSpectatorsView?.visibility=View.GONE
            var back: View = view.findViewById(R.id.iv_back)
            back.setOnClickListener(WarRoomClickListener(this@WarRoomFragment,0))
            // Only a player who is in the championship watches the item-table feed; table info and
            // watch state are observed for everyone, spectators included.
            if (roomContext?.isSelfInChampionship() == true){
                roomContext?.let { it.observeLiveData(it.getItemTableLiveData(), WarRoomObserver(this@WarRoomFragment,0)) }
            }
            roomContext?.let { it.observeLiveData(it.getTableInfoMapLiveData(),WarRoomObserver(this@WarRoomFragment,1)) }
            roomContext?.let { it.observeLiveData(it.getWatchLiveData(),WarRoomObserver(this@WarRoomFragment,2)) }
            speakViewManager?.updateViewLocation("MiddleLeft")
            // roomMessages stays uninitialized when there is no room context or message list; the
            // isInitialized check then skips the adapter and the message observer together, which
            // keeps msgObserver from touching the uninitialized list.
            roomContext?.getMessageList()?.let { RoomMessageList().setNewData(it) }?.let { roomMessages = it }
            if (this::roomMessages.isInitialized){
                messageAdapter= TrainingRoomMessageAdapter(roomMessages)
                messageList?.setAdapter(messageAdapter)
                messageList?.setLayoutManager(WrapContentLinearLayoutManager(context))
                messageList?.setItemAnimator(null)
                // Registered only after the adapter exists, since onAdd notifies it and writes
                // into roomMessages.
                roomContext?.getMessageList()?.addObserver(msgObserver)
            }
            // Press-to-talk: holding the view opens the mic and starts speaking, and releasing or
            // cancelling returns to plain voice and ends speaking.
            speakStatusView?.setOnTouchListener ( object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when(event!!.action){
                        MotionEvent.ACTION_DOWN->{
                            // Only an explicit false blocks the press; with no room context the
                            // comparison is false and the press goes ahead.
                            if (roomContext?.isVoiceConnected() == false) {
                                ToastToolKit.showRes(R.string.str_silence_press_speak)
                                return true
                            }
                            // Status 2 is set while the view is held and 1 on release; the posted
                            // SpeakViewEvent carries 0 for start and 1 for end.
                            speakStatusView!!.updateSpeakStatus(2)
                            roomContext?.openMic()
                            RoomSocketEngineHelper.startSpeak()
                            RxToolKit.post(ViewEvent.SpeakViewEvent(0))
                        }
                        MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL->{
                            speakStatusView!!.updateSpeakStatus(1)
                            roomContext?.startVoice()
                            RoomSocketEngineHelper.endSpeak()
                            RxToolKit.post(ViewEvent.SpeakViewEvent(1))
                        }
                        MotionEvent.ACTION_MOVE->{
                            // Stops the parent from taking over the gesture while the finger
                            // moves, so the matching UP still reaches this listener.
                            v!!.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    // Every event is consumed, which keeps MOVE and UP arriving after DOWN.
                    return true
                }
            })

            exitSpectatorsView?.setOnClickListener(WarRoomClickListener(this@WarRoomFragment,3))

            messageList?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
                override fun onKeyBoardShow() {
                    // Opening the keyboard clears isSelfMessage, and task 0 is posted after 50 ms
                    // only when auto scrolling is on.
                    isSelfMessage = false
                    if (autoScrollEnabled) {
                        post(WarRoomRunnable(this@WarRoomFragment, 0), 50)
                    }
                }

                override fun onKeyBoardDismiss() {
                    // Task 1 runs after the keyboard closes only if the last added message was the
                    // user's own.
                    if (isSelfMessage) {
                        post(WarRoomRunnable(this@WarRoomFragment, 1), 50)
                    }
                }

                override fun onSlideToBottom() {
                }

                override fun onSlideEnd(autoScroll: Boolean) {
                    // The flag set here gates scrolling in msgObserver.onAdd and onKeyBoardShow.
                    autoScrollEnabled = autoScroll
                }

                override fun onScrolled(dx: Int, dy: Int) {

                }

                override fun onScrollStopped() {

                }

                override fun onTouched() {

                }

                override fun onEndTouch() {

                }
            })
            roomContext?.getOnlineMemberHelper()?.addObserver(roomMembersObserver)
            newsImageView?.setOnClickListener(WarRoomClickListener(this@WarRoomFragment,4))
            // Volume reports from the KTV layer arrive through volumeChangeCallback.
            roomContext?.setKtvHandler(volumeChangeCallback)

        }

        return view
    }
 override fun onDestroyView() {
    super.onDestroyView()
    // Teardown mirrors onCreateView: the countdown, game, speak views, dialog and both observers
    // are released before the EventBus registration is dropped.
    roomContext?.setVolumeCallback(null)
    countDownTask?.cancelTask()
    countDownTask = null
    sudView?.releaseSudGame()
    speakViewManager?.destroy()
    inputMethodDialog?.dismiss()
    roomContext?.getMessageList()?.removeObserver(msgObserver)
    roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
    EventBus.getDefault().unregister(this)
}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onBackPressed: VoiceEvent.onBackPressed?) {
        // Acts only while resumed is true, so a back press posted at any other time does not exit
        // the room.
        if (resumed) {
            exitRoom()
        }
    }

    override fun onPause() {
        super.onPause()
        // The input dialog is dismissed whenever the fragment pauses, so it does not stay open
        // behind a backgrounded screen.
        inputMethodDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        sudView?.resume()
    }

    fun showWaitTime(stringRes: Int, seconds: Long) {
        // The argument is divided by 1000, so callers pass milliseconds; 125000 gives a 125-second
        // countdown.
        val time = (seconds / 1000).toInt()
        // Any earlier countdown is cancelled first so only one task writes to the title.
        if (countDownTask != null) {
            countDownTask?.cancelTask()
            countDownTask = null
        }
        countDownTask = CountDownTaskManager.CountDownTask(time, object : CountDownTaskManager.CountDownTaskListener {
            override fun onStart(millisUntilFinished: Int) {
                // The Int count is treated as seconds: 125 splits into 2 minutes and 5 seconds,
                // and since 5 is at most 9 the ":0" separator branch is used; 45 has no minutes
                // and more than 9 seconds, so it is shown as the plain number.
                if (millisUntilFinished % 60 <= 9) {
                    if (millisUntilFinished / 60 > 0) {
                        roomTitleView?.text = MessageUtils.getString(stringRes, MessageFormatUtil.formatIntPair(millisUntilFinished / 60, millisUntilFinished % 60, "0", ":0"))
                    } else {
                        roomTitleView?.text = MessageUtils.getString(stringRes, GeneralUtils.concatIntString(millisUntilFinished % 60, "0"))
                    }
                } else {
                    if (millisUntilFinished / 60 > 0) {
                        roomTitleView?.text = MessageUtils.getString(stringRes, MessageFormatUtil.formatIntPair(millisUntilFinished / 60, millisUntilFinished % 60, "0", ":"))
                    } else {
                        roomTitleView?.text = MessageUtils.getString(stringRes, (millisUntilFinished % 60).toString());
                    }
                }
            }

            // Same formatting as onStart, applied on each tick so the title follows the remaining
            // seconds.
            override fun onTick(currentCount: Int) {
                if (currentCount % 60 <= 9) {
                    if (currentCount / 60 > 0) {
                        roomTitleView?.text = MessageUtils.getString(stringRes, MessageFormatUtil.formatIntPair(currentCount / 60, currentCount % 60, "0", ":0"))
                    } else {
                        roomTitleView?.text = MessageUtils.getString(stringRes, GeneralUtils.concatIntString(currentCount % 60, "0"))
                    }
                } else {
                    if (currentCount / 60 > 0) {
                        roomTitleView?.text = MessageUtils.getString(stringRes, MessageFormatUtil.formatIntPair(currentCount / 60, currentCount % 60, "0", ":"))
                    } else {
                        roomTitleView?.text = MessageUtils.getString(stringRes, (currentCount % 60).toString())
                    }
                }
            }

            // The Long tick and onFinish do nothing, so the title keeps its last text when the
            // countdown ends.
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {

            }

        })
        countDownTask?.startTask()
    }

    fun scrollToBottom() {
        try {
            // Targets the last adapter position, or 0 when there is no adapter; any exception from
            // the list is printed and swallowed.
            messageList?.scrollToPosition(messageAdapter?.itemCount?.minus(1) ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun exitRoom() {
        var isWathchInputEnbaled = false;
        // When the watch state allows input, back is turned into a page-scroll event and the room
        // is not left.
        var watchData = roomContext?.getWatchLiveData()?.value
        if (watchData is ChampionshipsEvent.ChampionshipsWatch) {
            isWathchInputEnbaled = watchData.isInputEnabled
        }
        if (isWathchInputEnbaled) {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
            return
        }
        var isFailed = false
        var championshipsInFo = roomContext?.getChampionshipsInfoLiveData()?.value as? ChampionshipsInFo
        // The user counts as failed when their id appears in the championship's lose_rank_list;
        // missing info or a missing list leaves isFailed false.
        if (championshipsInFo != null && championshipsInFo.lose_rank_list != null) {
            championshipsInFo.lose_rank_list?.forEach {
                if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), it)) {
                    isFailed = true
                }
            }
        }
        // A player still in the running gets a confirm dialog; isFailed is always false on this
        // branch, and isInit tells the dialog whether game_status is still INIT.
        if (roomContext?.isSelfInChampionship() == true && !isFailed) {
            var isInit = (roomContext?.getChampionshipsInfoLiveData()?.value as? ChampionshipsInFo)?.game_status == ChampionshipsRegisterAction.INIT
            context?.let {
                QuitChampionShipsDialog(it, isFailed, false, isInit, roomContext?.getGameType()
                        ?: "", sudView).show()
            }
        } else {
            // Eliminated players and spectators leave at once, after the exit is reported as
            // either a failure exit or a spectator exit.
            if (isFailed) {
                ReportUtils.appFunctionModule("趣味游戏", roomContext?.getGameType()
                        ?: "", "游戏失败退出")
            } else {
                ReportUtils.appFunctionModule("趣味游戏", roomContext?.getGameType()
                        ?: "", "游戏观战退出")
            }
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(releaseSudGame: VoiceEvent.releaseSudGame?) {
        // Releases the game on request over EventBus, separately from view teardown.
        sudView?.releaseSudGame()
    }


    //region-----------------------------------callback and observer-----------------------------------

    val msgObserver = object : MsgObserver {

        override fun onAdd(you: Int, element: ServerActionRoomChat) {
            // A message without a sender is checked with an empty id.
            isSelfMessage = CommonHelper.isCurrentUser(element.msgUser?.id ?: "");
            roomMessages.addMsg(element,false)
            // The new message is appended, so only the last row is announced as inserted before
            // the optional scroll.
            messageAdapter?.let { it.notifyItemInserted(it.itemCount - 1) }
            if (autoScrollEnabled) {
                scrollToBottom()
            }
        }

        override fun onClear() {
            roomMessages.clearMsg()
            // Clears and removals refresh the whole list rather than single rows.
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRemove(element: ServerActionRoomChat) {
            roomMessages.removeMsg(element)
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRefresh() {
            messageAdapter?.notifyDataSetChanged()
        }

    }
    val roomMembersObserver = object : EmptyRoomMembersObserver() {

        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
            // Only a role update for the member whose id equals the room code redraws the chat
            // list.
            if (user.id == roomContext?.getRoomCode()) {
                messageAdapter?.notifyDataSetChanged()
            }
        }

    }

    private val volumeChangeCallback = object : IKTVApiEventHandler() {
        override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            try {
                // Volume reports are queued through post with the speaker array instead of being
                // handled inline; a failure to post is printed and dropped.
                post(BridgeEventTask(11, speakers, this@WarRoomFragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    //end region
}
