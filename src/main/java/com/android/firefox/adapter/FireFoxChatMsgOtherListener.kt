/*
 * Supplies rows for other users' chat messages the same way as the myself listener, but with the
 * item_msg_other layout. onBind forwards only non-null items to the shared binder, so null items
 * bind nothing.
 */
package com.android.firefox.adapter

import android.content.Context
import android.view.ViewGroup
import com.android.firefox.R
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.model.action.ServerActionRoomChat

class FireFoxChatMsgOtherListener : BaseMultiItemAdapter.OnMultiItemAdapterListener<ServerActionRoomChat, QuickViewHolder> {
    override fun onBind(holder: QuickViewHolder, position: Int, item: ServerActionRoomChat?) {
        item?.let {
            FireFoxChatMsgAdapter.bindChatMessage(holder,item)
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_msg_other, parent!!)
    }

}
