/*
 * Serves pages from a fixed list of fragments: the page count is the list size, and each position
 * returns the list's own fragment instance.
 */
package cybemex.couple.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cybemex.project.common.viewpage2.FragmentStateAdapter

class FragmentViewPagerAdapter(fm: FragmentActivity, private  val mFragments: ArrayList<Fragment>) :
        FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        return mFragments[position];
    }

    override fun getItemCount(): Int {
        return mFragments.size;
    }
}
