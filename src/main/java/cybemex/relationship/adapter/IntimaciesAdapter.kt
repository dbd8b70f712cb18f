/*
 * Binds UserIdsListBean items into RelationshipItemView rows. Each row gets an index shifted by
 * positionOffset and the current userId. Token visibility depends on whether userId is the
 * signed-in user, and clicks go through DispatchAction3 with code 6.
 */
package cybemex.relationship.adapter

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState

import cybemex.project.guard.event.UserIdsListBean
import cybemex.relationship.R
import cybemex.relationship.view.RelationshipItemView

import unnamed.DispatchAction3

class IntimaciesAdapter : BaseQuickAdapter<UserIdsListBean.UserIdsListBeanListItem, QuickViewHolder>() {
    /**
     * Subtracted from the adapter position; with offset 1, position 3 is passed as index 2.
     */
    var positionOffset: Int = DEFAULT_VALUE
    var userId: String? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserIdsListBean.UserIdsListBeanListItem?) {
        // A null item returns early, so the row keeps whatever it showed before.
        item ?: return
        val itemView = holder.getView<RelationshipItemView>(R.id.riv_item_view)
        itemView.setData(item, position - positionOffset, true, userId)
        // isSelf compares userId against GlobalUserState.
        if (GlobalUserState.getGlobalState().isSelf(userId)) {
            itemView.setTvIntimaciesTokenGoneVisibility(true)
        } else {
            itemView.setTvIntimaciesTokenGoneVisibility(false)
        }
        itemView.setCallback { DispatchAction3(6, itemView, item).invoke() }
    }

    /**
     * Every view type uses the same personal item layout.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, layoutId: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_intimacies_personal_item_view, parent)
    }
}
