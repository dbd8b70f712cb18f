/*
 * Shows one row per collect task, with a horizontal list of prizes, a progress line and a status
 * badge. BaseQuickAdapter calls onCreateViewHolder to inflate a row, then onBindViewHolder to fill
 * it. The VH binding keeps the row's views so each bind can reach them directly. The badge has two
 * styles, and the bind picks one by comparing the task's current count with the needed count.
 */
package cybemex.couple.adapter

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.couple.R
import cybemex.couple.databinding.LayoutCoupleCollectItemBinding
import cybemex.couple.ring.model.RingCollectTask
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils

class CoupleCollectTaskAdapter : BaseQuickAdapter<RingCollectTask.CollectTask, CoupleCollectTaskAdapter.VH>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
     * passed only so the root's layout params are resolved.
     */
    class VH(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_couple_collect_item, parent, false)
    ) {
        val binding = LayoutCoupleCollectItemBinding.bind(itemView)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: RingCollectTask.CollectTask?) {
        // A null item returns early and leaves the row showing whatever it was last bound to.
        item ?: return
        // A fresh layout manager and CoupleItemCollectAdapter are set on every bind, so a recycled
        // row never keeps the prize list of its previous task.
        holder.binding.rvGift.apply {
            layoutManager = WrapContentLinearLayoutManager(RecyclerView.HORIZONTAL, false)
            adapter = CoupleItemCollectAdapter(data = item.prize)
        }
        // The resource is formatted with three arguments in the order describe, currCount,
        // needCount.
        val describe =
                MessageUtils.getString(R.string.couple_challenge_content, item.describe, item.currCount, item.needCount)
        val ms: SpannableString = SpannableString(describe)
        holder.binding.content.text = ms
        holder.binding.name.text = item.name
        // Completion means currCount >= needCount, so 5 of 5 or 6 of 5 shows the completed badge
        // and 4 of 5 shows the other one. Both branches set text, colour and background, so a
        // recycled row keeps none of its old style.
        if (item.currCount >= item.needCount) {
            holder.binding.status.setText(R.string.couple_challenge_over)
            holder.binding.status.setTextColor(ContextCompat.getColor(context, com.R.color.color_FFFFFF))
            holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_complete)
        } else {
            holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_lose)
            holder.binding.status.setTextColor(ContextCompat.getColor(context, R.color.color_BE5A45))
            holder.binding.status.setText(R.string.couple_message_restart_no)
        }
    }
}
