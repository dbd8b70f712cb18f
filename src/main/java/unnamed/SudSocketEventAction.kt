/*
 * Forwards socket events from an event source to the practice activity's UI thread. kind fixes the
 * expected event type: 0 is a gift, 1 a souvenir, and any other value a card. The event is cast to
 * that type and wrapped in a MultiTaskRunnable4 with code 14, 15 or 13 respectively. The wrapped
 * task then goes to runOnUiThreadSafely.
 */
package unnamed

import com.mirezo.action.Action

import cybemex.project.common.event.SocketEvent
import cybemex.project.hig.sud.activity.SudPracticeActivity

class SudSocketEventAction(val activity: SudPracticeActivity, val kind: Int) : Action<Any?> {
    override fun func(event: Any?) {
        val kind = kind
        when (kind) {
            0 -> {
                // An event of any other type throws ClassCastException here, and nothing is posted
                // to the UI thread.
                val event0 = event as SocketEvent.SocketSendGiftEvent
                activity.runOnUiThreadSafely(MultiTaskRunnable4(14, event0, activity))
            }
            1 -> {
                val event1 = event as SocketEvent.SocketSendSouvenirEvent
                activity.runOnUiThreadSafely(MultiTaskRunnable4(15, event1, activity))
            }
            else -> {
                val event2 = event as SocketEvent.SocketSendCardEvent
                activity.runOnUiThreadSafely(MultiTaskRunnable4(13, event2, activity))
            }
        }
    }
}
