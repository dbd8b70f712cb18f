/*
 * Shows room cover images in a list where one position, held in aBoolean, is the selected one.
 * getItemViewType marks that position as type 1. onCreateViewHolder inflates the badge cover
 * layout for type 1 and the plain cover layout for all other rows. A tap goes through
 * onHalfItemClick, which moves the selection, rebinds every row so the types are recomputed, then
 * reports the index to onItemClick.
 */
package cybemex.project.voice.adapter.friendMessage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.RoundedCornersTransform
import com.garteria.safe.GlideRequests
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide

import cybemex.project.common.effect.room.RoomPendantBean

class HalfListAdapter(
    val medals: List<RoomPendantBean.RoomItem>,
    var aBoolean: Int,
    val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<HalfListAdapter.VH>() {

    override fun getItemCount(): Int = medals.size

    override fun getItemViewType(position: Int): Int {
        // With aBoolean = 2, position 2 is type 1 and every other row is type 2. A value outside 0
        // until size, such as -1, selects no row.
        return if (position == aBoolean) 1 else 2
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: VH, @SuppressLint("RecyclerView") position: Int) {
        //此处的值是该框所绑定的image以及最后显示出来头像的角标
        val iv = holder.ivIcon
        val context = iv.context
        val url = medals[position].pic_url
        // The corner radius is 8dp converted to pixels.
        val transform = RoundedCornersTransform(context, ScreenUtils.dpToPx(8f).toFloat()).apply {
            setSkippedCorners(
                true,
                false,
                false
            )
        }
        // Any Throwable from the GlideRequests cast or from the load is caught and printed, so
        // binding goes on and the click listener below is still set.
        try {
            (Glide.with(context) as GlideRequests).load(url)
                .transform(transform)
                .into(iv)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The captured position stays correct because each selection calls notifyDataSetChanged,
        // which rebinds every row.
        holder.itemView.setOnClickListener { onHalfItemClick(this, position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return if (viewType == 1) {
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_title_bage_cover, parent, false))
        } else {
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_title_cover, parent, false))
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.cover_iv)
    }

    companion object {
        /** A row tap: stores the selection, rebinds and reports the index. Also the target of the unnamed ClickDispatcher kind 17. */
        @JvmStatic
        fun onHalfItemClick(adapter: HalfListAdapter, position: Int, view: View?) {
            with(adapter) {
                // The selection is stored before notifyDataSetChanged so the rebind sees the new
                // view type. The callback runs last, after the adapter is updated.
                aBoolean = position
                notifyDataSetChanged()
                onItemClick(position)
            }
        }
    }
}
