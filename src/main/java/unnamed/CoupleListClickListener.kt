/*
 * Routes a click by the integer type: 0 finishes the activity, 1 shows the couple tab at page 1,
 * and any other value shows the list tab at page 0.
 */
package unnamed

import android.view.View

import cybemex.couple.activity.CoupleListActivity

class CoupleListClickListener(@JvmField val activity: CoupleListActivity, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> activity.finish()
            1 -> {
                activity.showCoupleTab()
                activity.vpList.currentItem = 1
            }
            else -> {
                activity.showListTab()
                activity.vpList.currentItem = 0
            }
        }
    }
}
