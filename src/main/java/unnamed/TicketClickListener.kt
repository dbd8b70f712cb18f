package unnamed

import android.view.View

import cybemex.project.hig.bounty.activity.BountyTicketActivity

/**
 * Clicks of the ticket screen: kind 0 is the back button, kinds 1 and 2 pick the "currently" and
 * the "ended" page of the two-page pager.
 */
class TicketClickListener(val activity: BountyTicketActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            1 -> activity.viewPager?.currentItem = 0
            else -> activity.viewPager?.currentItem = 1
        }
    }
}
