/*
 * Shows the rewards of a single collection tier, one row per entry in rewardInfo.rewards. Each row
 * has an icon loaded through PicassoUtils, the reward's name and main type name, and a condition
 * line built from the tier's need_count.
 */
package cybemex.project.common.exhibition.gift.wall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.utils.MessageUtils

class GiftCollectRewardItemAdapter(val context: Context?, val rewardInfo: GiftWallConfig.GiftCollectRewardInfo) : RecyclerView.Adapter<GiftCollectRewardItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_gift_collect_reward_info_item_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewHolder = holder
        // If the element at this position is null, the row is left as bound before. A null rewards
        // list never reaches this point, because the item count is then 0.
        rewardInfo.rewards?.get(position)?.let {
            val imagePath = it.image
            PicassoUtils.loadWithLoader(viewHolder.rewardIcon, imagePath)
            viewHolder.rewardName?.text = it.name
            // Every row of a tier shows the same condition. For example, a need_count of 5 formats
            // the count2 string with 5 on each reward row.
            viewHolder.rewardCondition?.text = MessageUtils.getString(R.string.str_gift_collect_reward_count2, rewardInfo.need_count)
            viewHolder.rewardType?.text = it.main_type_name
        }
    }

    /**
     * A null rewards list counts as 0 items, so the nested list is simply empty.
     */
    override fun getItemCount() = rewardInfo.rewards?.size ?: 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rewardIcon: ImageView? = itemView.findViewById(R.id.reward_icon)
        val rewardName: TextView? = itemView.findViewById(R.id.reward_name)
        val rewardCondition: TextView? = itemView.findViewById(R.id.reward_condition)
        val rewardType: TextView? = itemView.findViewById(R.id.reward_type)
    }
}
