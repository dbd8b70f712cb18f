/*
 * Binds RingCollectItem entries to fixed-size grid cells. Each cell shows a ring's image and name,
 * filled by EffectsManager from the item's value, plus a collected or not-collected label.
 */
package cybemex.couple.ring

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteria.view.ScreenUtils
import kotlin.math.roundToInt
import cybemex.couple.R
import cybemex.couple.ring.model.RingCollectItem
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.utils.MessageUtils

class RingsCollectAdapter(private val data: List<RingCollectItem>) :
    RecyclerView.Adapter<RingsCollectAdapter.VH>() {

    /**
     * Both sides come from screen width, so cells keep the same shape; a 1080-pixel-wide screen
     * gives 313 by 378 pixels.
     */
    private val itemWidth = (ScreenUtils.screenWidth * 0.29).roundToInt()
    private val itemHeight = (ScreenUtils.screenWidth * 0.35).roundToInt()

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val vh = holder
        val item = this.data[position]
        EffectsManager.FillGiftItemView(item.value, vh.ringImage, vh.ringName, null)
        // Only status 0 reads as not collected; any other value shows the collected text.
        vh.ringStatus.text =
            MessageUtils.getString(if (item.status == 0) R.string.couple_cp_ring_no_collect else R.string.couple_cp_ring_collected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.layout_couple_ring_collect_item, parent, false)
        // These params replace any size the item layout declares, so every cell gets the computed
        // width and height.
        val lp = RecyclerView.LayoutParams(this.itemWidth, this.itemHeight)
        root.layoutParams = lp
        return VH(root)
    }

    inner class VH(root: View) : RecyclerView.ViewHolder(root) {
        val ringImage: ImageView = root.findViewById(R.id.ring_icon)
        val ringStatus: TextView = root.findViewById(R.id.ring_status)
        val ringName: TextView = root.findViewById(R.id.ring_name)
    }
}
