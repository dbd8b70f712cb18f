/*
 * Feeds a fixed list of collect prizes into a plain RecyclerView adapter, with one row per prize
 * showing its image and name. CoupleCollectTaskAdapter creates a new instance for each task row it
 * binds. Rows are inflated without a parent, and each ShieldVH looks up its two views once.
 */
package cybemex.couple.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.couple.ring.model.RingCollectTask

class CoupleItemCollectAdapter(
    data: List<RingCollectTask.CollectPrize>
) : RecyclerView.Adapter<CoupleItemCollectAdapter.ShieldVH>() {
    /**
     * The list is read in place, so getItemCount and onBindViewHolder both depend on its current
     * size and order.
     */
    val mPrizes: List<RingCollectTask.CollectPrize> = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        // Passing null as the parent means the row's root gets no layout params from the
        // RecyclerView at inflate time, so the layout manager assigns defaults.
        val root: View =
                View.inflate(parent.context, cybemex.couple.R.layout.layout_couple_gift_item, null)
        return ShieldVH(root)
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val cp: RingCollectTask.CollectPrize = mPrizes[position]
        val img: String? = cp.image
        // R here is com.R, so the placeholder comes from that package. The layout and ids use
        // cybemex.couple.R in full.
        PicassoUtils.loadWithLoaderPlaceholder(holder.giftImage, img, R.mipmap.default_head)
        holder.giftName.text = (cp.name)
    }

    override fun getItemCount(): Int = mPrizes.size

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are found once per holder, so later binds only set the image and text.
         */
        val giftImage: ImageView = view.findViewById(cybemex.couple.R.id.award)
        val giftName: TextView = view.findViewById(cybemex.couple.R.id.award_message)
    }
}
