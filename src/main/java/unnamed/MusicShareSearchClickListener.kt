/*
 * Handles three controls of the share-music fragment, chosen by clickType. Value 0 hides the
 * search bar's keyboard, 1 loads the next page of results, and any other value runs the search.
 */
package unnamed

import android.view.View
import cybemex.project.music.fragment.second.MusicSecondShareMusicFragment

class MusicShareSearchClickListener(
    private val targetFragment: MusicSecondShareMusicFragment,
    private val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            0 -> targetFragment.musicSearchBar.hideKeyBoard()
            1 -> {
                if (!targetFragment.loading) {
                    targetFragment.isFirstPage = false
                    // The prefix ++ stores the new page before the call, so a fragment on page 1
                    // requests page 2 and keeps 2.
                    targetFragment.refreshData(
                        ++targetFragment.page,
                        targetFragment.keyword,
                        true
                    )
                }
            }

            else -> targetFragment.musicSearchBar.search()
        }
    }
}
