/*
 * Serves a fixed list of pages to a pager: the page count is the list size, and each position
 * returns its list element as a Fragment.
 */
package cybemex.project.music.musiccompany.adapter

import androidx.fragment.app.Fragment

import cybemex.project.common.viewpage2.FragmentStateAdapter

class MusicStockFragmentAdapter(fragmentManager: Fragment, val fragments: List<Any>) : FragmentStateAdapter(fragmentManager) {
    override fun createFragment(position: Int): Fragment {
        // Any element that is not a Fragment fails here with ClassCastException.
        return fragments[position] as Fragment
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
