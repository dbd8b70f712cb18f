/*
 * Handles child clicks in the plaza list. The clicked view's tag chooses between collapsing a row
 * (0) and expanding a row (1). It shares items and job with the fragment, and expanding one row
 * folds all the others and moves polling to that row.
 */
package cybemex.project.hig.bounty.fragment

import android.view.View

import com.chad.library.adapter4.BaseQuickAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import cybemex.project.hig.bounty.manager.bean.LiveBean

class BountyPlazaItemClickListener(private val plaza: BountyLivePlazaFragment) :
    BaseQuickAdapter.OnItemChildClickListener<LiveBean.LiveItem> {
    override fun onItemClick(adapter: BaseQuickAdapter<LiveBean.LiveItem, *>, view: View, position: Int) {
        // The tag must be an Int. Values other than 0 and 1 do nothing.
        when(view.tag as Int) {
            // collapse the item and stop polling
            0 -> {
                plaza.items?.get(position)?.isUnfold = false
                plaza.job?.cancel()
                plaza.adapter?.notifyItemChanged(position)
            }
            // expand only this item and poll it
            1 -> {
                plaza.items?.run {
                    // All rows are folded and redrawn first; then the running poll is cancelled,
                    // and only the clicked row is marked unfolded.
                    forEach {
                        it.isUnfold = false
                    }
                }
                plaza.adapter?.notifyDataSetChanged()
                plaza.job?.cancel()
                plaza.items?.get(position)?.isUnfold = true
                val item = plaza.items?.get(position)
                plaza.job = GlobalScope.launch(Dispatchers.IO) {
                    // The row's position is passed along with the item it is polling for.
                    startPolling(item, plaza, position)
                }
                plaza.job?.start()
            }
        }
    }
}
