/*
 * Wires a music square fragment's pull-to-refresh and empty-space taps. A refresh is ignored while
 * a load is running; otherwise it resets paging to the first page and reloads with the fragment's
 * current keyword. Tapping empty list space hides the search bar's keyboard.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.music.fragment.second.MusicSecondSquareVoiceFragment

/**
 * Refreshes the square list from the start and hides the search keyboard on empty-space clicks.
 */
class MusicSquareListeners(
    val fragment: MusicSecondSquareVoiceFragment
) : SwipeRefreshLayout.OnRefreshListener, EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {
    override fun onRefresh() {
        val currentOrder = fragment.keyword
        // While a load is in flight the refresh is dropped, and the page counters are left
        // untouched.
        if (fragment.loading) {
            return
        }
        fragment.page = 0L
        fragment.firstPage = true
        // The keyword is written back unchanged, so the reload uses the same search as before.
        fragment.keyword = currentOrder
        fragment.loadData(0L, currentOrder, false)
    }

    override fun onEmptySpaceClick() {
        fragment.musicSearchBar.hideKeyBoard()
    }
}
