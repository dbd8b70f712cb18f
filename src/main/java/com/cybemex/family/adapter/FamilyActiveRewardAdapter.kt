/*
 * Shows each reward tier of a family's activity as a row with its total, in one of three looks
 * chosen by the reward's status string. Holders cache their views once in RewardVH, and
 * onBindViewHolder restyles them on every bind. The first two states get a tap handler built from
 * the adapter, the reward and a flag of 0 or 1, and the third clears it. The adapter keeps the
 * caller's list, so callers change items and then notify, as RewardChangeAdapterListener does.
 */
package com.cybemex.family.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cybemex.family.R

import cybemex.project.common.family.model.FamilyTaskInfo
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.RewardClickListener

class FamilyActiveRewardAdapter(val context: Context?, val familyId: String?, val data: MutableList<FamilyTaskInfo.FamilyReward>)
    : RecyclerView.Adapter<FamilyActiveRewardAdapter.RewardVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_active_task_item, parent, false)
        return RewardVH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RewardVH, position: Int) {
        val viewHolder = holder
        val familyReward = data[position]
        // Concatenating with an empty string turns total into text whatever its type, so 30 shows
        // as 30.
        viewHolder.tvReward.text = "" + familyReward.total
        // TextUtils.equals is null-safe, so a null status matches none of the three constants. A
        // status outside them runs no branch, which leaves a recycled holder with the visibility,
        // images and click handler from its last binding.
        when {
            //未完成
            TextUtils.equals(familyReward.status, FamilyTaskInfo.ON_GOING) -> {
                viewHolder.finish.visibility = View.GONE
                viewHolder.ivReward.setImageResource(R.drawable.family_group_active)
                viewHolder.rewardBg.setImageResource(R.drawable.drawable_family_reward_bg)
                viewHolder.rewardBg.setOnClickListenerWithProtector(RewardClickListener(this, familyReward, 0))
            }
            //活跃度满足 - 未领取
            TextUtils.equals(familyReward.status, FamilyTaskInfo.COMPLETE) -> {
                viewHolder.finish.visibility = View.VISIBLE
                viewHolder.ivReward.setImageResource(R.drawable.family_group_active)
                viewHolder.rewardBg.setImageResource(R.drawable.drawable_family_reward_bg)
                viewHolder.rewardBg.setOnClickListenerWithProtector(RewardClickListener(this, familyReward, 1))
            }
            //活跃度满足 - 已领取
            TextUtils.equals(familyReward.status, FamilyTaskInfo.FINISH) -> {
                viewHolder.finish.visibility = View.GONE
                viewHolder.ivReward.setImageResource(R.drawable.family_group_actived)
                viewHolder.rewardBg.setImageResource(R.drawable.ico_family_task_finish_bg)
                // The handler is cleared because holders are recycled: a row that last showed a
                // claimable reward would otherwise keep its old handler.
                viewHolder.rewardBg.setOnClickListener(null)
            }
        }
    }

    inner class RewardVH(view: View) : RecyclerView.ViewHolder(view) {
        val ivReward: ImageView = view.findViewById(R.id.iv_reward)
        val rewardBg: ImageView = view.findViewById(R.id.reward_bg)
        val tvReward: TextView = view.findViewById(R.id.tv_reward)
        val finish: TextView = view.findViewById(R.id.reward_finish)
    }
}
