/*
 * Renders chat messages held in an ObservableAdapterMap and turns the map's change callbacks into
 * RecyclerView notifications. The adapter registers itself as the map's observer on construction
 * and is detached by destroy(). Each message's numeric type selects its view holder, and binding
 * is left to that holder's bindData. When a message is added, the list either jumps to the bottom
 * or, if isScrollToBottom is false, counts the message toward a new-message tip label.
 * isScrollToBottomBySelf records whether the latest added message came from the signed-in user.
 */
package cybemex.project.voice.adapter.message

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.nornedex.GlobalUserState

import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.ObservableAdapterMap
import cybemex.project.voice.adapter.message.holder.VoiceBaseMessageViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceEmojiViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceGraphicViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceImageViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceInviteViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceJoinLeaveViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceLotteryViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceMemberViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceSendFirstViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceSmallGameViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceSpyMsgViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceSystemViewHolder
import cybemex.project.voice.adapter.message.holder.VoiceVideoInviteViewHolder
import cybemex.project.voice.view.FlexibleRecycleView

import unnamed.LogStringUtils

class VoiceMessageAdapter(
    private val tag: String,
    private val mContext: Context?,
    private val listMsg: FlexibleRecycleView?,
    private val messageList: ObservableAdapterMap<Long, SystemMessageItem>?,
    private val mTvNewMsgTips: AppCompatTextView?,
    private val mVoiceRoomPageNum: Int?,
) : RecyclerView
    .Adapter<RecyclerView.ViewHolder>(), ObservableAdapterMap.Observer<SystemMessageItem> {

    // Written after every addition. It is true only when the added item's user id equals the
    // non-empty current user id, and this class never reads it.
    var isScrollToBottomBySelf: Boolean = false
    /** 新消息数量 */
    var mNewMsgNum = 0

    /** 是否需要滚动到底部 */
    var isScrollToBottom = true

    // Every constructor reaches this block because the secondary ones delegate to the primary.
    // Pair each construction with destroy(), which unregisters the adapter.
    init {
        messageList?.register(this)
    }

    // Same as the primary constructor, with the last three arguments in a different order.
    constructor(
        tag: String,
        context: Context?,
        listMsg: FlexibleRecycleView?,
        tvNewMsgTips: AppCompatTextView?,
        voiceRoomPageNum: Int?,
        messageList: ObservableAdapterMap<Long, SystemMessageItem>?
    ) : this(tag, context, listMsg, messageList, tvNewMsgTips, voiceRoomPageNum)

    // With no tip label, initNewMsgTips does nothing and additions only scroll.
    constructor(
        tag: String,
        context: Context?,
        listMsg: FlexibleRecycleView?,
        messageList: ObservableAdapterMap<Long, SystemMessageItem>?
    ) : this(tag, context, listMsg, messageList, null, 0)

    private fun initNewMsgTips(item: SystemMessageItem) {
        // Counts only messages with an empty exhibitionType and type 1 or 7. The label is the
        // count plus a suffix string up to 99 (for example, 5 gives "5" followed by the
        // new-message text), and from 100 on it is a separate fixed string.
        if (null != mTvNewMsgTips && TextUtils.isEmpty(item.exhibitionType) &&
            (item.type == 1 || item.type == 7)
        ) {
            mNewMsgNum += 1
            mTvNewMsgTips.text = if (mNewMsgNum < 100) {
                LogStringUtils.concat(
                    mNewMsgNum.toString(),
                    mContext?.resources?.getString(R.string.strip_new_message)
                )
            } else {
                mContext?.resources?.getString(R.string.new_message_nine_nine_plus)
            }
            // The label is shown only on page numbers 2 and 3. Any other page, including null,
            // hides it while the count still grows.
            if (mVoiceRoomPageNum != null && mVoiceRoomPageNum == 2) {
                mTvNewMsgTips.visibility = View.VISIBLE
            } else if (mVoiceRoomPageNum != null && mVoiceRoomPageNum == 3) {
                mTvNewMsgTips.visibility = View.VISIBLE
            } else {
                mTvNewMsgTips.visibility = View.GONE
            }
        }
    }

    private fun moveToPosition(
        manager: WrapContentLinearLayoutManager,
        mRecyclerView: RecyclerView,
        n: Int
    ) {
        // Any exception, such as a null child at the computed index, ends the move without
        // scrolling.
        try {
            val firstItem = manager.findFirstVisibleItemPosition()
            val lastItem = manager.findLastVisibleItemPosition()
            // For target n and visible rows 10 to 20: n ≤ 10 uses scrollToPosition, n = 14 scrolls
            // by the top of child 4 so the row lands at the top edge, and n = 25 uses
            // scrollToPositionWithOffset with offset 0.
            when {
                n <= firstItem -> {
                    mRecyclerView.scrollToPosition(n)
                }
                n <= lastItem -> {
                    val top = mRecyclerView.getChildAt(n - firstItem)!!.top
                    mRecyclerView.scrollBy(0, top)
                }
                else -> {
                    manager.scrollToPositionWithOffset(n, 0)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun resetNewMsgTips() {
        if (null != mTvNewMsgTips) {
            mNewMsgNum = 0
            mTvNewMsgTips.visibility = View.GONE
        }
    }


    fun destroy() {
        messageList?.unregister(this)
    }

    override fun getItemCount(): Int {
        // A null map gives an empty list.
        return messageList?.size() ?: 0
    }

    // The message's type is the view type. A missing item gives -1, which onCreateViewHolder sends
    // to the system holder through its else branch.
    override fun getItemViewType(position: Int): Int {
        var item: SystemMessageItem? = messageList?.getIndex(position)
        return item?.type ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws unless the holder is a VoiceBaseMessageViewHolder. item is null when the
        // map is null.
        holder as VoiceBaseMessageViewHolder
        var item = messageList?.getIndex(position)
        holder.bindData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 12 and 13 share one holder, and unknown types fall back to the system holder, as
        // type 2 does. Only the member holder receives the adapter tag.
        when (viewType) {
            2 -> {
                return VoiceSystemViewHolder(parent)
            }
            1 -> {
                return VoiceMemberViewHolder(parent, tag)
            }
            8 -> {
                return VoiceEmojiViewHolder(parent)
            }
            7 -> {
                return VoiceImageViewHolder(parent)
            }
            9 -> {
                return VoiceInviteViewHolder(parent)
            }
            4 -> {
                return VoiceSmallGameViewHolder(parent)
            }
            5 -> {
                return VoiceSpyMsgViewHolder(parent)
            }
            14 -> {
                return VoiceJoinLeaveViewHolder(parent)
            }
            16 -> {
                return VoiceSendFirstViewHolder(parent)
            }
            11 -> {
                return VoiceLotteryViewHolder(parent)
            }
            12, 13 -> {
                return VoiceVideoInviteViewHolder(parent)
            }
            15 -> {
                return VoiceGraphicViewHolder(parent)
            }
            else -> {
                return VoiceSystemViewHolder(parent)
            }
        }
    }

    /**
     * 聊天信息清空
     */
    override fun onMessageClear(count: Int) {
        // Reports rows 0 through count-1 as removed.
        this.notifyItemRangeRemoved(0, count)
    }

    /**
     * 聊天消息移除
     */
    override fun onMessageRemovedRange(start: Int, end: Int) {
        // end is exclusive: start 3 and end 7 remove four rows, 3 to 6.
        this.notifyItemRangeRemoved(start, end - start)
    }

    fun smoothMoveToPosition(position: Int) {
        val mRecyclerView = listMsg
        if (mRecyclerView?.layoutManager == null) {
            return
        }
        // Returns early without a layout manager. This cast throws for any manager type other than
        // WrapContentLinearLayoutManager.
        val layoutManager = mRecyclerView.layoutManager as WrapContentLinearLayoutManager?
        if (layoutManager != null) {
            moveToPosition(layoutManager, mRecyclerView, position)
        }
    }

    fun toBottom() {
        try {
            // An empty list gives position -1. Any failure, including a null listMsg, is printed,
            // and the tip is then left as it was.
            listMsg!!.scrollToPosition(itemCount - 1)
            resetNewMsgTips()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 正常添加
     */
    override fun onMessageAdded(position: Int, item: SystemMessageItem?) {
        // The notification comes first so the new row exists before toBottom scrolls to it. A null
        // item is neither scrolled past nor counted.
        this.notifyItemInserted(position)
        if (isScrollToBottom) {
            toBottom()
        } else if (item != null) {
            initNewMsgTips(item)
        }
        // A message with no user gives an empty id, so it never matches the current user.
        val userId = if (item?.user == null) "" else item.user?.id
        val mId = GlobalUserState.getGlobalState().userId
        isScrollToBottomBySelf = !TextUtils.isEmpty(mId) && TextUtils.equals(mId, userId)
    }

    /**
     * 移除
     */
    override fun onMessageRemoved(position: Int, item: SystemMessageItem?) {
        // Only the position drives the notification, and item is not used.
        this.notifyItemRemoved(position)
    }

    /**
     * 更新某一项
     */
    override fun onMessageUpdated(position: Int, item: SystemMessageItem?) {
        // Rebinds just this row through onBindViewHolder.
        this.notifyItemChanged(position)
    }
}
