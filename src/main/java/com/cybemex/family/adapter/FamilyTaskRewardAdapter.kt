/*
 * Fills the gift grid of FamilyTaskRewardDialog with a name and an image for each reward item; the
 * dialog sets the column count.
 */
package com.cybemex.family.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.PicassoUtils
import com.cybemex.family.R

import cybemex.project.common.family.model.FamilyTaskInfo

class FamilyTaskRewardAdapter(val mData: MutableList<FamilyTaskInfo.FamilyRewardItem>) : RecyclerView.Adapter<FamilyTaskRewardAdapter.VH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_dialog_reward_item, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = mData[position]
        holder.tvReward.text = data.name
        // The holder's own view context is used, so the adapter needs no Context of its own.
        PicassoUtils.loadSimple(holder.ivReward.context, data.img, holder.ivReward)
    }

    /**
     * VH is nested rather than inner, so holders keep no adapter reference; itemView is the view
     * passed in.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val ivReward: ImageView = itemView.findViewById(R.id.iv_reward)
        val tvReward: TextView = itemView.findViewById(R.id.tv_reward)
    }
}
