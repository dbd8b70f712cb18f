/*
 * Picks an event class and a numeric TaskRunner code from the constructor's type, then casts the
 * incoming event to that class. It posts the runner with the view to the view's handler through
 * postSafely. Types 0 to 3 each have their own pairing, and any other value is treated as an
 * audio-server event.
 */
package unnamed

import com.android.firefox.view.FireFoxGameView
import com.mirezo.action.Action

import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.firefox.FireFoxEvent

class FireFoxEventForwarder(val view: FireFoxGameView, val type: Int) : Action<Any> {

    override fun func(event: Any) {
        when (type) {
            0 -> { // SocketSendGift
                // If the event is not of the class that matches the type, the cast throws
                // ClassCastException before anything is posted.
                view.handler.postSafely(TaskRunner(27, event as SocketEvent.SocketSendGiftEvent, view))
            }
            1 -> { // SocketSendSouvenir
                view.handler.postSafely(TaskRunner(29, event as SocketEvent.SocketSendSouvenirEvent, view))
            }
            2 -> { // SocketSendCard
                view.handler.postSafely(TaskRunner(26, event as SocketEvent.SocketSendCardEvent, view))
            }
            3 -> { // RankunSpeak
                view.handler.postSafely(TaskRunner(28, event as FireFoxEvent.RankunSpeakEvent, view))
            }
            else -> { // AudioServer
                view.handler.postSafely(TaskRunner(25, event as ServerEvent.AudioServerEvent, view))
            }
        }
    }
}
