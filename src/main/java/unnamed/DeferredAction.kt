/*
 * Runs one of three WhisperRoomView send calls chosen by type 0, 1 or 2, casting obj1 to the
 * matching socket event and obj2 to the view; any other type does nothing.
 */
package unnamed

import cybemex.project.common.event.SocketEvent
import cybemex.project.whisperroom.WhisperRoomView

class DeferredAction(private val type: Int, val obj1: Any?, val obj2: Any?): Runnable {
    override fun run() {
        when (type) {
            0 -> WhisperRoomView.sendSouvenirMessage(obj1 as SocketEvent.SocketSendSouvenirEvent?, obj2 as WhisperRoomView?)
            1 -> WhisperRoomView.sendCardMessage(obj1 as SocketEvent.SocketSendCardEvent?, obj2 as WhisperRoomView?)
            2 -> WhisperRoomView.sendGiftMessage(obj1 as SocketEvent.SocketSendGiftEvent?, obj2 as WhisperRoomView?)
        }
    }
}
