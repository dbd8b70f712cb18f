/*
 * List adapter for IPTV sources: each row shows a cover, the source URL, an optional host name and
 * a formatted count. The cover comes from source_cover when it is set. Otherwise it comes from
 * IptvCoverClient's bitmap cache keyed by group, or a placeholder is shown while loadCover is
 * started with no headers. This adapter has no pause flags or latency tracking.
 */
package cybemex.project.voice.video.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide
import java.util.ArrayList
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.video.IptvSourceSummary
import cybemex.project.voice.video.cover.IptvCoverClient
import unnamed.CallbackSwitch
import unnamed.CommonHelper

/**
 * 视频源列表适配器
 * 展示不同视频源
 */
class IptvSourceAdapter : RecyclerView.Adapter<IptvSourceAdapter.VH>() {

    /**
     * setSources replaces this with a copy of the given list.
     */
    var sources: ArrayList<IptvSourceSummary>? = null

    /** Replaces the list (null empties it); the caller notifies. */
    fun setSources(list: List<IptvSourceSummary>?) {
        sources = if (list == null) null else ArrayList(list)
    }
    /** Called with the tapped item. */
    var listener: ((IptvSourceSummary) -> Unit)? = null

    companion object {
        /**
         * A fixed 104x64dp cover size, passed both to ImageLoader and to
         * IptvCoverClient.loadCover.
         */
        val coverWidth = ScreenUtils.dip2px(104f)
        val coverHeight = ScreenUtils.dip2px(64f)
    }


    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_source_cover)
        val tvName: TextView = itemView.findViewById(R.id.tv_source_name)
        val tvHost: TextView = itemView.findViewById(R.id.tv_source_host)
        val tvHostName: TextView = itemView.findViewById(R.id.tv_source_host_name)
        val tvCount: TextView = itemView.findViewById(R.id.tv_source_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = CommonHelper.inflaterFor(parent, "parent")
        val view = inflater.inflate(R.layout.item_iptv_source, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return sources?.size ?: 0
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val source = sources?.get(position) ?: return
        val ctx = holder.itemView.context
        // Clears any Glide load still bound to this recycled view before a new image is set.
        Glide.with(ctx).clear(holder.ivCover)

        if (!TextUtils.isEmpty(source.source_cover)) {
            ImageLoader.loadResizedWithError(
                ctx, source.source_cover, R.mipmap.ic_default_iptv_cover,
                coverWidth, holder.ivCover, coverHeight
            )
        } else {
            // Sources without a group get no cached bitmap and no fallback load.
            val cachedBmp = if (TextUtils.isEmpty(source.group)) null
                else IptvCoverClient.bitmapCache.get(source.group!!)
            if (cachedBmp != null) {
                holder.ivCover.setImageBitmap(cachedBmp)
            } else {
                holder.ivCover.setImageResource(R.mipmap.ic_default_iptv_cover)
                val group = source.group
                if (!TextUtils.isEmpty(group)) {
                    // Passes null headers, unlike the channel adapter, which forwards the stream's
                    // http_headers.
                    IptvCoverClient.loadCover(ctx, group!!, null, coverWidth, coverHeight,
                        CallbackSwitch(7, this@IptvSourceAdapter, source) as (Bitmap?) -> Unit)
                }
            }
        }
        // The name line shows source_url.
        holder.tvName.text = source.source_url
        // The host label and the host name are shown or hidden together, depending on whether
        // user_name is empty.
        val hasLabel = !TextUtils.isEmpty(source.user_name)
        holder.tvHost.visibility = if (hasLabel) View.VISIBLE else View.GONE
        holder.tvHostName.visibility = if (hasLabel) View.VISIBLE else View.GONE
        holder.tvHostName.text = source.user_name
        // The count line formats score into R.string.str_iptv_source_count.
        holder.tvCount.text = MessageUtils.getString(R.string.str_iptv_source_count, source.score)

        // The click passes the source captured at bind time.
        holder.itemView.setOnClickListenerWithProtector { listener?.invoke(source) }
    }

}
