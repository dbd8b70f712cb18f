/*
 * Binds a list of ranked users into a RecyclerView, one row per user from
 * layout_guard_personal_item. onCreateViewHolder inflates the row and caches its name and icon
 * views in ShieldVH, and onBindViewHolder fills them from the element at that position.
 */
package cybemex.project.guard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState

import cybemex.project.guard.event.GuardBlessRankData

/**
 * The list is untyped, and every element read in onBindViewHolder is cast to
 * GuardBlessRankData.User, so an element of any other type throws ClassCastException.
 */
class GuardPersonalAdapter(private val data: List<*>) : RecyclerView.Adapter<GuardPersonalAdapter.ShieldVH>() {

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        holder.tvUserName.text = (data[position] as GuardBlessRankData.User).name
        // Only the light profile recolours the name; otherwise the layout's own text colour stays.
        if (GlobalUserState.getGlobalState().profileLight) {
            holder.tvUserName.setTextColor(
                    ContextCompat.getColor(holder.tvUserName.context, R.color.color_7F7F7F))
        }
        PicassoUtils.loadThumbnail(null, (data[position] as GuardBlessRankData.User).image,
                holder.ivUserIcon, R.mipmap.default_head)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_guard_personal_item, parent, false)
        return ShieldVH(view)
    }

    override fun getItemCount(): Int = data.size

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        val ivUserIcon: ImageView = view.findViewById(R.id.iv_user_icon)
        val tvUserName: TextView = view.findViewById(R.id.tv_user_name)
    }
}
