/*
 * On each scroll callback, resumes the up adapter's dispatcher; it does nothing while the fragment
 * has no up adapter.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import androidx.recyclerview.widget.RecyclerView

class SortScrollListener(private val fragment: GiftWallSettingSortFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val adapter = fragment.upAdapter ?: return
        adapter.dispatcher.resume()
    }

}
