/*
 * Shows each banner item's note as a text row and highlights the row at selectedIndex with a
 * background drawable and a distinct text color. A tap goes through onBannerItemClick, which
 * stores the new index, rebinds every row so the old highlight clears, and then passes the index
 * to onItemClick.
 */
package cybemex.project.voice.adapter.friendMessage

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.model.BannerActivitiesResult

/**
 * selectedIndex is public and mutable, and changing it directly restyles nothing until the adapter
 * is notified.
 */
class BannerListAdapter(
    val medals: List<BannerActivitiesResult.BannerActivitiesItem>,
    var selectedIndex: Int,
    val onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<BannerListAdapter.VH>() {

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvIcon: TextView = view.findViewById(R.id.cover_tv)
    }

    override fun getItemCount(): Int = medals.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_title_web_banner, parent, false)
        return VH(view)
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        // Both branches set the background and the color because a recycled holder keeps whatever
        // styling its previous binding left.
        if (position == selectedIndex) {
            holder.tvIcon.setBackgroundResource(R.drawable.bg_banner_list_item)
            holder.tvIcon.setTextColor(Color.parseColor("#7156FE"))
        } else {
            holder.tvIcon.background = null
            holder.tvIcon.setTextColor(Color.parseColor("#5C5D80"))
        }
        holder.tvIcon.text = medals[position].note
        // The tap reports the position this row had when it was last bound.
        holder.itemView.setOnClickListener { onBannerItemClick(this, position, it) }
    }

    companion object {
        /** A row tap: stores the selection, rebinds and reports the index. Also the target of the unnamed ClickDispatcher kind 1. */
        @JvmStatic
        fun onBannerItemClick(adapter: BannerListAdapter, position: Int, view: View?) {
            with(adapter) {
                selectedIndex = position
                // A full rebind restyles both the previously selected row and the new one without
                // tracking the old index.
                notifyDataSetChanged()
                onItemClick.invoke(position)
            }
        }
    }
}
