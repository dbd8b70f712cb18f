/*
 * Routes a click on a MusicStockFragment control by action: 0 hides the search bar's keyboard, 1
 * loads more items, and any other value runs a search.
 */
package unnamed

import android.view.View

import cybemex.project.music.fragment.MusicStockFragment

class MusicStockClickListener(private val fragment: MusicStockFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.musicSearchBar.hideKeyBoard()
            1 -> {
                fragment.loadMore()
            }
            else -> {
                fragment.musicSearchBar.search()
            }
        }
    }
}
