/*
 * Binds a list of VideoInFoBean entries to rows showing a thumbnail, a title, the uploader name, a
 * live tag and a recently-played tag. A row whose videoId equals playingVideoId shows its showing
 * view and gets a different click handler from the other rows. Every row gets a long-click
 * listener that carries its holder, position, bean and this adapter. items and playingVideoId are
 * plain fields, so callers must notify the adapter after changing them for rows to redraw.
 */
package cybemex.project.voice.video.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.bean.VideoInFoBean

import unnamed.AppLazyProvider
import unnamed.LazyAdapterOrVideoProvider
import unnamed.VideoItemLongClickListener

/**
 *
 * 视频列表的 Adapter
 */
class VideoListAdapter : RecyclerView.Adapter<VideoListAdapter.VH>() {

    /**
     * A null list counts as empty, so getItemCount returns 0.
     */
    var items: ArrayList<VideoInFoBean>? = null
    var selectedPosition: Int = 0
    /**
     * This is compared with each bean's videoId during binding to pick the row's state and click
     * handler.
     */
    var playingVideoId: String? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // If items or the entry is null, the row is left as it was last bound.
        val info = items?.get(position) ?: return
        val thumbnailUrl = info.thumbnail_url
        PicassoUtils.loadWithLoader(holder.videoIcon, thumbnailUrl)
        // A non-empty subcategory title takes precedence. For example, an empty
        // subcategories_title falls back to title.
        if (!TextUtils.isEmpty(info.subcategories_title)) {
            holder.videoName.text = info.subcategories_title
        } else {
            holder.videoName.text = info.title
        }
        holder.playerName.text = info.user_name

        // 直播tag
        holder.ltvLive.visibility = if (info.is_live) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 上次正在播放选中
        if (info.video_recording && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            holder.ltvRecentlyPlayed.visibility = View.VISIBLE
        } else {
            holder.ltvRecentlyPlayed.visibility = View.GONE
        }
        // Holders are reused, so both branches must set every view's visibility and the click
        // listener.
        if (info.videoId == playingVideoId) {
            holder.showing.visibility = View.VISIBLE
            holder.notShowing.visibility = View.GONE
            holder.itemView.setOnClickListenerWithProtector(AppLazyProvider(10))
            // This overrides the recently-played check above, so the playing row never shows that
            // tag. The order of the two checks matters.
            holder.ltvRecentlyPlayed.visibility = View.GONE
        } else {
            holder.showing.visibility = View.GONE
            holder.notShowing.visibility = View.VISIBLE
            // The position captured here is the one at bind time.
            holder.itemView.setOnClickListenerWithProtector(LazyAdapterOrVideoProvider(position, 1) as () -> Unit)
        }
        holder.clRoot.setOnLongClickListener(VideoItemLongClickListener(holder, position, info, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val  inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches rows itself.
        val inflate = inflater.inflate(R.layout.layout_video_list_item, parent, false)
        return VH(inflate)
    }

    /**
     * Row views are looked up once per holder, so binding does no findViewById calls.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val videoIcon: ImageView = itemView.findViewById<ImageView>(R.id.icon)
        val videoName: TextView = itemView.findViewById<TextView>(R.id.video_name)
        val playerName: TextView = itemView.findViewById<TextView>(R.id.name)
        val showing: View = itemView.findViewById<View>(R.id.showing)
        val notShowing: View = itemView.findViewById<View>(R.id.not_showing)
        val clRoot: View = itemView.findViewById<View>(R.id.cl_root)
        val ltvRecentlyPlayed: View = itemView.findViewById<View>(R.id.ltv_recently_played)
        val ltvLive: TextView = itemView.findViewById<TextView>(R.id.ltv_live)
    }
}
