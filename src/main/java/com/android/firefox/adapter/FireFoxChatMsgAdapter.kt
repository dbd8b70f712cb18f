/*
 * Backs a multi-item chat list of ServerActionRoomChat entries, and a null list becomes an empty
 * ArrayList. Its own code is a shared binder that both row listeners call. The binder loads the
 * sender's avatar at 150×150 with the default head as placeholder, then writes the nick name with
 * the uid in parentheses and the message text.
 */
package com.android.firefox.adapter

import android.widget.ImageView
import com.android.firefox.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.style

class FireFoxChatMsgAdapter(data: List<ServerActionRoomChat>?) :
    BaseMultiItemAdapter<ServerActionRoomChat>(data ?: ArrayList()) {

    companion object {
        const val DEFAULT_ITEM_TYPE = 0

        fun bindChatMessage(helper: QuickViewHolder, chat: ServerActionRoomChat?) {
            val avatar = chat?.msgUser?.avatar
            val imageView = helper.getView<ImageView>(R.id.iv_avatar)
            // read of the app style value; the result is not used
            style
            PicassoUtils.loadSizedPlaceholderView(150, 150, com.R.mipmap.default_head, imageView, avatar)
            // With a null chat or msgUser, the template prints the literal word null, e.g. "null
            // (null)".
            helper.setText(R.id.tv_nick_name, "${chat?.msgUser?.name}  (${chat?.msgUser?.uid})")
            helper.setText(R.id.tv_chat_msg, chat?.message)
        }
    }
}
