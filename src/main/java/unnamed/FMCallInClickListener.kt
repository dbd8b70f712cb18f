/*
 * Handles the two actions on an FM room call-in prompt, each acting on the currently selected user
 * and then running the view's dismiss callback.
 */
package unnamed

import android.view.View
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.fmroom.view.FMCallInView

class FMCallInClickListener(
    private val view: FMCallInView,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Nothing happens without a selected user; mode 0 seats the user via setFmSeatUser
                // and reports the accepted call-in, other modes call setFmUser without reporting.
                view.curUserItem?.let {
                    view.roomContext?.setFmSeatUser(it.position, it.id)
                    view.dismissRunnable?.run()
                    ReportEventUtils.reportFMRoomAcceptCallIn()
                }
            }
            else -> {
                view.curUserItem?.let {
                    view.roomContext?.setFmUser(it.position, it.id)
                    view.dismissRunnable?.run()
                }
            }
        }
    }

}
