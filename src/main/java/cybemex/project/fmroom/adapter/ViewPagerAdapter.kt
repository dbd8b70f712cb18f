/*
 * Pages a fixed list of fragments with their titles. The position indexes both lists, so titles
 * needs at least as many entries as mFragments.
 */
package cybemex.project.fmroom.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(fragment: FragmentManager, private val mFragments: ArrayList<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fragment) {

    override fun getCount(): Int = mFragments.size

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
