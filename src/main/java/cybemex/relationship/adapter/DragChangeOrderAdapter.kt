/*
 * Binds UserIdsListBean list items into rows inflated from layout_intimacies_dragchange_item_view,
 * each drawn by a RelationshipItemView. On each bind the row view gets the item, the holder's
 * adapter position, a true flag and the shared relationshipId. The row layout also gets an
 * ItemLongClickListener built from 1, this adapter and the holder.
 */
package cybemex.relationship.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.guard.event.UserIdsListBean
import cybemex.relationship.R
import cybemex.relationship.view.RelationshipItemView

import unnamed.DragStartFunction
import unnamed.ItemLongClickListener

internal class DragChangeOrderAdapter() :
    BaseQuickAdapter<UserIdsListBean.UserIdsListBeanListItem, QuickViewHolder>() {

        /**
         * Shared by every row, and rows already on screen keep the value they were bound with
         * until they are bound again.
         */
        var relationshipId: String? = null

        var dragListener: DragStartFunction? = null

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserIdsListBean.UserIdsListBeanListItem?) {
            // A null item binds nothing, so a recycled row keeps its previous content and
            // listener.
            item?.let {
                holder.getView<RelationshipItemView>(R.id.riv_item_view).apply {
                    setData(it, holder.bindingAdapterPosition, true, relationshipId)
                    setTvIntimaciesTokenGoneVisibility(false)
                }
                holder.getView<View>(R.id.riv_item_linearlayout).setOnLongClickListener(ItemLongClickListener(1, this, holder))
            }


        }

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.layout_intimacies_dragchange_item_view, parent)
        }




}
