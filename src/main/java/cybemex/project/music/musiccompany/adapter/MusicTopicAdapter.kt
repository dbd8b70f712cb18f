/*
 * Shows music topics as rows with a title, an optional post count, an optional short description
 * and an image. topics is lateinit and must be assigned before the RecyclerView asks for the
 * count, or access throws UninitializedPropertyAccessException. Each holder sets its row's click
 * listener once, when the holder is created, with code 22 and references to the adapter and the
 * holder, so binding never reattaches it.
 */
package cybemex.project.music.musiccompany.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.model.MusicTopicBean

import unnamed.ClickDispatcher4
import unnamed.CommonHelper
import unnamed.DispatchFunction

class MusicTopicAdapter : RecyclerView.Adapter<MusicTopicAdapter.MusicTopicViewHolder>() {
    /**
     * Every element is cast to MusicTopicBean.MusicTopic in onBindViewHolder, so an element of any
     * other type throws ClassCastException there.
     */
    lateinit var topics: ArrayList<Any>
    lateinit var listener: DispatchFunction

    inner class MusicTopicViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private val contentView : View = contentView
        val ivImage: ImageView = itemView.findViewById(R.id.iv_image)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvDynamic: TextView = itemView.findViewById(R.id.tv_dynamic)
        val tvDescription: TextView = itemView.findViewById(R.id.tv_description)

        init {
            itemView.setOnClickListener(ClickDispatcher4(22, this@MusicTopicAdapter, this))
        }
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: MusicTopicViewHolder, position: Int) {
        val viewHolder = holder
        val topic = topics[position] as MusicTopicBean.MusicTopic
        viewHolder.tvTitle.text = topic.name

        val posts = topic.posts
        // When posts is null, tvDynamic is hidden.
        if (posts != null) {
            // A count of zero also hides the view, so 3 shows str_item_feeds formatted with 3 and
            // 0 shows nothing. Every branch sets visibility because a recycled row keeps the state
            // of the row it showed before.
            if (posts.count > 0) {
                viewHolder.tvDynamic.visibility = View.VISIBLE
                viewHolder.tvDynamic.text = MessageUtils.getString(R.string.str_item_feeds, posts.count)
            } else {
                viewHolder.tvDynamic.visibility = View.GONE
            }
        } else {
            viewHolder.tvDynamic.visibility = View.GONE
        }

        // TextUtils.isEmpty treats both null and "" as missing and hides the description. Text is
        // only assigned when the view is shown, so a hidden view may still hold an older row's
        // text out of sight.
        if (TextUtils.isEmpty(topic.desc_short)) {
            viewHolder.tvDescription.visibility = View.GONE
        } else {
            viewHolder.tvDescription.visibility = View.VISIBLE
            viewHolder.tvDescription.text = topic.desc_short
        }

        // Requests img1_url at size 128 by 128, with ic_default_tipic as the placeholder while it
        // loads or when there is no image.
        PicassoUtils.loadSizedPlaceholderView(128, 128, R.mipmap.ic_default_tipic, viewHolder.ivImage, topic.img1_url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicTopicViewHolder {
        val contentView = CommonHelper.inflaterFor(parent, "parent").inflate(
            R.layout.layout_music_item_topic, parent, false
        )
        return MusicTopicViewHolder(contentView)
    }
}
