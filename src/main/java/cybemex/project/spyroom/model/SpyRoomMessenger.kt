/*
 * Holds one server message or response, copied field by field from a ServerMessageEvent or
 * ServerResponseEvent by the chainable inflateData overloads. An optional player can be attached
 * through bindPostPlayer.
 */
package cybemex.project.spyroom.model

import com.garteria.transport.Transportable
import com.mirezo.action.Keepable

import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent

import org.json.JSONObject

class SpyRoomMessenger : Keepable, Transportable {
    var code: Int = 0
    /**
     * message, type and payload are lateinit, so reading them or calling toString before any
     * inflateData call throws UninitializedPropertyAccessException.
     */
    lateinit var message: String
    lateinit var type: String
    lateinit var payload: JSONObject
    var msg_id: Long = 0L
    /**
     * Holds a default-constructed SpyRoomPlayer until bindPostPlayer replaces it.
     */
    var newPlayer: SpyRoomPlayer = SpyRoomPlayer()


    fun bindPostPlayer(player: SpyRoomPlayer): SpyRoomMessenger {
        newPlayer = player
        return this
    }

    fun inflateData(event: ServerMessageEvent): SpyRoomMessenger {
        this.code = event.code
        this.msg_id = event.msg_id
        this.message = event.message
        this.type = event.type
        this.payload = event.payload
        return this
    }

    open override fun toString(): String {
        return "SpyRoomMessenger(code=$code, msg_id=$msg_id, message='$message', type='$type', payload=$payload)"
    }

    fun inflateData(event: ServerResponseEvent): SpyRoomMessenger {
        this.code = event.code
        this.msg_id = event.msg_id
        this.message = event.message
        this.type = event.type
        this.payload = event.payload
        return this
    }
}
