/*
 * Renders rewedding config combos as text tabs. Each label comes from the combo resource's name
 * under simplified Chinese and from name_tw otherwise. The tab at selectedPosition gets a
 * background drawable and accent colour, while other tabs have their background cleared, so reused
 * holders lose earlier highlighting. Taps are handed to a ClickDispatcher built with the position,
 * 25 and this adapter.
 */
package cybemex.project.voice.wedding.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.mirezo.ToolKit

import cybemex.project.voice.wedding.ReweddingConfig

import unnamed.CallbackSwitch
import unnamed.ClickDispatcher

class ReweddingBannerAdapter(private val configs: ArrayList<ReweddingConfig.ReweddingConfigCombo>, var selectedPosition: Int, val listener: CallbackSwitch) : RecyclerView.Adapter<ReweddingBannerAdapter.VH>() {
    override fun getItemCount(): Int {
        return configs.size
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvIcon: TextView

        init {
            tvIcon = itemView.findViewById(R.id.cover_tv)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (position == selectedPosition) {
            holder.tvIcon.setBackgroundResource(R.drawable.bg_banner_list_item)
            holder.tvIcon.setTextColor(Color.parseColor("#7156FE"))
        } else {
            holder.tvIcon.background = null
            holder.tvIcon.setTextColor(Color.parseColor("#5C5D80"))
        }
        if (ToolKit.isSimplifiedChinese) {
            // A combo without a resource gives null text, which leaves the tab blank.
            holder.tvIcon.text = configs[position].resource?.name
        } else {
            holder.tvIcon.text = configs[position].resource?.name_tw
        }
        holder.itemView.setOnClickListener(ClickDispatcher(position, 25, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflating with the parent but without attaching lets RecyclerView add the view itself
        // while the item's layout params are still resolved.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_title_web_banner, parent, false)
        return VH(view)
    }

}
