/*
 * Runs the screen of a bounty tournament room on top of SudRoomFragment. onCreateView finds the
 * room context by walking the context wrappers and binds the views. It then subscribes to the
 * room's LiveData for countdown, ranking and match info, and feeds each change into the adapters,
 * labels and a countdown task. Chat keeps its own RoomMessageList, which msgObserver keeps in step
 * with the room's list. Listeners and observers added in onCreateView are removed in onDestroy.
 * Every exit path, whether the back arrow, the system back event or the room's destroy callback,
 * goes through exitTournament, which either posts the exit event at once or asks for confirmation
 * first.
 */
package cybemex.project.hig.bounty.fragment

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import kotlin.jvm.internal.Ref

import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.engine.context.EmptyRoomMembersObserver
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.adapter.RompetitionsAdapter
import cybemex.project.hig.bounty.adapter.RompetitionsAdapterKnockout
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.bounty.context.BountyRoomContextWrapper
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog
import cybemex.project.hig.bounty.dialog.QuitBountyDialog
import cybemex.project.hig.sud.fragment.SudRoomFragment
import cybemex.project.hig.sud.view.EightPeopleWarView
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.view.FlexibleRecycleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BountyTournamentClickListener
import unnamed.GeneralUtils
import unnamed.CommonHelper

