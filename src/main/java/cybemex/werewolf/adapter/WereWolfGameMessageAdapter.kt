/*
 * Feeds a RecyclerView with game chat messages kept in two capped lists, one for players and one
 * for observers, and shows whichever is active. addMessage stamps each message with the room's
 * sunset state and routes it to one list. The add helpers evict the oldest entry at the cap and
 * send item notifications only when that list is on screen. The switch methods repoint mData and
 * refresh the whole view, and each message type string maps to a view type that onCreateViewHolder
 * turns into a holder.
 */
package cybemex.werewolf.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mirezo.action.Destroyable

import java.util.LinkedList

import cybemex.project.common.tool.DialogManager
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.model.WereWolfGameMessage
import cybemex.werewolf.model.viewholder.WereWolfBaseMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfGiftFirsTMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfGiftMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfGraphicViewHolder
import cybemex.werewolf.model.viewholder.WereWolfInviteMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfJudgerMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfJudgerReplayMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfJudgerVoteMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfLotteryMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfMemberMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfMvpMsgViewHolder
import cybemex.werewolf.model.viewholder.WereWolfSystemMsgViewHolder

class WereWolfGameMessageAdapter(private var mWolfGameContext: WereWolfRoomContext) : RecyclerView.Adapter<WereWolfBaseMsgViewHolder>(), Destroyable {

    companion object {
        private const val TAG = "WereWolfGameMessageAdap"

        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder; a code
         * missing from the latter falls back to the system holder.
         */
        private const val MSG_MEMBER = 1
        private const val MSG_MEMBER_GIFT = 2
        private const val MSG_SYSTEM = 3
        private const val MSG_JUDGE = 4
        private const val MSG_JUDGE_VOTE = 5
        private const val MSG_JUDGE_REPLAY = 6
        private const val MSG_LOTTERY = 7
        private const val MSG_MVP =8
        private const val MSG_MEMBER_INVITE = 9
        private const val MSG_GRAPHIC = 10
        private const val MSG_MEMBE_RGIFT_FIRST =11
        private const val REPLAY_DIALOG = "REPLAY_DIALOG"

    }

    private val nativeMessages = LinkedList<WereWolfGameMessage>()
    private val playerMessages = LinkedList<WereWolfGameMessage>()
    private val observerMessages = LinkedList<WereWolfGameMessage>()
    /**
     * An alias of the displayed list, not a copy: item count, binding and view types all read
     * through it, so it must match what isObserver says.
     */
    private var mData: LinkedList<WereWolfGameMessage> = playerMessages
    /**
     * Tells the add helpers whether their list is on screen and so needs notifications.
     */
    private var isObserver = false
    private val mDialogManager = DialogManager()


    private val mPlayerMessageMaxSize: Int
    private val mObserverMessageMaxSize: Int

    /**
     * Caps are read once at construction, so later changes in the room context do not resize the
     * lists.
     */
    init {
        mPlayerMessageMaxSize = mWolfGameContext.getmWereWolfPlayerMessageMaxCount()
        mObserverMessageMaxSize = mWolfGameContext.getmWereWolfObserverMessageMaxCount()
        mData = playerMessages// default
    }


    // 观战消息和死亡频道消息进入观战列表，其余进入玩家列表
    fun addMessage(message: WereWolfGameMessage?) {
        // A null message is ignored. The sunset flag is set before routing. Types observer_default
        // and observer_lottery, and any message on the death channel, go to the observer list; all
        // others go to the player list.
        message?.apply {
            setSunSet(mWolfGameContext.isSunSet())
            if (!TextUtils.equals("observer_default", type)
                    && !TextUtils.equals("observer_lottery", type)
                    && !TextUtils.equals("death", channel)) {
                addIntoPlayerMessage(message)
            } else {
                addIntoObserverMessage(message)
            }
        }
    }

    private fun addIntoObserverMessage(message: WereWolfGameMessage) {
        // With a cap of 200 and 200 stored messages, the oldest is dropped and position 0 is
        // reported removed, then the new one is appended and position 199 reported inserted. A
        // hidden list changes silently until the next switch refreshes everything.
        if (observerMessages.size >= mObserverMessageMaxSize) {
            observerMessages.removeFirst()
            if (isObserver)
                notifyItemRemoved(0)
        }
        observerMessages.add(message)
        if (isObserver) {
            notifyItemInserted(observerMessages.size - 1)
        }
    }

    /**
     * Mirrors the observer helper, notifying only while player messages are shown.
     */
    private fun addIntoPlayerMessage(message: WereWolfGameMessage) {
        if (playerMessages.size >= mPlayerMessageMaxSize) {
            playerMessages.removeFirst()
            if (!isObserver)
                notifyItemRemoved(0)
        }
        playerMessages.addLast(message)
        if (!isObserver) {
            notifyItemInserted(playerMessages.size - 1)
        }
    }

    fun updateDayState() {
    }

