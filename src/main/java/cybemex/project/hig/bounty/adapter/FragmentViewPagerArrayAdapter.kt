/*
 * Serves a prebuilt fragment list to a ViewPager2-style pager, keeping the caller's list reference
 * rather than a copy.
 */
package cybemex.project.hig.bounty.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cybemex.project.common.viewpage2.FragmentStateAdapter

class FragmentViewPagerArrayAdapter(fm: FragmentActivity, mFragments: List<Fragment?>) : FragmentStateAdapter(fm) {
    val fragments: List<*>
    override fun createFragment(position: Int): Fragment {

        // Elements must be non-null Fragments, otherwise the cast throws.
        return fragments[position] as Fragment
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    init {
        fragments = mFragments
    }
}
