/*
 * Shows wedding ring gifts in a RecyclerView, one row per Gift, with at most one row drawn as
 * selected. updateData replaces the whole list and clears the selection. onBindViewHolder draws
 * each row from its Gift and the current selectedPosition, and attaches a ClickDispatcher to the
 * row background. getItem lets callers read a gift back by position, including the -1 of no
 * selection.
 */
package cybemex.project.voice.wedding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.Gift
import cybemex.project.common.utils.MessageUtils

import unnamed.ClickDispatcher
import unnamed.CommonHelper

class RoomWeddingRingAdapter : RecyclerView.Adapter<RoomWeddingRingAdapter.VH>() {

    /**
     * Typed as Any?, but onBindViewHolder casts each entry to Gift, so every item passed to
     * updateData must be a Gift.
     */
    private val items = ArrayList<Any?>()
    /**
     * -1 means no row is selected, and updateData resets it to -1 when new gifts arrive. Assigning
     * it does not redraw any rows by itself.
     */
    var selectedPosition = -1
    /**
     * Called with the clicked row's position (unnamed.ClickDispatcher kind 26).
     */
    var onRingSelected: ((Int) -> Unit)? = null
    /**
     * The gift at position, or null when position is outside the list (for example -1, no
     * selection).
     */
    fun getItem(position: Int): IExhibition? = items.getOrNull(position) as IExhibition?

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val gift: Gift = items[position] as Gift
        if (selectedPosition == position) {
            holder.viewBg.setBackgroundResource(R.drawable.ic_wedding_ring_open)
        } else {
            holder.viewBg.setBackgroundResource(R.drawable.ic_wedding_ring_close)
        }
        EffectsManager.FillGiftImageView(gift.name, holder.ivWeddingRing)
        holder.tvWeddingRingName.text = gift.title
        // A positive count shows the formatted count string with the dim icon hidden. A count of
        // zero or less shows the gift's value beside the visible icon.
        if (gift.count > 0) {
            holder.dimIcon.visibility = View.GONE
            holder.ltvDim.text = MessageUtils.getString(R.string.system_message_start_role_map, gift.count, "")
        } else {
            holder.dimIcon.visibility = View.VISIBLE
            holder.ltvDim.text = gift.value.toString()
        }
        holder.viewBg.setOnClickListener(ClickDispatcher(position, 26, this))
        // A rank of 5 shows "+5" and -3 shows "-3". A rank of 0 uses INVISIBLE rather than GONE,
        // so the row keeps the label's space.
        if (gift.rank != 0) {
            holder.giftPopular.visibility = View.VISIBLE
            if (gift.rank > 0) {
                holder.giftPopular.text = "+${gift.rank}"
            } else {
                holder.giftPopular.text = gift.rank.toString()
            }
        } else {
            holder.giftPopular.visibility = View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater: LayoutInflater =
                CommonHelper.inflaterFor(parent, "parent")
        val view: View = inflater.inflate(R.layout.item_wedding_ring, parent, false)
        return VH(view)
    }

    fun updateData(gifts: MutableList<*>?) {
        // Replacing 3 items with 5 sends a removal of 3 rows at 0 and then an insertion of 5 rows
        // at 0. A null list only empties the adapter and leaves selectedPosition as it was.
        var removeCount = items.size
        if (removeCount != 0) {
            items.clear()
            notifyItemRangeRemoved(0, removeCount)
        }
        if (gifts != null) {
            this.selectedPosition = -1
            items.addAll(gifts)
            notifyItemRangeInserted(0, items.size)
        }

    }

    class VH : RecyclerView.ViewHolder {

        val viewBg: View

        constructor(itemView: View) : super(itemView) {
            viewBg = itemView.findViewById(R.id.view1)
        }

        val ivWeddingRing: ImageView = itemView.findViewById(R.id.iv_wedding_ring)
        val tvWeddingRingName: TextView = itemView.findViewById(R.id.tv_wedding_ring_name)
        val ltvDim: TextView = itemView.findViewById(R.id.ltv_dim)
        val giftPopular: TextView = itemView.findViewById(R.id.gift_popular)
        val dimIcon: ImageView = itemView.findViewById(R.id.liv_dim)
    }

}
