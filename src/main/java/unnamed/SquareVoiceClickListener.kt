/*
 * Handles clicks for a MusicSecondSquareVoiceFragment, with kind choosing the action: 0 hides the
 * search bar keyboard, 1 loads data for the current page and keyword unless a load is running, and
 * any other value runs a search.
 */
package unnamed

import android.view.View

import cybemex.project.music.fragment.second.MusicSecondSquareVoiceFragment

class SquareVoiceClickListener(val fragment: MusicSecondSquareVoiceFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                fragment.musicSearchBar.hideKeyBoard()
            }
            1 -> {
                val fragment = fragment
                if (!fragment.loading) {
                    fragment.firstPage = false
                    fragment.loadData(fragment.page, fragment.keyword, true)
                }
            }
            else -> {
                fragment.musicSearchBar.search()
            }
        }
    }
}
