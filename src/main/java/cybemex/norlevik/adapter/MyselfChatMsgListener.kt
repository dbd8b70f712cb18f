/*
 * Builds and binds the row for the local user's own chat messages. onCreate inflates
 * item_chat_msg_myself for each new holder. onBind hands a non-null bean to the shared adapter's
 * bindChatMsg, so this listener and OtherChatMsgListener differ only in the layout they inflate.
 */
package cybemex.norlevik.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.norlevik.R

import cybemex.norlevik.bean.RoomChatMsgBean

class MyselfChatMsgListener(private val adapter: FlightRoomChatMsgAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<RoomChatMsgBean, QuickViewHolder> {
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

    }

    fun d(holder: RecyclerView.ViewHolder) {

    }

    /**
     * A null bean is skipped, and the recycled holder keeps whatever it showed before.
     */
    override fun onBind(holder: QuickViewHolder, position: Int, bean: RoomChatMsgBean?) {
        if (bean != null) {
            adapter.bindChatMsg(holder, bean)
        }
    }

    /**
     * Payload binds are passed on unchanged to the interface's default handling.
     */
    override fun onBind(
        holder: QuickViewHolder,
        viewType: Int,
        item: RoomChatMsgBean?,
        list: List<Any>
    ) {
        super.onBind(holder, viewType, item, list)
    }

    /**
     * viewType is not read, because this listener only creates rows of the one type it serves.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_chat_msg_myself, parent)
    }
}
