/*
 * Lists the gifts for a task, and each row shows the gift's image, its name and the experience it
 * adds. Rows are inflated from one layout and bound straight from TaskGiftItem entries. The image
 * and the name are both looked up through EffectsManager by gift_type.
 */
package cybemex.relationship.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.project.common.effect.EffectsManager
import cybemex.relationship.R
import cybemex.relationship.bean.TaskGiftBeam

class TaskGiftAdapter(data: List<*>) : RecyclerView.Adapter<TaskGiftAdapter.ShieldVH>() {
    val items: List<*>

    init {
        items = data
    }

    override fun getItemCount(): Int {

        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val shieldVH = holder as ShieldVH
        // Every element must be a TaskGiftItem, or the cast throws.
        val item = items[position] as TaskGiftBeam.TaskGiftItem
        val giftManifestItem = EffectsManager.getGiftManifestItem(item.gift_type)
        EffectsManager.FillGiftImageView(item.gift_type, shieldVH.ivGiftIc)
        // A gift_type unknown to the manifest gives null, which leaves the name empty rather than
        // keeping a recycled row's old name.
        shieldVH.tvGiftName.text = if (giftManifestItem != null) giftManifestItem.name else null
        // The spe_exp value is shown after a plus sign and a space, so a value of 20 reads + 20.
        shieldVH.ltvCardiac.text = "+ " + item.spe_exp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_task_gift_item, parent, false)
        return ShieldVH(itemView)
    }


    inner class ShieldVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivGiftIc: ImageView
        var tvGiftName: TextView
        var ltvCardiac: TextView

        init {
            ivGiftIc = itemView.findViewById(R.id.iv_gift_ic)
            tvGiftName = itemView.findViewById(R.id.tv_gift_name)
            ltvCardiac = itemView.findViewById(R.id.ltv_cardiac)
        }


    }

}
