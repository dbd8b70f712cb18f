/*
 * Renders chat messages in a multi-type list: the adapter holds the message beans, and the two
 * chat listeners call bindChatMsg to fill each row's avatar, nickname and message text.
 */
package cybemex.norlevik.adapter

import android.widget.ImageView

import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.norlevik.R

import cybemex.norlevik.bean.RoomChatMsgBean
import cybemex.project.style

class FlightRoomChatMsgAdapter(list: MutableList<RoomChatMsgBean>) : BaseMultiItemAdapter<RoomChatMsgBean>(list) {

    companion object {

        const val DEFAULT_ITEM_TYPE = 0
    }

    /**
     * Loads the sender's avatar at 150 by 150 with the default head image as placeholder, then
     * sets the nickname and message text on the holder's views.
     */
    fun bindChatMsg(helper: QuickViewHolder, item: RoomChatMsgBean) {
        val url = item.userInfo.avatar
        helper.getView<ImageView>(R.id.iv_avatar).let {
            val sc = style
            PicassoUtils.loadSizedPlaceholderView(
                150,
                150,
                com.R.mipmap.default_head,
                it,
                url
            )
        }

        helper.setText(R.id.tv_nick_name ,item.userInfo.name)
        helper.setText(R.id.tv_chat_msg ,item.message)
    }

}
