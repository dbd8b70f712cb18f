/*
 * Grid adapter for IPTV channels: each cell shows a cover image, the channel title and a latency
 * badge. Both the cover and the latency use the first entry of the channel's video_list. The cover
 * comes from thumbnail_url when it is set. Otherwise it comes from IptvCoverClient's bitmap cache
 * keyed by videoId, or a placeholder is shown while loadCover is started. Latency is read from
 * latencyMap, and a missing value starts IptvChannelSpeedTester.test once per id, tracked by
 * pendingTests. The two pause flags stop new loads and tests, and release() clears mainHandler's
 * queue.
 */
package cybemex.project.voice.video.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.video.IptvChannelSpeedTester
import cybemex.project.voice.video.bean.IptvChannelListBean
import cybemex.project.voice.video.cover.IptvCoverClient
import unnamed.ChannelIconCallback
import unnamed.CommonHelper

class IptvChannelAdapter : RecyclerView.Adapter<IptvChannelAdapter.VH>() {

    /**
     * setChannels replaces this with a copy, while addChannels appends to it in place.
     */
    @JvmField
    var channels: ArrayList<IptvChannelListBean.Channel>? = null

    /** Replaces the list (null empties it); the caller notifies. */
    fun setChannels(list: List<IptvChannelListBean.Channel>?) {
        // Copying means later changes to the caller's list do not change the adapter's rows.
        channels = if (list == null) null else ArrayList(list)
    }

    /** Appends a further page and notifies the inserted range. */
    fun addChannels(list: List<IptvChannelListBean.Channel>) {
        // Creates and stores an empty list when none exists yet, so a first page can be appended.
        val current = channels ?: ArrayList<IptvChannelListBean.Channel>().also { channels = it }
        // Insert positions start at the old size. With 20 items and 10 added, the adapter notifies
        // the range (20, 10).
        val start = current.size
        current.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }
    /** Called with the tapped item. */
    var listener: ((IptvChannelListBean.Channel) -> Unit)? = null

    /**
     * Maps videoId to latency in milliseconds. onBindViewHolder shows a negative value as the
     * timeout badge.
     */
    val latencyMap = HashMap<String, Int>()
    /**
     * Ids whose speed test has already started. add() returns false for an id already here, which
     * prevents a second test for it.
     */
    val pendingTests = HashSet<String>()
    @JvmField
    val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * While true, onBindViewHolder starts no new speed tests, but cached latencies still show.
     */
    var speedTestPaused = false
    /**
     * While true, neither cover loads nor speed tests are started.
     */
    @JvmField
    var coverLoadPaused = false

    companion object {

        /**
         * The width is half of the screen width minus 34dp. On a 1080px screen at density 3, that
         * is (1080-102)/2 = 489, and the height is 489*120/165 = 355 with integer division.
         */
        @JvmField
        val coverWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(34f)) / 2
        val coverHeight = coverWidth * 120 / 165

        /**
         * 应用延迟徽章的样式。背景 + 文字颜色适配
         */
        private fun bindLatencyBadge(holder: VH, bgRes: Int, isDark: Boolean, text: String) {
            val ctx = holder.itemView.context
            holder.tvLatency.setBackgroundResource(bgRes)
            holder.tvLatency.setTextColor(
                ContextCompat.getColor(ctx, if (isDark) R.color.color_FFFFFF else R.color.color_4A0000)
            )
            holder.tvLatency.text = text
            holder.tvLatency.visibility = View.VISIBLE
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvChannelName: TextView = itemView.findViewById(R.id.tv_channel_name)
        val tvLatency: TextView = itemView.findViewById(R.id.tv_latency)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = CommonHelper.inflaterFor(parent, "parent")
        val view = inflater.inflate(R.layout.item_iptv_channel, parent, false)
        return VH(view)
    }

    /** Set by release(); a speed-test result that arrives after it is dropped. */
    var isDestroyed = false

    /** Drops the cover and latency results still queued on mainHandler. */
    fun release() {
        isDestroyed = true
        // The destroyed flag is set first, then every pending callback and message on mainHandler
        // is removed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun getItemCount(): Int {
        return channels?.size ?: 0
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val channel = channels?.get(position) ?: return
        // 取直播源用于封面 + 延迟
        val firstLive = channel.video_list?.firstOrNull()
        val coverUrl = channel.thumbnail_url
        val ctx = holder.itemView.context

        // Cancels any Glide request still tied to the recycled view, so an earlier row's image
        // cannot land on this one.
        Glide.with(ctx).clear(holder.ivCover)
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.loadResizedWithError(
                ctx, coverUrl, R.mipmap.ic_default_iptv_cover,
                coverWidth, holder.ivCover, coverHeight
            )
        } else {
            // Used only when thumbnail_url is empty. The cached bitmap is keyed by the stream's
            // videoId.
            val videoId = firstLive?.videoId
            val cachedBmp = if (!TextUtils.isEmpty(videoId))
                IptvCoverClient.bitmapCache.get(videoId)
            else null

            if (cachedBmp != null) {
                holder.ivCover.setImageBitmap(cachedBmp)
            } else {
                holder.ivCover.setImageResource(R.mipmap.ic_default_iptv_cover)
                // The placeholder stays if there is no videoId or cover loading is paused.
                if (!TextUtils.isEmpty(videoId) && !coverLoadPaused) {
                    val httpHeaders = firstLive?.http_headers
                    IptvCoverClient.loadCover(ctx, videoId!!, httpHeaders, coverWidth, coverHeight,
                        ChannelIconCallback(this@IptvChannelAdapter, videoId, 0) as (Bitmap?) -> Unit)
                }
            }
        }

        holder.tvChannelName.text = channel.title

        val videoId = firstLive?.videoId
        if (TextUtils.isEmpty(videoId)) {
            holder.tvLatency.visibility = View.GONE
        } else {
            val id = videoId!!
            val cached = latencyMap[id]
            if (cached != null) {
                // A negative value shows the timeout text instead of a number.
                if (cached < 0) {
                    bindLatencyBadge(holder, R.drawable.drawable_iptv_latency_timeout, true,
                        holder.itemView.context.getString(R.string.str_iptv_latency_timeout))
                } else {
                    // Example thresholds: 250 gives fast, 500 normal, 1500 slow, and 2500 uses the
                    // timeout drawable with the number still shown.
                    val bg = when {
                        cached <= 300  -> R.drawable.drawable_iptv_latency_fast
                        cached <= 800  -> R.drawable.drawable_iptv_latency_normal
                        cached <= 2000 -> R.drawable.drawable_iptv_latency_slow
                        else           -> R.drawable.drawable_iptv_latency_timeout
                    }
                    // Only values above 2000 get the white text that goes with the timeout
                    // background.
                    val isDark = cached > 2000
                    bindLatencyBadge(holder, bg, isDark, "${cached}ms")
                }
            } else {
                // The badge stays hidden until a result is cached and the row is bound again.
                holder.tvLatency.visibility = View.GONE
                if (!coverLoadPaused) {
                    val httpHeaders = firstLive?.http_headers
                    // pendingTests.add is checked last, so an id is recorded only when a test will
                    // actually start.
                    if (!speedTestPaused && !latencyMap.containsKey(id) && pendingTests.add(id)) {
                        IptvChannelSpeedTester.test(id, httpHeaders,
                            ChannelIconCallback(this, id, 1) as (Int) -> Unit)
                    }
                }
            }
        }

        // The click passes the channel captured at bind time.
        holder.itemView.setOnClickListenerWithProtector { listener?.invoke(channel) }
    }

}
