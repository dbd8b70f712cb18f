/*
 * Feeds a fixed list of fragments to a ViewPager and supplies custom tab views. getItem and
 * getCount read straight from the list, page titles are null, and getTabView inflates one layout
 * per tab index.
 */
package cybemex.project.music.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.R

class MusicFragmentAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<Fragment>, private val mContext: Context) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }

    fun getTabView(position: Int): View {
        // Each call inflates a new view with no parent. Indices 0 to 5 map to their own layouts,
        // with index 2 using tab_23, and any other index reuses the tab_1 layout.
        return when (position) {
            0 -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_1, null)
            1 -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_2, null)
            2 -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_23, null)
            3 -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_3, null)
            4 -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_4, null)
            5 -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_5, null)
            else -> LayoutInflater.from(mContext).inflate(R.layout.layout_fm_btn_tab_1, null)
        }
    }
}
