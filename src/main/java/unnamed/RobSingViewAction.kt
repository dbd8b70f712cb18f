/*
 * Runs one of four no-argument actions on a rob-sing top view's shared context, chosen by a fixed
 * case index: start the countdown, show the rob tip, open the online activity, or end singing.
 */
package unnamed

import com.garteria.transport.TransportHelper
import com.cybemex.room_robsing.RobSingOnlineActivity
import com.cybemex.room_robsing.ui.RobSingTopView

class RobSingViewAction(
    val view: RobSingTopView,
    val caseIndex: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                view.robSingContext.startCountDown()
                return Unit
            }
            1 -> {
                view.robSingContext.showRobTip(view.binding.rootLayout.context)
                return Unit
            }
            2 -> {
                view.robSingContext.run {
                    val context = view.binding.rootLayout.context
                    // The context is registered under the activity name before the activity is
                    // launched.
                    TransportHelper.putTransportable("RobSingOnlineActivity", this)
                    CommonHelper.startActivityFor(context, RobSingOnlineActivity::class.java)
                }
                return Unit
            }
            else -> {
                // Any index other than 0, 1 or 2 ends singing.
                view.robSingContext.endSing()
                return Unit
            }
        }
    }
}
