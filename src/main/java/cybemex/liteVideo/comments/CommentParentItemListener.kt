/*
 * Binds top-level comment rows for CommentDialogMutiAdapter. onCreate inflates item_comment_new,
 * and onBind fills that layout only when the item is a FirstLevelBean. It shows the like count and
 * icon, the relative time, the poster name, the comment text with adapter-built mention spans, and
 * the avatar. Its four tappable views get tag 1, which sets them apart from the reply rows' 2 and
 * the more row's 3 written by the sibling listeners.
 */
package cybemex.liteVideo.comments

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.garteria.DateToolKit
import com.garteria.picture.ImageLoader
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.liteVideo.R
import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.utils.VideoTimeUtils
import cybemex.project.common.base.MultiItemEntity

class CommentParentItemListener(private val adapter: CommentDialogMutiAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<MultiItemEntity, QuickViewHolder> {

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    fun d(holder: RecyclerView.ViewHolder) {
    }

    override fun onBind(holder: QuickViewHolder, position: Int, item: MultiItemEntity?) {
        // Items of any other type leave the holder untouched.
        if (item is FirstLevelBean) {
            val bean = item as FirstLevelBean
            var content = bean.content
            val createdAtLong = bean.createdAt
            val poster = bean.poster
            val rlGroup = holder.getView<ConstraintLayout>(R.id.rl_group)
            val ivHeader = holder.getView<ImageView>(R.id.iv_header)
            val ivLike = holder.getView<ImageView>(R.id.iv_like)
            val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            val tvReplay = holder.getView<TextView>(R.id.tv_reply)
            // Tag 1 marks each of these views as part of a top-level comment row.
            ivLike.tag = 1
            tvReplay.tag = 1
            ivHeader.tag = 1
            rlGroup.tag = 1

            val like = bean.likeInfo
            tvLikeCount.text = like.count.toString()
            // A count of 0 or less is hidden with INVISIBLE, which keeps its slot in the layout.
            tvLikeCount.visibility = if (like.count <= 0) View.INVISIBLE else View.VISIBLE
            // The icon follows isLiked, while the count shown comes from likeInfo.
            ivLike.setImageResource(if (bean.isLiked) R.drawable.ic_player_liked else R.drawable.ico_video_like)
            // An empty createdAt string means createdTime is used. Otherwise the UTC string is
            // converted to local millis before relative formatting.
            val time =
                if (TextUtils.isEmpty(createdAtLong)) bean.createdTime else DateToolKit.utcStringToLocalMillis(
                    createdAtLong
                )
            // An empty poster name is shown as a single space.
            val uName =
                if (TextUtils.isEmpty(poster.name)) " " else poster.name
            holder.setText(
                R.id.tv_time,
                VideoTimeUtils.formatRelativeTime(time)
            )
            holder.setText(R.id.tv_user_name, uName)
            // Empty content is replaced by a single space before building the spannable.
            if (TextUtils.isEmpty(content)) {
                content = " "
            }
            // The movement method must be set for the mention spans to react to taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text =
                adapter.getHighlightedMentions(content, bean.mentions)
            // The avatar uses the adapter's context, and default_head shows until the image loads
            // or when it is missing.
            ImageLoader.loadWithPlaceholder(
                adapter.context,
                poster.image,
                ivHeader,
                com.R.mipmap.default_head
            )

        }
    }

    /**
     * Payload binds are passed straight to the interface's default implementation.
     */
    override fun onBind(
        holder: QuickViewHolder,
        position: Int,
        item: MultiItemEntity?,
        payloads: List<Any>
    ) {
        super.onBind(holder, position, item, payloads)
    }

    override fun onCreate(context: Context, group: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_comment_new, group)
    }
}
