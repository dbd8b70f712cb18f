/*
 * Shows family tasks as rows of title, description, progress text and a thumbnail, one row per
 * item of data, with views looked up once per holder in RewardVH.
 */
package com.cybemex.family.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.PicassoUtils
import com.cybemex.family.R

import cybemex.project.common.family.model.FamilyTaskInfo
import cybemex.project.common.utils.MessageUtils

class FamilyTaskAdapter(val context: Context?, val data: MutableList<FamilyTaskInfo.FamilyTask>)
    : RecyclerView.Adapter<FamilyTaskAdapter.RewardVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_family_task_item, parent, false)
        return RewardVH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RewardVH, position: Int) {
        val viewholder = holder
        val familyTask = data[position]
        viewholder.itemName.text = familyTask.title
        viewholder.itemContent.text = familyTask.introduce
        // current and total fill the string resource's format arguments in that order, for example
        // 2 and 5 for a task two steps into five.
        viewholder.itemCount.text = MessageUtils.getString(R.string.string_family_task_count, familyTask.current, familyTask.total)

        // The image is loaded with the adapter's nullable context rather than the holder's, with
        // family_group_task as the last argument.
        PicassoUtils.loadThumbnail(context, familyTask.image, viewholder.item, R.drawable.family_group_task)
    }

    /**
     * Being inner, each holder keeps a reference to the adapter. The four findViewById lookups run
     * once per created holder, not on each bind.
     */
    inner class RewardVH(view: View) : RecyclerView.ViewHolder(view) {
        val item: ImageView = view.findViewById(R.id.item)
        val itemName: TextView = view.findViewById(R.id.item_name)
        val itemContent: TextView = view.findViewById(R.id.item_content)
        val itemCount: TextView = view.findViewById(R.id.item_count)
    }
}
