/*
 * Serves a caller-built, fixed list of fragments to a pager hosted by a dialog fragment; the page
 * count is the list size.
 */
package cybemex.project.voice.dj.adapter

import androidx.fragment.app.Fragment
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.viewpage2.FragmentStateAdapter

class FragmentViewPagerArrayAdapter(fragment: BaseDialogFragment, private val mFragments: ArrayList<Fragment>) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance rather than a new one; a position outside 0 until size
        // throws IndexOutOfBoundsException.
        return mFragments[position]
    }

    override fun getItemCount(): Int {
        return mFragments.size
    }

}
