/*
 * Lists gift-collection reward tiers, one row per GiftCollectRewardInfo. Each row nests a
 * RecyclerView driven by GiftCollectRewardItemAdapter for that tier's rewards, plus a button whose
 * background, text colour, label and click listener depend on the tier's status string. Only
 * "uncompleted", "claimable" and "claimed" are styled.
 */
package cybemex.project.common.exhibition.gift.wall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils

import unnamed.ViewClickDispatcher3
import unnamed.ViewClickHandler

/**
 * The given list is stored as it is and read on every count and bind.
 */
class GiftCollectRewardAdapter(val context: Context?, val rewardInfos: ArrayList<GiftWallConfig.GiftCollectRewardInfo>) : RecyclerView.Adapter<GiftCollectRewardAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return rewardInfos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewHolder = holder
        val rewardInfo = rewardInfos[position]
        // A fresh layout manager and inner adapter are set on each bind. Because of this, a
        // recycled holder shows the current tier's rewards instead of those of the row it last
        // showed.
        viewHolder.rewards?.layoutManager = WrapContentLinearLayoutManager(context)
        viewHolder.rewards?.adapter = GiftCollectRewardItemAdapter(context, rewardInfo)
        // Any status other than the three cases changes nothing, so the button keeps whatever a
        // recycled holder was last given.
        when (rewardInfo.status) {
            "uncompleted" -> {
                viewHolder.rewardCollect?.visibility = View.VISIBLE
                viewHolder.rewardCollect?.setBackgroundResource(R.drawable.bg_gift_wall_collect_reward_no)
                viewHolder.rewardCollect?.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_AAAAAA))
                viewHolder.rewardCollect?.text = MessageUtils.getString(R.string.couple_cp_achievement_no)
                // The "uncompleted" and "claimed" cases both use ViewClickDispatcher3(21) with
                // grey text. Only "claimable" gets a ViewClickHandler that is given the tier
                // itself.
                viewHolder.rewardCollect?.setOnClickListener(ViewClickDispatcher3(21))
            }
            "claimable" -> {
                viewHolder.rewardCollect?.visibility = View.VISIBLE
                viewHolder.rewardCollect?.setBackgroundResource(R.drawable.bg_gift_wall_collect_reward)
                viewHolder.rewardCollect?.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_FFFFFF))
                viewHolder.rewardCollect?.text = MessageUtils.getString(R.string.str_bounty_receive)
                viewHolder.rewardCollect?.setOnClickListener(ViewClickHandler(rewardInfo, 15))
            }
            "claimed" -> {
                viewHolder.rewardCollect?.visibility = View.VISIBLE
                viewHolder.rewardCollect?.setBackgroundResource(R.drawable.bg_gift_wall_collect_reward_yes)
                viewHolder.rewardCollect?.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_AAAAAA))
                viewHolder.rewardCollect?.text = MessageUtils.getString(R.string.str_bounty_claimed)
                viewHolder.rewardCollect?.setOnClickListener(ViewClickDispatcher3(21))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_gift_collect_reward_info_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Both views come from findViewById and are nullable, so every use above goes through safe
     * calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rewards: RecyclerView? = itemView.findViewById(R.id.items)
        val rewardCollect: TextView? = itemView.findViewById(R.id.reward_button)
    }
}
