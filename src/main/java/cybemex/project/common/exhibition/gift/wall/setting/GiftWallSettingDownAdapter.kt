/*
 * Binds a grid of gift items, each with an image, a name, an optional count and a fixed up arrow,
 * and reports taps on an item's image to the sort item listener by position. setItems copies the
 * given entries into the adapter's own list. items exposes that same list, so a caller that edits
 * it must send the change notifications itself.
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

class GiftWallSettingDownAdapter(private val context: Context?) : RecyclerView.Adapter<GiftWallSettingDownAdapter.ViewHolder>() {

    private val _itemList = ArrayList<UserInfoResult.GiftItem?>()

    private var _sortItemClickListener: GiftWallSettingSortFragment.OnSortItemClickListener? = null

    val items: ArrayList<UserInfoResult.GiftItem?>
        get() = _itemList

    /**
     * Announces removal of the old rows and insertion of the new ones as two range events; a null
     * value leaves the list empty.
     */
    fun setItems(value: List<UserInfoResult.GiftItem?>?) {
        val count = itemCount
        if (count != 0) {
            _itemList.clear()
            notifyItemRangeRemoved(0, count)
        }
        if (value != null) {
            this._itemList.addAll(value)
            notifyItemRangeInserted(0, itemCount)
        }
    }

    var sortItemClickListener: GiftWallSettingSortFragment.OnSortItemClickListener?
        get() {
            return _sortItemClickListener
        }
        set(value) {
            _sortItemClickListener = value
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById(R.id.gift_record_item_iv)
        val tv: TextView = view.findViewById(R.id.gift_record_tv)
        val number: TextView = view.findViewById(R.id.gift_record_item_number)
        val sort: ImageView = view.findViewById(R.id.sort_icon)
    }

    override fun getItemCount(): Int {
        return this._itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this._itemList[position]
        // Null entries still count as rows, but nothing is bound to them.
        if (item == null) {
            return
        }
        // A non-empty image address is loaded through Picasso; otherwise EffectsManager fills the
        // view from the gift type.
        if (item.image != null && !TextUtils.isEmpty(item.image)) {
            PicassoUtils.loadSimple(holder.iv.context, item.image, holder.iv)
        } else {
            EffectsManager.FillGiftImageView(item.type, item.image, holder.iv)
        }

        // An empty name falls back to the name EffectsManager gives for the type.
        if (item.name != null && !TextUtils.isEmpty(item.name)) {
            holder.tv.text = item.name
        } else {
            holder.tv.text = EffectsManager.GetSupportTypeName(item.type, item.name)
        }

        holder.number.text = item.getNumber()
        holder.sort.setImageResource(R.drawable.icon_gift_wall_up)
        holder.number.visibility = if (item.showNumber()) View.VISIBLE else View.GONE

        holder.iv.setOnClickListener {
            // The position is the one bound here; after removals the owner must rebind later rows
            // for taps to report current positions.
            sortItemClickListener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_gift_wall_sort_item, parent, false)
        )
    }
}
