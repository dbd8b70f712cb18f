/*
 * Lists gift items in ring cells and highlights the one at selectedIndex with the open-ring
 * background. Taps only report the position through the dialog callback. The adapter never changes
 * selectedIndex itself, so the caller must update it and refresh the list to move the highlight.
 */
package cybemex.couple.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import cybemex.project.common.effect.EffectsManager

class CoupleSetGiftAdapter(val gameItems: List<String>) : RecyclerView.Adapter<CoupleSetGiftAdapter.VH>() {

    var dialog: ((Int) -> Unit)? = null
    /**
     * Starts at 0, so the first item is highlighted until the caller changes it. A value outside 0
     * until gameItems.size highlights nothing.
     */
    var selectedIndex = 0

    override fun getItemCount(): Int {
        return gameItems.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = gameItems[position]
        if (selectedIndex == position) {
            holder.viewBg.setBackgroundResource(R.drawable.ic_wedding_ring_open)
        } else {
            holder.viewBg.setBackgroundResource(R.drawable.ic_wedding_ring_close)
        }
        // A new listener replaces the old one on every bind, so a recycled holder reports its
        // current position. With dialog null, the tap does nothing.
        holder.viewBg.setOnClickListener {
            dialog?.let {
                it(position)
            }
        }
        EffectsManager.FillGiftItemView(item, holder.ivWeddingRing, holder.tvWeddingRingName, null)
        // The popularity and dim views of the item layout are hidden on every bind.
        holder.giftPopular.visibility = View.GONE
        holder.ltvDim.visibility = View.GONE
        holder.livDim.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wedding_ring, parent, false)
        return VH(view)
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewBg: View = itemView.findViewById(R.id.view1)
        val ivWeddingRing: ImageView = itemView.findViewById(R.id.iv_wedding_ring)
        val tvWeddingRingName: TextView = itemView.findViewById(R.id.tv_wedding_ring_name)
        val ltvDim: TextView = itemView.findViewById(R.id.ltv_dim)
        val livDim: ImageView = itemView.findViewById(R.id.liv_dim)
        val giftPopular: TextView = itemView.findViewById(R.id.gift_popular)
    }
}
