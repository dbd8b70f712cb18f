/*
 * Sends events over the application's room socket engine. acceptGameInvite builds the JSON payload
 * for an "accept_game" event and passes it to sendEvent.
 */
package cybemex.project.voice.lobby.api

import cybemex.project.MainApplication

import org.json.JSONException
import org.json.JSONObject

import unnamed.CommonHelper

object LobbyRoomSocketHelper {

    @JvmStatic
    fun sendEvent(event: String?, obj: JSONObject?) {
        MainApplication.instance
                .roomSocketEngine
                .sendRequest(event, obj, null, null)
    }

    @JvmStatic
    fun acceptGameInvite(inviteId: String, type: String, sendId: String?, uuid: String?) {
        // The orEmpty calls turn a null sendId or uuid into an empty string for this call only.
        // The put calls below store the raw values.
        val obj = CommonHelper.createEmptyJson(sendId.orEmpty(), "sendId", uuid.orEmpty(), "uuid")
        try {
            obj.put("invite_id", inviteId)
            obj.put("type", type)
            obj.put("send_id", sendId)
            obj.put("uuid", uuid)
        } catch (e: JSONException) {
            // A JSON error is only printed, and the event is still sent with whatever fields were
            // already set.
            e.printStackTrace()
        }
        sendEvent("accept_game", obj)
    }
}
