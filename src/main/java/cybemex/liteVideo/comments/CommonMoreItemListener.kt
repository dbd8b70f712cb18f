/*
 * Binds the "more replies" row under a comment group. onCreate inflates item_comment_new_more.
 * onBind shows the count from bean.limit, hides the expand pieces when limit is 0 or less, and
 * shows the collapse text whenever total differs from limit. Each bind attaches fresh click
 * listeners carrying the bean and the holder's position at that moment.
 */
package cybemex.liteVideo.comments

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.liteVideo.R
import cybemex.liteVideo.comments.bean.CommentMoreBean
import cybemex.project.common.base.MultiItemEntity
import cybemex.project.common.utils.MessageUtils

import unnamed.AdapterItemClickListener
import unnamed.CommentMoreClickListener

class CommonMoreItemListener(private val adapter: CommentDialogMutiAdapter) :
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
        // Items that are not CommentMoreBean leave the holder unchanged.
        if (item is CommentMoreBean) {
            val bean = item
            val llGroup = holder.getView<ConstraintLayout>(R.id.ll_group)
            val tvMore = holder.getView<TextView>(R.id.tv_more)
            val tvUnfold = holder.getView<TextView>(R.id.tv_collapse)
            // Tag 3 marks these views as part of a more row, next to the 1 and 2 used on comment
            // rows.
            llGroup.tag = 3
            tvUnfold.tag = 3
            val limit = bean.limit

            // The label is built from the string resource with limit as its argument.
            tvMore.text = MessageUtils.getString(
                R.string.string_player_unfold,
                bean.limit.toString()
            )
            // When limit is 0 or less, the divider, the icon and the more text all hide together.
            holder.setVisible(R.id.view, limit > 0)
            holder.setVisible(R.id.iv_more, limit > 0)
            holder.setVisible(R.id.tv_more, limit > 0)
            // Collapse shows whenever total and limit differ. For example, total 10 with limit 3
            // shows it, and total 3 with limit 3 hides it.
            holder.setVisible(R.id.tv_collapse, bean.total != bean.limit)

            // Every listener below holds the position read at this bind.
            val position1 = holder.bindingAdapterPosition
            // The collapse text and the whole row use the same listener class with the same bean
            // and position, told apart only by the last argument, 0 and 1.
            tvUnfold.setOnClickListener(CommentMoreClickListener(adapter, bean, position1, 0))
            llGroup.setOnClickListener(CommentMoreClickListener(adapter, bean, position1, 1))
            // The more text gets a different listener type, which is also handed llGroup and the
            // bean.
            tvMore.setOnClickListener(AdapterItemClickListener(position1, 0, adapter, llGroup,bean))
        }
    }

    override fun onBind(
        holder: QuickViewHolder,
        position: Int,
        item: MultiItemEntity?,
        payloads: List<Any>
    ) {
        super.onBind(holder, position, item, payloads)

    }

    override fun onCreate(context: Context, group: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_comment_new_more, group)
    }

}
