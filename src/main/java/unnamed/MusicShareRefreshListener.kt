/*
 * Refresh handler for the share-music fragment. A swipe refresh reloads page 1 with the current
 * keyword unless a load is already running. A tap on empty list space hides the search bar's
 * keyboard.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.music.fragment.second.MusicSecondShareMusicFragment

class MusicShareRefreshListener(val fragment: MusicSecondShareMusicFragment)
    : SwipeRefreshLayout.OnRefreshListener, EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {

    override fun onRefresh() {
        val text = fragment.keyword
        if (fragment.loading) {
            // While a load is running the refresh is ignored, and page and isFirstPage keep their
            // values.
            return
        }
        fragment.page = 1
        fragment.isFirstPage = true
        fragment.keyword = text
        fragment.refreshData(1, text, false)
    }

    override fun onEmptySpaceClick() {
        fragment.musicSearchBar.hideKeyBoard()
    }

}
