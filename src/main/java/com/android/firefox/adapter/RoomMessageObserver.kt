/*
 * Mirrors changes in the game context's message list into the adapter's filtered copy and chat
 * adapter. Additions pass the same filter as page 0's first load and scroll to the end. Removals
 * and clears change the copy and redraw the whole list.
 */
package com.android.firefox.adapter

import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.model.action.ServerActionRoomChat

class RoomMessageObserver(private val adapter: RoomMessageAdapter) :
    MsgObserver {
    override fun onAdd(index: Int, msg: ServerActionRoomChat) {
        if (!msg.isSysMsg() && !msg.isActionMsg() && !msg.isLotteryMsg()) {
            adapter.messageList?.addMsg(msg, false)
            // The new row is reported as the last one, the count minus one, e.g. 5 rows gives
            // position 4.
            adapter.chatAdapter?.notifyItemInserted((adapter.chatAdapter?.getItemCount() ?: 0) - 1)
            if ((adapter.chatAdapter?.items?.size ?: 0) > 0) {
                adapter.recyclerView?.scrollToPosition(
                    (adapter.chatAdapter?.items?.size ?: 0) - 1
                )
            }
        }
    }

    override fun onRemove(msg: ServerActionRoomChat) {
        adapter.messageList?.removeMsg(msg)
        adapter.chatAdapter?.notifyDataSetChanged()
    }

    /**
     * A refresh does nothing here; the copy keeps its current messages.
     */
    override fun onRefresh() {

    }

    override fun onClear() {
        adapter.messageList?.clearMsg()
        adapter.chatAdapter?.notifyDataSetChanged()
    }
}
