/*
 * Shows a list of VideoInfo.Subject topics in a RecyclerView, one row per topic with its name in
 * tv_topic. The topics list must be assigned before the adapter is used, because getItemCount and
 * binding read it directly. Each row gets its own click listener built from its position and this
 * adapter.
 */
package cybemex.liteVideo.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.liteVideo.R
import com.sobot.chat.widget.ReSendDialog
import cybemex.liteVideo.model.VideoInfo

import unnamed.CommonHelper
import unnamed.ClickDispatcher

class RvTopicAdapter : RecyclerView.Adapter<RvTopicAdapter.TopicInnerVH>() {

    lateinit var topics: List<VideoInfo.Subject>
    var host: ReSendDialog.OnItemClick? = null

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: TopicInnerVH, position: Int) {
        try {
            holder.tvTopic!!.text = topics[position].name
            // A new listener is made on every bind, so a recycled row carries the position of the
            // data it now shows.
            holder.itemView.setOnClickListener(ClickDispatcher(position,28,this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicInnerVH {
        // Passing false for attachToRoot leaves adding the row to RecyclerView.
        return TopicInnerVH(CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.layout_item_lite_square_topic, parent, false))
    }

    inner class TopicInnerVH(view: View) : RecyclerView.ViewHolder(view) {
        private var ivIcon: ImageView? = view.findViewById(R.id.iv_icon)
        var tvTopic: TextView? = view.findViewById(R.id.tv_topic)
    }
}
