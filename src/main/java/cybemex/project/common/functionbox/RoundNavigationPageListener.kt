/*
 * Keeps an OvalNavigationView indicator in step with a ViewPager2 by passing each newly selected
 * page position straight to setCurrentItem.
 */
package cybemex.project.common.functionbox

import androidx.viewpager2.widget.ViewPager2

import cybemex.project.common.view.OvalNavigationView

class RoundNavigationPageListener(val roundNavigationView: OvalNavigationView):ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        roundNavigationView.setCurrentItem(position)
    }
}
