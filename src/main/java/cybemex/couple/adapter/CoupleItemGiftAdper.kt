/*
 * Shows the awards of a couple challenge, each as an image loaded through PicassoUtils together
 * with its award name. Two R classes are in play: the imported com.R supplies the default_head
 * drawable, while the layout and view ids come from the fully qualified cybemex.couple.R.
 */
package cybemex.couple.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.couple.model.CoupleChallengeListResult

class CoupleItemGiftAdper(private val data: List<CoupleChallengeListResult.CoupleChallengeAward>) : RecyclerView.Adapter<CoupleItemGiftAdper.ShieldVH>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        data[position].also {
            PicassoUtils.loadWithLoaderPlaceholder(holder.giftImage
                    , it.image, R.mipmap.default_head)
            holder.giftName.text = it.awardName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        val view = View.inflate(parent.context, cybemex.couple.R.layout.layout_couple_gift_item, null)
        return ShieldVH(view)
    }

    inner class ShieldVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val giftImage: ImageView = itemView.findViewById(cybemex.couple.R.id.award)
        val giftName: TextView = itemView.findViewById(cybemex.couple.R.id.award_message)
    }
}
