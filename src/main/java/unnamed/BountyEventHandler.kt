/*
 * Receives bounty-hall socket events and posts each to the activity's UI thread, wrapped in an
 * EventDispatchTask2 whose first argument is picked by the fixed mode.
 */
package unnamed

import com.mirezo.action.Action
import cybemex.project.common.event.SocketEvent
import cybemex.project.hig.bounty.activity.BountyHallAvtivity

class BountyEventHandler(
    private val activity: BountyHallAvtivity,
    private val mode: Int,
) : Action<Any?> {

    override fun func(args: Any?) {
        // Mode must match the payload type: 0 expects a gift event, 1 a souvenir event, any other
        // value a card event, or the cast throws ClassCastException.
        when (mode) {
            0 -> {
                val event = args as SocketEvent.SocketSendGiftEvent
                activity.runOnUiThreadSafely(EventDispatchTask2(27, event, activity))
            }
            1 -> {
                val event = args as SocketEvent.SocketSendSouvenirEvent
                activity.runOnUiThreadSafely(EventDispatchTask2(25, event, activity))
            }
            else -> {
                val event = args as SocketEvent.SocketSendCardEvent
                activity.runOnUiThreadSafely(EventDispatchTask2(26, event, activity))
            }
        }
    }

}
