/*
 * Binds the empty-state row of the comment list. onCreate inflates item_comment_empty, and onBind
 * makes the whole row clickable through an AdapterClickListener given the item, the adapter, a
 * position and the code 3.
 */
package cybemex.liteVideo.comments

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.liteVideo.R
import cybemex.project.common.base.MultiItemEntity

import unnamed.AdapterClickListener

class EmptyItemListener(private val adapter: CommentDialogMutiAdapter) :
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
        // Shadows the position parameter with bindingAdapterPosition minus DEFAULT_INDEX. With
        // DEFAULT_INDEX at 0, this equals the holder's current adapter position.
        val position = holder.bindingAdapterPosition - CommentDialogMutiAdapter.DEFAULT_INDEX
        // A new listener replaces the old one on every bind, so the position it holds stays
        // current for that bind.
        holder.itemView.setOnClickListener(
            AdapterClickListener(item, adapter,position,3)
        )

    }

    /**
     * Payload binds go to the interface's default implementation unchanged.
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
        return QuickViewHolder(R.layout.item_comment_empty, group)
    }
}
