/*
 * Handles drag reordering of the selected gifts. Each move is applied as a chain of adjacent swaps
 * to allItems, upItems and the up adapter's items, followed by one notifyItemMoved. When a drag
 * ends, clearView posts a follow-up action for the fragment.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import androidx.recyclerview.widget.RecyclerView
import cybemex.project.common.exhibition.sort.SortCallBack
import unnamed.MultiActionRunnable3
import java.util.Collections

class SortTouchCallback(private val fragment: GiftWallSettingSortFragment) : SortCallBack() {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        // Returning false rejects the move while either holder has no adapter position.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) return false
        // Adjacent swaps shift the items between the two positions by one and leave the dragged
        // item at toPosition. Example: a move from 1 to 4 swaps (1,2), (2,3) and (3,4), so items
        // 2..4 each move up one. The same indexes are used in allItems, so the selected items must
        // sit at its start in the same order.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                val allList = fragment.allItems
                if (allList != null) Collections.swap(allList, i, i + 1)
                val upList = fragment.upItems
                if (upList != null) Collections.swap(upList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                val allList = fragment.allItems
                if (allList != null) Collections.swap(allList, i, i - 1)
                val upList = fragment.upItems
                if (upList != null) Collections.swap(upList, i, i - 1)
            }
        }
        // The adapter holds its own list that is filled by copying, so it is swapped separately
        // from upItems.
        val adapter = fragment.upAdapter
        if (adapter != null) {
            val list = adapter.items
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(list, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(list, i, i - 1)
                }
            }
            // One move notification matches the net effect of all the swaps.
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Posting runs the action later on the main thread, after clearView returns.
        recyclerView.post(MultiActionRunnable3(fragment, 16))
    }
}
