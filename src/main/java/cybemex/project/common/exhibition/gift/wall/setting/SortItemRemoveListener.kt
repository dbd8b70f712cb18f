/*
 * Moves a tapped gift out of the selected list and onto the front of the unselected list. It keeps
 * allItems, upItems, downItems and both adapters in step.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import cybemex.project.common.utils.moveItem

class SortItemRemoveListener(private val fragment: GiftWallSettingSortFragment) : GiftWallSettingSortFragment.OnSortItemClickListener {

    override fun onItemClick(index: Int) {
        val upList = fragment.upItems
        val upAdapterItems = fragment.upAdapter?.items
        // An out-of-range index is ignored. A null list only skips its own bound check.
        if (index < 0 || (upList != null && index >= upList.size) ||
            (upAdapterItems != null && index >= upAdapterItems.size)) {
            return
        }
        try {
            //从已选取的位置移除掉数据
            val allList = fragment.allItems
            if (allList != null) {
                //将点击后的数据项移动到已选取数据的末尾
                val dest = (upList?.size ?: 0) - 1
                allList.moveItem(index, dest)
            }
            if (upList != null) {
                val giftItem = upList.removeAt(index)
                if (giftItem != null) {
                    fragment.downItems?.add(0, giftItem)
                    val adapter = fragment.downAdapter
                    if (adapter != null) {
                        adapter.items.add(0, giftItem)
                        adapter.notifyItemInserted(0)
                        // Items after the new head have shifted by one, so they are rebound.
                        adapter.notifyItemRangeChanged(1, adapter.items.size)
                    }
                    fragment.downGiftsGrid?.scrollToPosition(0)
                }
            }
            val adapter = fragment.upAdapter
            if (adapter != null) {
                val list = adapter.items
                list.removeAt(index)
                adapter.notifyItemRemoved(index)
                // Rows from index onward are rebound so that their captured positions match.
                adapter.notifyItemRangeChanged(index, list.size)
            }
            fragment.updateTitleCount()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
