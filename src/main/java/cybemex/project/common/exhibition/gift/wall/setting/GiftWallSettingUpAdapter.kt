/*
 * Shows the selected gift items as rows with an icon, a name, a count and a sort button. The
 * remove and drag listeners edit the public items list directly and then send their own notify
 * calls, so the list and the notifications must stay in step. Each bind wires the sort icon to a
 * ClickDispatcher built from the row position. It also wires the icon's touches to a
 * GiftWallTouchListener that holds this adapter and the holder. bindCallback and clickListener
 * start as null for others to set.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.SafeCoroutineDispatcher
import unnamed.ClickDispatcher
import unnamed.DragStartFunction

class GiftWallSettingUpAdapter(val context: Context?) : RecyclerView.Adapter<GiftWallSettingUpAdapter.ViewHolder>() {

    var clickListener: SortItemRemoveListener? = null
    var bindCallback: DragStartFunction? = null
    val items = ArrayList<UserInfoResult.GiftItem?>()
    val dispatcher = SafeCoroutineDispatcher()

    /**
     * Replaces the whole list. The old rows are reported removed before the new ones are reported
     * inserted, so RecyclerView never sees a count that differs from items. Example: 3 old items
     * and 5 sources give a remove of range 0..3 and then an insert of range 0..5. A null sources
     * only empties the list.
     */
    fun setItems(sources: List<UserInfoResult.GiftItem?>?) {
        val list = items
        val size = list.size
        if (size != 0) {
            list.clear()
            notifyItemRangeRemoved(0, size)
        }
        if (sources != null) {
            list.addAll(sources)
            notifyItemRangeInserted(0, list.size)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        val item = items[position] ?: return
        // With an empty image string, the image is filled from the gift type instead.
        if (!TextUtils.isEmpty(item.image)) {
            PicassoUtils.loadSimple(holder.getIcon().context, item.image, holder.getIcon())
        } else {
            EffectsManager.FillGiftImageView(item.type, item.image, holder.getIcon())
        }
        // With an empty name, the shown name comes from the gift type.
        if (!TextUtils.isEmpty(item.name)) {
            holder.getName().text = item.name
        } else {
            holder.getName().text = EffectsManager.GetSupportTypeName(item.type, item.name)
        }
        holder.getNumber().text = item.getNumber()
        holder.getSortIcon().setImageResource(R.drawable.icon_gift_wall_down)
        holder.getNumber().visibility = if (item.showNumber()) View.VISIBLE else View.GONE
        // The click handler captures position at bind time. The range-changed notifications sent
        // after a removal rebind the later rows so that this index is refreshed.
        holder.getSortIcon().setOnClickListener(ClickDispatcher(position, 15, this))
        holder.getIcon().setOnTouchListener(GiftWallTouchListener(this, holder))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_gift_wall_sort_item, parent, false)
        return ViewHolder(layout)
    }

    /**
     * Looks up the four row views once per inflated layout, so binding does no view lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val iv: ImageView = view.findViewById(R.id.gift_record_item_iv)
        private val tv: TextView = view.findViewById(R.id.gift_record_tv)
        private val number: TextView = view.findViewById(R.id.gift_record_item_number)
        private val sort: ImageView = view.findViewById(R.id.sort_icon)
        fun getIcon() = iv
        fun getNumber() = number
        fun getSortIcon() = sort
        fun getName() = tv
    }
}
