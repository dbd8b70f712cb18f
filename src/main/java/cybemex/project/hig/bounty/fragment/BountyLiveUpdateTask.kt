/*
 * Applies one page of live items to the plaza fragment's shared fields. An empty first page clears
 * the list and shows the placeholder. A non-empty first page replaces the items, unfolds the first
 * one and restarts polling for it on the IO dispatcher. Later pages are appended to the existing
 * items.
 */
package cybemex.project.hig.bounty.fragment

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import cybemex.project.hig.bounty.manager.bean.LiveBean

class BountyLiveUpdateTask(
    private val liveBean: LiveBean?,
    private val plaza: BountyLivePlazaFragment
) : Runnable {

    override fun run() {
        // Only a list of size zero takes this path. An empty later page returns without clearing
        // loading.
        if (liveBean?.list?.size == 0) {
            if (plaza.pageOffset == 0) {
                plaza.job?.cancel()
                plaza.items = arrayListOf()
                plaza.adapter?.submitList(plaza.items)
                plaza.placeholderView?.visibility = View.VISIBLE
            }
            return
        }
        plaza.loading = false
        plaza.placeholderView?.visibility = View.GONE
        if (plaza.pageOffset == 0) {
            // The previous poll is cancelled before a new one starts, so only one item is polled
            // at a time.
            plaza.job?.cancel()
            plaza.items = liveBean!!.list
            plaza.items?.get(0)?.isUnfold = true
            val item = plaza.items?.get(0)
            plaza.job = GlobalScope.launch(Dispatchers.IO) {
                startPolling(item, plaza, 0)
            }
            plaza.job?.start()
        } else {
            plaza.items?.addAll(liveBean!!.list!!)
        }

        plaza.adapter?.submitList(plaza.items)
    }
}