class BountyTournamentFragment : SudRoomFragment() {
    var competitionsView: RecyclerView? = null
    var knockoutView: RecyclerView? = null
    var roomIdView: TextView? = null
    var roomAwaitView: TextView? = null
    var messageRecycler: FlexibleRecycleView? = null
    var entrantsView: ImageView? = null
    var backView: ImageView? = null
    var messageBgView: View? = null
    var bottomButton: ImageView? = null
    var watchView: TextView? = null
    var againstView: TextView? = null
    var notEliminatedView: TextView? = null
    var skyView: TextView? = null
    var skyImage: ImageView? = null
    var newsImage: ImageView? = null
    var clearMsgView: ImageView? = null
    var championView: EightPeopleWarView? = null
    var matchupsUnderView: TextView? = null
    var giftImage: ImageView? = null
    /**
     * The single running countdown. startWaitCountDown cancels it before making a new one, and
     * onDestroy cancels it.
     */
    var countDownTask: CountDownTaskManager.CountDownTask? = null
    @JvmField
    var roomContext: BountyRoomContext? = null
    /**
     * Dismissed in onDestroyView, and in onPause unless the all-game-over value is present.
     */
    var inputDialog: BountyInputMethodDialog? = null
    /**
     * Recomputed for each added message by comparing the sender id with the current user; a
     * message with no sender is checked with an empty id.
     */
    var isSelfMessage = false
    var messageAdapter: TrainingRoomMessageAdapter? = null
    val competitionsAdapter = RompetitionsAdapter()
    val knockoutAdapter = RompetitionsAdapterKnockout()
    /**
     * True while the last row is visible, as recomputed on every scroll. New messages scroll the
     * list only while it holds, and the jump button sets it back to true.
     */
    var autoScroll = true
    /** Set by BountyTournamentKeyboardObserver: whether the list was at its bottom when the last slide ended. */
    var slidToBottom = true
    var restoreOnKeyboardDismiss = false
    /** The jump-to-bottom button, hidden while the list is at its bottom. */
    val arrowView: ImageView? get() = bottomButton
    /**
     * Local mirror of the room's chat list. It is assigned only when the room context supplies a
     * list, so the code that uses it checks isInitialized first.
     */
    lateinit var messageList: RoomMessageList
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_fragment_bounty_tournament_room, container, false)
        // Without a view context the room exit event is posted and the bare layout is returned.
        // Nothing is bound and EventBus is not registered.
        if (viewContext == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            return root
        }
        root?.let {
            EventBus.getDefault().register(this)
            // walk up the context chain until the room context wrapper is found
            var baseContext: Context? = context
            var wrapper: BountyRoomContextWrapper? = null
            // Stops at the first wrapper that is a BountyRoomContextWrapper. It also stops once
            // the base context is no longer a ContextWrapper, and in that case wrapper stays null.
            while (baseContext is ContextWrapper) {
                if (baseContext is BountyRoomContextWrapper) {
                    wrapper = baseContext
                    break
                }
                baseContext = baseContext.baseContext
            }
            this.roomContext = wrapper?.bountyContext
            //競争信息
            matchupsUnderView = root.findViewById(R.id.liv_matchups_under)
            championView = root.findViewById(R.id.epwv_cham)
            //消息
            messageRecycler = root.findViewById(R.id.list_message)
            bottomButton = root.findViewById(R.id.btn_to_bottom)
            //清空
            clearMsgView = root.findViewById(R.id.iv_clear_msg)
            //返回按钮
            backView = root.findViewById(R.id.iv_back)
            //等待提示
            roomAwaitView = root.findViewById(R.id.ltv_room_await)
            //消息框背景
            messageBgView = root.findViewById(R.id.view_message_bg)
            competitionsView = root.findViewById(R.id.rv_competitions)
            knockoutView = root.findViewById(R.id.rv_knockout)
            //房间号
            roomIdView = root.findViewById(R.id.ltv_room_id)
            entrantsView = root.findViewById(R.id.iv_entrants)
            //观战
            watchView = root.findViewById(R.id.ltv_room_watch)
            root.findViewById<ImageView>(R.id.iv_room_watch)
            //对战
            againstView = root.findViewById(R.id.ltv_room_against)
            //晋级
            notEliminatedView = root.findViewById(R.id.ltv_not_eliminated)
            //天空
            skyView = root.findViewById(R.id.ltv_sky)
            skyImage = root.findViewById(R.id.liv_sky)
            newsImage = root.findViewById(R.id.liv_news)
            giftImage = root.findViewById(R.id.liv_gift)
            // Loads the image named by the room's getRoomName2 into the sky image, showing
            // ic_bounty_sky_bg as the placeholder.
            PicassoUtils.loadPlaceholderSized(
                skyImage?.context,
                this.roomContext?.getRoomName2(),
                skyImage,
                R.drawable.ic_bounty_sky_bg
            )
            // Two-column grid. Item animations are turned off so that the notifyDataSetChanged
            // calls from the observers redraw without change animations.
            competitionsView?.let { view ->
                view.layoutManager = WrapContentGridLayoutManager(view.context, 2)
            }
            competitionsView?.adapter = competitionsAdapter
            competitionsView?.itemAnimator = null
            competitionsView?.addItemDecoration(SpaceItemDecoration(ScreenUtils.dip2px(2.0f)))

            // Built with the competitions list's context, so this is null if that view is missing
            // from the layout.
            knockoutView?.layoutManager = WrapContentLinearLayoutManager(competitionsView?.context)
            knockoutView?.adapter = knockoutAdapter
            knockoutView?.itemAnimator = null
            knockoutView?.addItemDecoration(SpaceItemDecoration(ScreenUtils.dip2px(2.0f)))
            //显示房间号
            roomIdView?.text = this.roomContext?.getRoomId()
            //倒计时
            this.roomContext?.let { room ->
                room.observeLiveData(room.getCountdownLiveData(), Observer { millis: Int? ->
                    startWaitCountDown(room.getMatchLiveData()?.value?.game_status ?: 0, (millis ?: 0).toLong())
                })
            }
            //当前排名
            this.roomContext?.let { room ->
                room.observeLiveData(room.getRankingLiveData(), Observer {
                    competitionsAdapter.notifyDataSetChanged()
                })
            }

            competitionsAdapter.roomContext = this.roomContext
            knockoutAdapter.roomContext = this.roomContext
            championView?.setSudRoomContext(this.roomContext)
            backView?.setOnClickListener {
                exitTournament()
            }

            var mit = false
            //比赛信息
            matchupsUnderView?.setOnClickListener {
                if (mit) {
                    mit = false
                    return@setOnClickListener
                }
                mit = true
            }

            // The click listener's input kind makes the input dialog on first use, then shows it.
            entrantsView?.setOnClickListener(BountyTournamentClickListener(this, 5))
            // Scrolls to the last row, turns auto-scroll back on and hides the button until the
            // next upward scroll.
            bottomButton?.setOnClickListener {
                scrollToBottom()
                autoScroll = true
                bottomButton?.visibility = View.GONE
            }
            // Clears only the local mirror; the room context's own list is untouched.
            clearMsgView?.setOnClickListener {
                if (this::messageList.isInitialized) {
                    messageList.clearMsg()
                    messageAdapter?.notifyDataSetChanged()
                }
            }
            // A null match value is ignored. Otherwise the eliminated label, the stage text and
            // the knockout list are all refreshed from the same value.
            this.roomContext?.let { room ->
                room.observeLiveData(room.getMatchLiveData(), Observer { bountyInFo: BountyInFo? ->
                    if (bountyInFo != null) {
                        updateEliminatedView(bountyInFo)
                        matchupsUnderView?.text = getKnockoutStageText(bountyInFo.game_status)
                        knockoutAdapter.notifyDataSetChanged()
                    }
                })
            }
            // The room's destroy callback is routed into the same exit flow as the back arrow.
            this.roomContext?.tournamentListener = object : BountyTournamentListener {
                override fun onDestroy() {
                    exitTournament()
                }
            }
            // The promotion list opens on the round actions; onDestroy's resetTournamentState drops it.
            this.roomContext?.setTournamentListener(BountyTournamentActionObserver(this, Ref.ObjectRef()))
            messageRecycler?.setObserver(BountyTournamentKeyboardObserver(this@BountyTournamentFragment))
            // Worked example with 10 rows, where totalItemCount is 9: scrolling up with last
            // visible 7 shows the button, and scrolling down to 9 hides it. The listener does
            // nothing unless the layout manager is a WrapContentLinearLayoutManager.
            messageRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager =
                        recyclerView.layoutManager as? WrapContentLinearLayoutManager ?: return
                    val lastVisibleItem = manager.findLastVisibleItemPosition()
                    // On an empty list this is -1, and findLastVisibleItemPosition returns
                    // NO_POSITION (-1), so autoScroll stays true.
                    val totalItemCount = manager.itemCount - 1
                    autoScroll = lastVisibleItem >= totalItemCount
                    // Scrolling up while above the last item shows the jump button, and scrolling
                    // down to the last item hides it.
                    if (lastVisibleItem <= totalItemCount - 1 && dy < 0) {
                        bottomButton?.visibility = View.VISIBLE
                        return
                    }
                    if (dy > 0 && lastVisibleItem >= totalItemCount) {
                        bottomButton?.visibility = View.GONE
                    }
                }
            })
            this.roomContext?.getOnlineMemberHelper()?.addObserver(roomMembersObserver)
            // Shows or hides the message list and its background together, based on the list's
            // current visibility.
            newsImage?.setOnClickListener {
                val visibility = if (messageRecycler?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                messageRecycler?.visibility = visibility
                messageBgView?.visibility = visibility
            }
            // The dialog opens with the current game status, or 0 without a room. Its confirm
            // callback is handled by BountyTournamentGiftListener.
            giftImage?.setOnClickListener {
                context?.let { ctx ->
                    GiftAnimSelectDialog(ctx, roomContext?.getGameStatus() ?: 0).also { it.setGiftAnimSelectListener(BountyTournamentGiftListener(this)) }.show()
                }
            }
            // If the room has no message list, messageList stays uninitialized. The message
            // adapter, its layout manager and msgObserver are then never set.
            this.roomContext?.getMessageList()?.let { RoomMessageList().setNewData(it) }?.let {
                messageList = it
            }
            if (this::messageList.isInitialized) {
                messageAdapter = TrainingRoomMessageAdapter(messageList)
                messageRecycler?.adapter = messageAdapter
                messageRecycler?.layoutManager = WrapContentLinearLayoutManager(context)
                messageRecycler?.itemAnimator = null
                // Registered on the room's list and removed again in onDestroy.
                this.roomContext?.getMessageList()?.addObserver(msgObserver)
            }
            // Sets the first icon from the game status; values other than 0 and 1 leave the
            // layout's image in place.
            updateGiftIcon(this.roomContext?.getGameStatus() ?: 0)
        }
        return root
    }

    /**
     * Cancels the countdown and calls resetTournamentState on the room context. It then detaches
     * the message and member observers that onCreateView attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countDownTask?.cancelTask()
        countDownTask = null
        roomContext?.resetTournamentState()
        roomContext?.getMessageList()?.removeObserver(msgObserver)
        roomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        inputDialog?.dismiss()
    }

    /**
     * Mirrors each change to the room's chat list into messageList and redraws the adapter.
     */
    val msgObserver = object : MsgObserver {
        override fun onAdd(index: Int, msg: ServerActionRoomChat) {
            isSelfMessage = CommonHelper.isCurrentUser(msg.msgUser?.id ?: "")
            messageList.addMsg(msg, false)
            // The new row is announced at the adapter's last position, so an itemCount of 5 after
            // the add gives position 4.
            messageAdapter?.notifyItemInserted((messageAdapter?.itemCount ?: 1) - 1)
            if (autoScroll) {
                scrollToBottom()
            }
        }

        override fun onRemove(msg: ServerActionRoomChat) {
            messageList.removeMsg(msg)
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onRefresh() {
            messageAdapter?.notifyDataSetChanged()
        }

        override fun onClear() {
            messageList.clearMsg()
            messageAdapter?.notifyDataSetChanged()
        }
    }

    val roomMembersObserver = object : EmptyRoomMembersObserver() {
        // Redraws the whole chat list only when the changed user's id equals the room code.
        override fun onMembersRoleUpdate(changeUser: EnterRoomResult.EnterRoomUserItem) {
            if (changeUser.id == roomContext?.getRoomCode()) {
                messageAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // While no all-game-over value exists, pausing closes the input dialog.
        val bean =
            roomContext?.allGameOverLiveData?.value
        if (bean == null) {
            inputDialog?.dismiss()
        }
    }

    /**
     * The label shows only for a signed-up user when the ranking has at least 8 entries. A user
     * among the first 8 sees it only if listed in top_8_lose, and a user ranked 9th or lower
     * always sees it.
     */
    fun updateEliminatedView(bountyInFo: BountyInFo) {
        var visible = false
        val currentId = GlobalUserState.getGlobalState().userId
        val signUpData = roomContext?.getSignUpData(currentId)
        val sortUserIds = bountyInFo.score_sort_user_ids
        if (signUpData != null && sortUserIds != null && sortUserIds.size >= 8) {
            var isTop8 = false
            for (i in 0..7) {
                if (TextUtils.equals(currentId, sortUserIds[i].user_id)) {
                    isTop8 = true
                    break
                }
            }
            visible = if (isTop8) {
                bountyInFo.top_8_lose.any { TextUtils.equals(currentId, it) }
            } else {
                true
            }
        }
        notEliminatedView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 更新礼物icon
     */
    fun updateGiftIcon(state: Int) {
        // 0 shows the closed icon and 1 the open icon; any other state leaves the image as it is.
        if (state == 0) {
            giftImage?.setImageResource(R.drawable.ic_gift_anim_close)
        } else if (state == 1) {
            giftImage?.setImageResource(R.drawable.ic_gift_anim_open)
        }
    }

    /**
     * Received on the main thread. BountyTournamentGiftListener posts this event too, so other
     * screens' icons follow the choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(event: AnimationEvent.GiftAnimSwitchEvent) {
        updateGiftIcon(event.state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(backPress: VoiceEvent.onBackPressed?) {
        // Back presses are handled only while the fragment is resumed.
        if (resumed) {
            exitTournament()
        }
    }

    /**
     * Milliseconds are truncated to whole seconds, so 1999 becomes 1. The state is captured when
     * the task is made; a non-zero state blanks the text on every tick.
     */
    fun startWaitCountDown(state: Int, millisUntilFinished: Long) {
        val remain = (millisUntilFinished / 1000).toInt()
        if (countDownTask != null) {
            countDownTask?.cancelTask()
            countDownTask = null
        }
        countDownTask =
            CountDownTaskManager.CountDownTask(remain, object : CountDownTaskManager.CountDownTaskListener {
                override fun onTick(remain: Int) {
                    if (state == 0) {
                        var timeText = ""
                        // Worked values: 59 gives "00:59", 75 gives "01:15" and 3725 gives
                        // "01:02:05". Each field below 10 gets a leading zero.
                        when (remain) {
                            in 0..59 -> {
                                val second = if (remain > 9) remain else "0${remain}"
                                timeText = "00:$second"
                            }
                            in 60..3599 -> {
                                val minutes = remain / 60
                                val seconds = remain % 60
                                val first = if (minutes < 10) "0${minutes}" else minutes
                                val second = if (seconds < 10) "0${seconds}" else seconds
                                timeText = "${first}:${second}"
                            }
                            else -> {
                                val hours = remain / 3600
                                val rest = remain % 3600
                                val minutes = rest / 60
                                val seconds = rest % 60
                                val first = if (hours < 10) "0${hours}" else hours
                                val second = if (minutes < 10) "0${minutes}" else minutes
                                val third = if (seconds < 10) "0${seconds}" else seconds
                                timeText = "${first}:${second}:${third}"
                            }
                        }
                        // Only this path makes the label visible. Ticks with a non-zero state and
                        // onFinish blank the text but leave the visibility unchanged.
                        roomAwaitView?.visibility = View.VISIBLE
                        roomAwaitView?.text = timeText
                    } else {
                        roomAwaitView?.text = ""
                    }
                }

                override fun onFinish() {
                    roomAwaitView?.text = ""
                }
            })
        countDownTask?.startTask()
    }

    fun scrollToBottom() {
        try {
            // With no adapter this scrolls to position 0; any exception is printed and dropped.
            messageRecycler?.scrollToPosition(messageAdapter?.itemCount?.minus(1) ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decides how to leave the room, depending on sign-up, elimination and whether all games are
     * over.
     */
    fun exitTournament() {
        //判断当前用户是否被淘汰
        val currentId = GlobalUserState.getGlobalState().userId
        var mit = false
        val bountyInFo = roomContext?.getMatchLiveData()?.value
        // A user listed in top_8_lose of the current match value counts as eliminated.
        if (bountyInFo?.top_8_lose?.any { TextUtils.equals(currentId, it) } == true) {
            mit = true
        }
        val signUpData = roomContext?.getSignUpData(currentId)
        //当前用户信息不为空且未被淘汰
        if (signUpData != null && !mit) {
            val bountyAllGameOverBean = roomContext?.allGameOverLiveData?.value
            if (bountyAllGameOverBean != null) {
                ReportUtils.appFunctionModuleCHEXIT("全民锦标赛", roomContext?.getRoomId3() ?: "", "游戏结束退出")
                mit = true
            }
            //比赛已结束直接退出，否则弹出确认框
            if (mit) {
                GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            } else {
                // Without an attached context no dialog opens and nothing is posted.
                context?.let {
                    val isMatching =
                        bountyInFo != null && bountyInFo.game_status == 0 && !bountyInFo.isAllStart
                    QuitBountyDialog(it, isMatching) {
                        GeneralUtils.postRoomExitEvent(EventBus.getDefault())
                    }.show()
                }
            }
        } else {
            // A user who is not signed up or is eliminated always exits; the failure report is
            // sent only for the eliminated case.
            if (mit) {
                //上报被淘汰退出
                ReportUtils.appFunctionModuleCHEXIT(
                    "全民锦标赛",
                    roomContext?.getRoomId3() ?: "",
                    "游戏失败退出"
                )
            }
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        }
    }

    companion object {
        /**
         * 淘汰赛阶段文字
         */
        @JvmStatic
        fun getKnockoutStageText(stage: Int): String {
            // Statuses n and n+10 share a text, so 3 and 13 both give the 32-to-16 text. Any
            // status outside 3..7 and 13..17 yields an empty string, which clears the stage label.
            return when (stage) {
                3, 13 -> MessageUtils.getString(R.string.str_bounty_knockout_s1_s2, "32", "16")
                4, 14 -> MessageUtils.getString(R.string.str_bounty_knockout_s1_s2, "16", "8")
                5, 15 -> MessageUtils.getString(R.string.str_bounty_knockout_8_4)
                6, 16 -> MessageUtils.getString(R.string.str_bounty_knockout_4_2)
                7, 17 -> MessageUtils.getString(R.string.str_bounty_knockout_2_1)
                else -> ""
            }
        }
    }
}
