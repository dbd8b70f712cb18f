/*
 * Moves the round navigation indicator to whichever introduce page the pager selects, keeping both
 * positions equal.
 */
package com.android.firefox.fragment

import androidx.viewpager2.widget.ViewPager2

class GameIntroducePageChangeCallback constructor(private val fragment: GameIntroduceDialogFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        fragment.navigationView?.setCurrentItem(position)
    }
}
