/*
 * Binds RingCollectRewardItem entries to fixed-size reward cards. Each card shows an image loaded
 * by ImageLoader, a type label from tName and a name. The collection page passes it every prize,
 * and the level-up page passes a single item.
 */
package cybemex.couple.ring

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import kotlin.math.roundToInt
import cybemex.couple.R
import cybemex.couple.ring.model.RingCollectRewardItem

class RingsCollectRewardAdapter(private val data: List<RingCollectRewardItem>) :
    RecyclerView.Adapter<RingsCollectRewardAdapter.VH>() {

    /**
     * Cards are larger than ring cells: a 1080-pixel-wide screen gives 518 by 605 pixels, so two
     * side by side already take 96% of the width.
     */
    private val itemWidth = (ScreenUtils.screenWidth * 0.48).roundToInt()
    private val itemHeight = (ScreenUtils.screenWidth * 0.56).roundToInt()

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val vh = holder
        val item = this.data[position]
        ImageLoader.loadImage(vh.rewardImage.context, item.image, vh.rewardImage)
        vh.rewardType.text = item.tName
        vh.rewardName.text = item.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_couple_ring_collect_reward_item, parent, false)
        // Fixed params replace the layout's own size on every inflated card.
        val lp = RecyclerView.LayoutParams(this.itemWidth, this.itemHeight)
        root.layoutParams = lp
        return VH(root)
    }

    inner class VH(root: View) : RecyclerView.ViewHolder(root) {
        val rewardImage: ImageView = root.findViewById(R.id.item_icon)
        val rewardType: TextView = root.findViewById(R.id.item_type)
        val rewardName: TextView = root.findViewById(R.id.item_name)
    }
}
