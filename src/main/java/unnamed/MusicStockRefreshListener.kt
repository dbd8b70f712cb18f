/*
 * Serves a MusicStockFragment as both listeners: a swipe refresh reruns the search with the
 * fragment's current keyword, and tapping empty list space hides the search bar's keyboard.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.music.fragment.MusicStockFragment

class MusicStockRefreshListener(val fragment: MusicStockFragment) : SwipeRefreshLayout.OnRefreshListener, EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {

    override fun onEmptySpaceClick() {
        fragment.musicSearchBar.hideKeyBoard()
    }

    override fun onRefresh() {
        fragment.searchMusic(fragment.keyword)
    }


}
