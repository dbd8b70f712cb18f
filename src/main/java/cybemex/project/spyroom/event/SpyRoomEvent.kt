/*
 * Nests two mutable event payloads: a socket reconnect flag and a handled friend's id.
 */
package cybemex.project.spyroom.event

import com.mirezo.action.Keepable

class SpyRoomEvent : Keepable {

    class GameSocketReconnectEvent(isReconnected: Boolean) : Keepable {
        var isReconnected: Boolean = isReconnected
    }

    class SpyRoomFriendHandled(id: String) : Keepable {
        var id = id
    }

}
