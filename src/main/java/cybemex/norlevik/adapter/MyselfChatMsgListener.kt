package cybemex.norlevik.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.norlevik.R

import cybemex.norlevik.bean.RoomChatMsgBean

/**
 * Creates rows from item_chat_msg_myself and leaves binding to the adapter, so both sides show the
 * same fields.
 */
class MyselfChatMsgListener(private val adapter: FlightRoomChatMsgAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<RoomChatMsgBean, QuickViewHolder> {
    override fun a(holder: RecyclerView.ViewHolder) {

    }

    override fun b(holder: RecyclerView.ViewHolder) {

    }

    override fun c(holder: RecyclerView.ViewHolder) {

    }

    override fun d(holder: RecyclerView.ViewHolder) {

    }

    /**
     * A null bean leaves the holder as it was, keeping whatever a recycled view last showed.
     */
    override fun e(holder: QuickViewHolder, bean: RoomChatMsgBean?) {
        if (bean != null) {
            adapter.bindChatMsg(holder, bean)
        }
    }

    /**
     * The payload list is passed on unchanged to the interface's default handling.
     */
    override fun f(
        holder: QuickViewHolder,
        viewType: Int,
        item: RoomChatMsgBean?,
        list: List<Any>
    ) {
        super.f(holder, viewType, item, list)
    }

    /**
     * The context argument goes unused; the holder is built from the layout and parent only.
     */
    override fun g(context: Context, parent: ViewGroup): QuickViewHolder {
        return QuickViewHolder(R.layout.item_chat_msg_myself, parent)
    }
}
