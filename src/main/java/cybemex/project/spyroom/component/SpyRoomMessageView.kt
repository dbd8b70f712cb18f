/*
 * Shows the spy room's chat and event messages in a RecyclerView and keeps that list in step with
 * room events. The constructor finds the list in the given content view and gives it an adapter
 * that starts with an empty LimitList. The observer receives room events and passes their msg_id
 * to one of three paths. refreshMsg looks the message up in spyRoomContext.datasource.messageMap,
 * appends it and scrolls to the end; refreshMsgNotScroll does the same without scrolling;
 * restoreMsg rebuilds the whole list from the map.
 */
package cybemex.project.spyroom.component

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.spyroom.SpyRoomContext
import cybemex.project.spyroom.SpyRoomProcessable
import cybemex.project.spyroom.adapter.SpyRoomMessageListAdapter
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.project.voice.ds.LimitList

class SpyRoomMessageView(contentView: ViewGroup, private val spyRoomContext: SpyRoomContext) : Keepable, Destroyable {

    private val TAG = "SpyRoomMessageView"


    private val messageList: RecyclerView
    private val msgAdapter: SpyRoomMessageListAdapter

    init {
        // The cast throws during construction if the layout has no view with this id or that view
        // is not a RecyclerView.
        messageList = contentView.findViewById<View>(R.id.rlist_spy_room_message) as RecyclerView
        val layoutManager = WrapContentLinearLayoutManager(contentView.context)
        // Items are laid out from the top, so the refresh methods scroll to the newest entry
        // themselves.
        layoutManager.stackFromEnd = false
        messageList.layoutManager = layoutManager
        msgAdapter = SpyRoomMessageListAdapter()
        msgAdapter.context = contentView.context
        // The refresh methods reach the RecyclerView through this adapter field when they scroll.
        msgAdapter.recyclerView = messageList
        // The list starts empty. Each refresh appends to it, and restoreMsg replaces its whole
        // content.
        msgAdapter.messageList = LimitList<Any>()
        messageList.adapter = msgAdapter
    }

    /**
     * 监听器
     */

    var observer: SpyRoomProcessable = object : SpyRoomProcessable() {
        // Most event handlers go through refreshMsg, so their message is appended and the list
        // jumps to the bottom. Every handler returns false.
        override fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleChat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleGuessWordResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        // Observers joining or leaving add no entry to the list.
        override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            return false
        }

        override fun handleObserverLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            return false
        }

        // A restore replaces the list with every message held in the datasource instead of
        // appending one.
        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            restoreMsg()
            return false
        }

        // System messages are appended without scrolling, so a reader who has scrolled up keeps
        // their place.
        override fun handleSystemMessage(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsgNotScroll(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }


        override fun handleUpdateConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }


        override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        override fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshMsg(spyRoomMessenger.msg_id)
            return false
        }

        // Lets other code push a message by id through the same append-and-scroll path as chat.
        override fun refresh(msgId: Long) {
            refreshMsg(msgId)
        }

    }

    /**
     * An id with no entry in messageMap changes nothing. notifyDataSetChanged rebinds every row
     * rather than only the new one.
     */
    private fun refreshMsg(msgId: Long) {
        val adapter = msgAdapter
        val msg = spyRoomContext.datasource.messageMap[msgId]
        val messages = adapter.messageList
        if (msg != null) {
            messages.add(msg)
            adapter.notifyDataSetChanged()
            // Scrolls to the last index: after the fifth message, size() is 5 and the list scrolls
            // to position 4.
            adapter.recyclerView.scrollToPosition(messages.size() - 1)
        }
    }

    private fun refreshMsgNotScroll(msgId: Long) {
        val adapter = msgAdapter
        val msg = spyRoomContext.datasource.messageMap[msgId]
        val messages = adapter.messageList
        if (msg != null) {
            messages.add(msg)
            adapter.notifyDataSetChanged()
        }
    }

    private fun restoreMsg() {
        val adapter = msgAdapter
        // The rebuilt list takes its order from what messageMap.values() returns.
        val values = spyRoomContext.datasource.messageMap.values()
        val messages = adapter.messageList
        // Clearing first keeps messages that are already shown from appearing twice after the
        // addAll.
        messages.clear()
        messages.addAll(values)
        adapter.notifyDataSetChanged()
        adapter.recyclerView.scrollToPosition(messages.size() - 1)
    }

    /**
     * Appends the welcome entry and then the introduction entry, each only if messageMap holds a
     * message under that constant.
     */
    private fun showWelcomeMessage() {
        refreshMsg(SpyRoomConstants.CODE_WELCOME)
        refreshMsg(SpyRoomConstants.CODE_INTRODUCE)
    }


    override fun destroy() {
    }
}
