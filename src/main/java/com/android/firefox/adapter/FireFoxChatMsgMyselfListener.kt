/*
 * Supplies rows for the user's own chat messages. onCreate builds a QuickViewHolder from
 * item_msg_myself, and onBind passes only non-null items to the adapter's shared binder, so a null
 * item leaves the row's earlier content in place.
 */
package com.android.firefox.adapter

import android.content.Context
import android.view.ViewGroup
import com.android.firefox.R
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.model.action.ServerActionRoomChat

class FireFoxChatMsgMyselfListener : BaseMultiItemAdapter.OnMultiItemAdapterListener<ServerActionRoomChat, QuickViewHolder> {
    override fun onBind(holder: QuickViewHolder, position: Int, item: ServerActionRoomChat?) {
        item?.let {
            FireFoxChatMsgAdapter.bindChatMessage(holder, item)
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_msg_myself, parent!!)
    }
}
