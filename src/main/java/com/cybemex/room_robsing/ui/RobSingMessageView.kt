/*
 * Shows the room chat in a list that follows the context's shared message list. It starts from a
 * copy of that list and then applies add, clear, remove and refresh events from the list's
 * observer to the copy, notifying the adapter. The observer is attached in init and must be
 * detached through release.
 */
package com.cybemex.room_robsing.ui

import androidx.recyclerview.widget.RecyclerView
import com.cybemex.room_robsing.adapter.RobSingMsgChatAdapter
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingMessageViewBinding
import java.util.LinkedList
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class RobSingMessageView(
        private val binding: LayoutRobSingMessageViewBinding,
        private val robSingContext: IRobSingContext) {

    private val messageList = robSingContext.getMessageList()
    /**
     * A separate copy: the adapter reads this list, and the observer keeps it in step with the
     * shared one.
     */
    private val messages = LinkedList<ServerActionRoomChat>(messageList)
    private val adapter = RobSingMsgChatAdapter(messages)

    private val messageObserver = object : MsgObserver {

        // The index argument is ignored, and each new message goes in at position 0, after which
        // the list scrolls there.
        override fun onAdd(index: Int, msg: ServerActionRoomChat) {
            messages.addFirst(msg)
            adapter.notifyItemInserted(0)
            binding.messageList.scrollToPosition(0)
        }

        // Only redraws the list and does not re-copy the shared list.
        override fun onRefresh() {
            adapter.notifyDataSetChanged()
        }

        override fun onClear() {
            messages.clear()
            adapter.notifyDataSetChanged()
        }

        // Removes the first matching message from the copy, then redraws everything.
        override fun onRemove(msg: ServerActionRoomChat) {
            messages.remove(msg)
            adapter.notifyDataSetChanged()
        }

    }

    init {
        binding.messageList.apply {
            layoutManager = WrapContentLinearLayoutManager(binding.messageList.context, RecyclerView.VERTICAL, true)
            adapter = this@RobSingMessageView.adapter
        }
        // Attached after the adapter is set, so change notifications always have an adapter to
        // reach.
        messageList.addObserver(messageObserver)
    }

    fun release() {
        messageList.removeObserver(messageObserver)
    }

}
