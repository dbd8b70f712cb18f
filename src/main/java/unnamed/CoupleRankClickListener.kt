/*
 * Handles taps on the couple ranking screen. Modes 0, 1 and 2 smoothly scroll the fragment's pager
 * to the page of the same number, but only when that page is not already current. Any other mode
 * opens the "/cp_intro" page, built on Constant.getRequestUrl(), through
 * WebViewActivity.startWithToken.
 */
package unnamed

import android.view.View
import com.norvenex.transport.Constant
import cybemex.couple.fragment.CoupleRankFragment
import cybemex.project.common.web.WebViewActivity

class CoupleRankClickListener : View.OnClickListener {

    val fragment: CoupleRankFragment
    val mode: Int

    constructor(fragment: CoupleRankFragment, mode: Int) : super() {
        this.fragment = fragment
        this.mode = mode
    }


    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val rankFragment = fragment
                if (rankFragment.currentPage != 0) {
                    rankFragment.mViewPager.setCurrentItem(0, true);
                }
            }
            1 -> {
                val rankFragment = fragment
                if (rankFragment.currentPage != 1) {
                    rankFragment.mViewPager.setCurrentItem(1, true);
                }
            }
            2 -> {
                val rankFragment = fragment
                if (rankFragment.currentPage != 2) {
                    rankFragment.mViewPager.setCurrentItem(2, true);
                }
            }
            else -> {
                WebViewActivity.startWithToken(fragment.mMyValue.context, Constant.getRequestUrl() + "/cp_intro")
            }
        }
    }
}
