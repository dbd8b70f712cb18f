/*
 * Binds reply (second-level) comment rows for CommentDialogMutiAdapter. onCreate inflates
 * item_comment_child_new, and onBind fills that layout only when the item is a SecondLevelBean.
 * The filled parts are the avatar, the like icon and count, the comment text with mention spans
 * built by the adapter, the relative time and the poster name. The four tappable views get tag 2,
 * while the parent-row listener writes 1 and the more-row listener writes 3 on their own views.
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
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.liteVideo.comments.utils.VideoTimeUtils
import cybemex.project.common.base.MultiItemEntity

class CommentChildItemListener(private val adapter: CommentDialogMutiAdapter) :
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
        // Items of any other type fall through, so nothing on the holder is changed for them.
        if (item is SecondLevelBean) {
            val bean = item as SecondLevelBean
            val ivHeader = holder.getView<ImageView>(R.id.iv_header)
            val ivLike = holder.getView<ImageView>(R.id.iv_like)
            val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
            val rlGroup = holder.getView<ConstraintLayout>(R.id.rl_group)
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            val tvReply = holder.getView<TextView>(R.id.tv_reply)
            val createdAtLong = bean.createdAt
            var content = bean.content
            val like = bean.likeInfo
            // Tag 2 marks each of these views as part of a reply row.
            ivLike.tag = 2
            tvReply.tag = 2
            ivHeader.tag = 2
            rlGroup.tag = 2

            ImageLoader.loadWithPlaceholder(
                adapter.context,
                bean.poster.image,
                ivHeader,
                com.R.mipmap.default_head
            )
            ivLike.setImageResource(if (bean.isLiked) R.drawable.ic_player_liked else R.drawable.ico_video_like)
            tvLikeCount.text = like.count.toString()
            // INVISIBLE rather than GONE keeps the count's space in the layout. A zero or negative
            // count is hidden without shifting the views next to it.
            tvLikeCount.visibility =
                if (like.count <= 0) View.INVISIBLE else View.VISIBLE
            // LinkMovementMethod is what lets the MentionClickableSpan ranges in the text receive
            // taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            // Empty content becomes a single space before it is turned into a spannable.
            if (TextUtils.isEmpty(content)) {
                content = " "
            }
            // Mention ranges come from bean.mentions and are converted and range-checked inside
            // getHighlightedMentions.
            tvContent.text = adapter.getHighlightedMentions(content, bean.mentions)

            // An empty createdAt string falls back to the bean's createdTime. Otherwise the UTC
            // string is converted to local millis, and either value is formatted as a relative
            // time.
            val time =
                if (TextUtils.isEmpty(createdAtLong)) bean.createdTime else DateToolKit.utcStringToLocalMillis(
                    createdAtLong
                )
            // A missing poster name shows as a single space.
            val uName =
                if (!TextUtils.isEmpty(bean.poster.name)) bean.poster.name else " "
            holder.setText(
                R.id.tv_time,
                VideoTimeUtils.formatRelativeTime(time)
            )
            holder.setText(R.id.tv_user_name, uName)
        }
    }

    /**
     * Payload binds are handed to the interface's default implementation unchanged.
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
        return QuickViewHolder(R.layout.item_comment_child_new, group)
    }
}
