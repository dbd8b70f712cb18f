/*
 * Shows one filtered view of a room's chat messages in a recycler view and keeps it in sync with
 * the room's message list. setData supplies a RoomMessageList and onInit builds the views;
 * whichever of the two runs second calls bindData, which creates the adapter and registers
 * msgObserver with the room context's message list. New messages reach onAdd, pass the filter
 * chosen by the "type" argument, and the list follows the newest item while shouldStayAtBottom is
 * true. Scroll and keyboard callbacks from the recycler view update that flag and the
 * jump-to-bottom button, and onDestroyView unregisters the event bus and both observers.
 */
package cybemex.project.fmroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.EmptyRoomMembersObserver
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.adapter.FmRoomMessageAdapter
import cybemex.project.voice.dialog.VoiceSureDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.view.FlexibleRecycleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FMRoomMessageChildFragment : FMRoomBaseFragment() {

    /**
     * Redraws the whole list when a role update's item id equals the room code from the room
     * context.
     */
    private val roomMembersObserver = object : EmptyRoomMembersObserver() {
        override fun onMembersRoleUpdate(item: EnterRoomResult.EnterRoomUserItem) {
            if (item.id == mFmRoomContext?.getRoomCode()) {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private var mMessageView: FlexibleRecycleView? = null
    private var mButtonBottom: ImageView? = null
    private var ivClearMsg: ImageView? = null

    private var mAdapter: FmRoomMessageAdapter? = null

    /**
     * Set when a message from the current user arrives, so dismissing the keyboard afterwards
     * scrolls to the newest message; opening the keyboard clears it.
     */
    private var needToBottomAfterSendMessage = false
    /**
     * Holds whether the last finished scroll ended at the bottom; while true, new messages and an
     * opening keyboard scroll the list to its end.
     */
    private var shouldStayAtBottom = true
    /**
     * Chooses the filter in addMsgByType: 0 keeps every message, 1 drops gift, system, action and
     * lottery messages, 2 keeps gift messages, and 4 keeps the user's own gift messages; any other
     * value adds nothing.
     */
    var type = 0

    private var TAG = "FMRoomMessageChildFragment"

    private var msgObserver: MsgObserver? = object : MsgObserver {
        override fun onRefresh() {
            mAdapter?.notifyDataSetChanged()
        }

        override fun onRemove(msg: ServerActionRoomChat) {
            data.removeMsg(msg)
            mAdapter?.notifyDataSetChanged()
        }

        override fun onAdd(position: Int, msg: ServerActionRoomChat) {
            if (TextUtils.equals(msg.msgUser?.id ?: "", GlobalUserState.getGlobalState().userId)) {
                needToBottomAfterSendMessage = true
            }
            // Comparing the item count before and after the add notifies an insertion only when
            // the filter kept the message; for example, 10 items before and 11 after notifies
            // position 10.
            val countBefore = mAdapter?.itemCount ?: 0
            addMsgByType(msg)
            if ((mAdapter?.itemCount ?: 0) > countBefore) {
                mAdapter?.notifyItemInserted(countBefore)
            }
            if (shouldStayAtBottom) {
                toBottom()
            }
        }

        override fun onClear() {
            //"我的礼物"列表不清空
            if (type == 4) {
                return
            }
            data.clearMsg()
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Assigned only by setData; the observer callbacks read it directly, so they rely on bindData
     * having run after setData.
     */
    private lateinit var data: RoomMessageList

    override fun getLayoutId(): Int {
        return R.layout.fragment_fm_message_child_pager
    }

    override fun onInit(rootView: View) {
        EventBus.getDefault().register(this)
        mMessageView = rootView.findViewById(R.id.fm_message_view)
        mMessageView?.setLayoutManager(WrapContentLinearLayoutManager(context))
        mButtonBottom = rootView.findViewById(R.id.btn_to_bottom)
        ivClearMsg = rootView.findViewById(R.id.iv_clear_msg)
        initListener()
        // Data given before the view existed is bound here; otherwise setData binds it once the
        // view is built.
        if (this::data.isInitialized) {
            bindData()
        }
    }

    override fun destroy() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without saved state the current value is kept.
        type = savedInstanceState?.getInt("type") ?: type
    }

    fun initListener() {
        mButtonBottom?.setOnClickListener {
            toBottom()
            hideToBottom()
        }

        ivClearMsg?.setOnClickListener {
            showClearMsgDialog()
        }

        // A change of room owner recomputes whether the clear button is shown.
        mFmRoomContext?.observeLiveData(mFmRoomContext?.getRoomOwnerLiveData()) { info ->
            refreshClearMsg(mFmRoomContext?.selfIsRoomMaster() ?: false)
        }

        mMessageView?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            override fun onSlideToBottom() {
            }

            override fun onKeyBoardShow() {
                needToBottomAfterSendMessage = false
                if (shouldStayAtBottom) {
                    // Scrolls after a 50 ms delay, and only if the list was at the bottom when the
                    // last scroll ended.
                    post({ toBottom() }, 50)
                }
            }

            override fun onKeyBoardDismiss() {
                if (needToBottomAfterSendMessage) {
                    post({ toBottom() }, 50)
                }
            }

            // Each finished scroll shows the jump-to-bottom button when the list stops above the
            // end, and records whether new messages should keep following the end.
            override fun onSlideEnd(isBottom: Boolean) {
                if (isBottom) {
                    hideToBottom()
                } else {
                    showToBottom()
                }
                shouldStayAtBottom = isBottom
            }

            override fun onScrolled(dx: Int, dy: Int) {
            }

            override fun onScrollStopped() {

            }

            override fun onEndTouch() {

            }

            override fun onTouched() {
            }
        })
        // Added here and removed in onDestroyView.
        mFmRoomContext?.getOnlineMemberHelper()?.addObserver(roomMembersObserver)
    }

    fun setData(info: RoomMessageList) {
        this.data = info
        if (mMessageView != null) {
            bindData()
        }
    }

    fun showToBottom() {
        mButtonBottom?.visibility = View.VISIBLE
    }

    fun hideToBottom() {
        mButtonBottom?.visibility = View.GONE
    }

    fun toBottom() {
        try {
            // Targets the last index; when there is no adapter yet, position 0 is used.
            mMessageView?.scrollToPosition(mAdapter?.itemCount?.minus(1) ?: 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The observer added in bindData is removed so the shared message list stops calling into
        // this fragment's released views.
        msgObserver?.let {
            mFmRoomContext?.getMessageList()?.removeObserver(it)
        }
        mFmRoomContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
        mMessageView?.release()
        mMessageView = null
    }

    private fun addMsgByType(msg: ServerActionRoomChat) {
        // Reread from the arguments on every add, defaulting to 0, so this value replaces any type
        // restored from saved state.
        type = arguments?.getInt("type") ?: 0
        when (type) {
            0 -> {
                data.addMsg(msg, false)
            }
            2 -> {
                if (msg.isGiftMsg) {
                    data.addMsg(msg, false)
                }
            }
            4 -> {
                if (msg.isMyGiftMsg) {
                    data.addMsg(msg, false)
                }
            }
            1 -> {
                if (!msg.isGiftMsg && !msg.isSysMsg && !msg.isActionMsg && !msg.isLotteryMsg) {
                    data.addMsg(msg, false)
                }
            }
        }
    }

    private fun bindData() {
        // A new adapter is built on each bind around the same list that addMsgByType and the
        // observer change.
        mAdapter = FmRoomMessageAdapter(data)
        mMessageView?.adapter = mAdapter
        type = arguments?.getInt("type") ?: 0
        msgObserver?.let {
            mFmRoomContext?.getMessageList()?.addObserver(it)
        }
        //重新设置一下自己是否拥有创建者的权限
        refreshClearMsg(mFmRoomContext?.selfIsRoomMaster() ?: false)
    }

    private fun showClearMsgDialog() {
        val dialog = VoiceSureDialog(context!!)
        dialog.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
        dialog.setOnSureListener {
            // Only the room master sends the drop request for all messages; anyone else sees a
            // toast instead.
            if (mFmRoomContext?.selfIsRoomMaster() == true) {
                RoomSocketEngineHelper.sendDropMsg("all")
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master))
            }
        }
        dialog.show()
    }

    fun refreshClearMsg(isMaster: Boolean) {
        // The clear button appears only for the room master on the unfiltered type 0 list.
        ivClearMsg?.visibility = if (isMaster && type == 0) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        // Only the type 0 list reacts, and only to events that have isIstwo set.
        if (event.isIstwo && type == 0) {
            moveToPosition(mMessageView?.layoutManager as LinearLayoutManager, mMessageView, event.msgPosition)
        }
    }

    /**
     * Brings item n to the top in one of three ways: at or above the first visible item it scrolls
     * to n, inside the visible range it scrolls by that child's top offset, and past the last
     * visible item it scrolls to n with zero offset; for example, with items 5 to 12 visible and n
     * = 8, child 3's top is the scroll distance.
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: FlexibleRecycleView?, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView?.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top = mRecyclerView?.getChildAt(n - firstItem)?.top
            if (top != null) {
                mRecyclerView?.scrollBy(0, top)
            }
        } else {
            manager.scrollToPositionWithOffset(n, 0)
        }
    }
}
