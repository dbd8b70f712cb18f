/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter and takes each page title from a
 * parallel list at the same index, so titles must be at least as long as fragments.
 */
package cybemex.project.voice.setting

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class VoiceSettingFragmentAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<Fragment>, private val titles: ArrayList<String>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
