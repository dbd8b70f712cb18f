/*
 * Loads the next page of emotion packages when the list comes to rest at its end. onScrolled
 * records the last visible position in fragment.pageCount, and onScrollStateChanged compares it
 * with the adapter's item count once scrolling is idle. While fragment.loading is true, both
 * callbacks return early, so no second request starts.
 */
package cybemex.project.emotion

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cybemex.project.emotion.utils.EmotionApiManager
import unnamed.DispatchingListener

class EmotionSettingScrollListener(val fragment: EmotionSettingFragment) :
        RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (fragment.loading) {
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.mRecyclerView.adapter?.let {
                // This fires only when the last item is visible. With 20 items, the last visible
                // position must be 19, since 19 + 1 == 20.
                if ((fragment.pageCount + 1 == it.itemCount)
                        && !fragment.loading) {
                    val nextPage = ++fragment.currentPage
                    fragment.loading = true
                    EmotionApiManager.loadPackagePage(nextPage, fragment.pageSize, DispatchingListener(fragment, 17))
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fragment.loading) {
            return
        }
        fragment.pageCount = (fragment.mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

    }

}
