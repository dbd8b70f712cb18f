/*
 * Forwards a spy-room event type and its JSON payload to the application's room socket engine,
 * with both callbacks null.
 */
package cybemex.project.spyroom.api

import cybemex.project.MainApplication

import org.json.JSONObject

object SpyRoomSocketHelper {
    @JvmStatic
    fun sendEvent(type: String, json: JSONObject?) {
        MainApplication.instance.roomSocketEngine.sendRequest(type, json, null, null)
    }
}