    fun switchToObserverMessage() {
        isObserver = true
        mData = observerMessages
        notifyDataSetChanged()
    }

    fun switchToPlayerMessage() {
        isObserver = false
        mData = playerMessages
        notifyDataSetChanged()
    }

    /**
     * Drops observer history, unlike switchToPlayerMessage, which keeps it for switching back.
     */
    fun switchToPlayerMessageAndClearObserver() {
        isObserver = false
        mData = playerMessages
        observerMessages.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Some types share a layout: observer_default uses the member one, observer_lottery and
        // lottery share the lottery one, judge_red and judge_blue share the judge one. Any
        // unlisted type becomes MSG_SYSTEM.
        return when (mData[position].type) {
            "member" -> MSG_MEMBER
            "member_mvp" -> MSG_MVP
            "observer_default" -> MSG_MEMBER
            "observer_lottery" -> MSG_LOTTERY
            "lottery" -> MSG_LOTTERY
            "judge_red",
            "judge_blue" -> MSG_JUDGE
            "member_gift" -> MSG_MEMBER_GIFT
            "judge_vote" -> MSG_JUDGE_VOTE
            "judge_replay" -> MSG_JUDGE_REPLAY
            "member_first_gift" -> MSG_MEMBE_RGIFT_FIRST
            "type_graphic" -> MSG_GRAPHIC
            "member_invite" -> MSG_MEMBER_INVITE
            else -> MSG_SYSTEM
        }
    }

    override fun onBindViewHolder(holder: WereWolfBaseMsgViewHolder, position: Int) {
        val msg = mData[position]
        // Every holder gets its message, but bind runs only while the holder's room context has an
        // Android context; otherwise its views are left as they were.
        holder.message = msg
        if (holder.roomContext != null && holder.roomContext!!.getAndroidContext() != null) {
            holder.bind(msg)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): WereWolfBaseMsgViewHolder {
        return when (viewType) {
            MSG_MEMBER -> WereWolfMemberMsgViewHolder(mWolfGameContext, group)
            MSG_MEMBER_GIFT -> WereWolfGiftMsgViewHolder(mWolfGameContext, group)
            MSG_MEMBE_RGIFT_FIRST -> WereWolfGiftFirsTMsgViewHolder(mWolfGameContext, group)
            MSG_SYSTEM -> WereWolfSystemMsgViewHolder(mWolfGameContext, group)
            MSG_JUDGE -> WereWolfJudgerMsgViewHolder(mWolfGameContext, group)
            // Vote and replay holders reuse judge layout parts: the vote holder shows only
            // voteLayout, while the replay holder shows the container with horizontal padding
            // twice the vertical (padding 8 gives 16, 8, 16, 8) and a replay text whose click
            // calls showReplayDialog.
            MSG_JUDGE_VOTE -> {
                val holder = WereWolfJudgerVoteMsgViewHolder(mWolfGameContext, group)
                holder.apply {
                    container.visibility = View.GONE
                    voteLayout.visibility = View.VISIBLE
                }
                holder
            }
            MSG_JUDGE_REPLAY -> {
                val holder = WereWolfJudgerReplayMsgViewHolder(mWolfGameContext, group)
                holder.apply {
                    container.visibility = View.VISIBLE
                    val padding = WereWolfJudgerMsgViewHolder.paddingPx
                    container.setPadding(padding * 2, padding, padding * 2, padding)
                    voteLayout.visibility = View.GONE
                    replayText.visibility = View.VISIBLE
                    replayText.setOnClickListener {
                        showReplayDialog()
                    }
                }
                holder
            }
            MSG_LOTTERY -> {
                val holder = WereWolfLotteryMsgViewHolder(mWolfGameContext, group)
                holder
            }
            MSG_MVP -> {
                val holder = WereWolfMvpMsgViewHolder(mWolfGameContext, group)
                holder
            }
            MSG_MEMBER_INVITE -> {
                val holder = WereWolfInviteMsgViewHolder(mWolfGameContext, group)
                holder
            }
            MSG_GRAPHIC -> {
                val holder = WereWolfGraphicViewHolder(mWolfGameContext, group)
                holder
            }
            else -> WereWolfSystemMsgViewHolder(mWolfGameContext, group)
        }
    }

    /**
     * Attach, detach and recycle events are forwarded to the holder's own hooks; recycling runs
     * the base adapter logic first.
     */
    override fun onViewAttachedToWindow(holder: WereWolfBaseMsgViewHolder) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: WereWolfBaseMsgViewHolder) {
        holder.onDetached()
    }

    override fun onViewRecycled(holder: WereWolfBaseMsgViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * mData is one of the two lists, so clearing it empties the displayed list before the notify;
     * the other lists are then emptied too.
     */
    fun clearAll() {
        mData.clear()
        notifyDataSetChanged()
        nativeMessages.clear()
        playerMessages.clear()
        observerMessages.clear()
    }

    override fun destroy() {
    }


}
