/*
 * Lists gift strings as image-and-name cells and leaves all cell filling to
 * EffectsManager.FillGiftItemView. The list is fixed at construction and exposed to Java as a
 * plain field.
 */
package cybemex.couple.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cybemex.couple.R
import cybemex.project.common.effect.EffectsManager

class CoupleBlessGiftsAdapter(@JvmField val data: List<String?>) : RecyclerView.Adapter<CoupleBlessGiftsAdapter.ShieldVH>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        // A null entry skips FillGiftItemView for that position.
        data[position]?.also {
            EffectsManager.FillGiftItemView(it, holder.giftImage,  holder.giftName, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        val view = View.inflate(parent.context, R.layout.layout_couple_bless_gift_item, null)
        return ShieldVH(view)
    }

    inner class ShieldVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val giftImage: ImageView = itemView.findViewById(R.id.gift_image)
        val giftName: TextView = itemView.findViewById(R.id.gift_name)
    }
}
