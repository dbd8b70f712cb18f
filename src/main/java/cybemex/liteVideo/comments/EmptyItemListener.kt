package cybemex.liteVideo.comments

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.liteVideo.R
import cybemex.project.common.base.MultiItemEntity

import unnamed.AdapterClickListener

/**
 * Binds the empty-state row from item_comment_empty. The whole row is clickable.
 */
class EmptyItemListener(private val adapter: CommentDialogMutiAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<MultiItemEntity, QuickViewHolder> {
    override fun a(holder: RecyclerView.ViewHolder) {
    }

    override fun b(holder: RecyclerView.ViewHolder) {
    }

    override fun c(holder: RecyclerView.ViewHolder) {
    }

    override fun d(holder: RecyclerView.ViewHolder) {
    }

    override fun e(holder: QuickViewHolder, item: MultiItemEntity?) {
        // With DEFAULT_INDEX at 0, this is the binding position unchanged.
        val position = holder.bindingAdapterPosition - CommentDialogMutiAdapter.DEFAULT_INDEX
        // Type 3 is passed along with the item and the position.
        holder.itemView.setOnClickListener(
            AdapterClickListener(item, adapter,position,3)
        )

    }

    override fun f(
        holder: QuickViewHolder,
        position: Int,
        item: MultiItemEntity?,
        payloads: List<Any>
    ) {
        super.f(holder, position, item, payloads)
    }

    override fun g(
        context: Context,
        group: ViewGroup,
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_comment_empty, group)
    }
}
