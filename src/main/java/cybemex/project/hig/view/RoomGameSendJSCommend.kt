/*
 * Dispatches JSON commands from the game page. Slide types post a page-scroll event, the
 * server-config action answers the page, and openShareModal opens the share screen for the web
 * view.
 */
package cybemex.project.hig.view

import android.text.TextUtils
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.voice.event.VoiceEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

internal fun HIGView.sendJSCommend(json: String) {
    try {
        val obj = JSONObject(json)
        // Type checks come first and return early, so they win over any action.
        if (TextUtils.equals(obj.optString("type"), "slide_to_left")) {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
            return
        } else if (TextUtils.equals(obj.optString("type"), "slide_to_right")) {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(false))
            return
        }
        if (TextUtils.equals(obj.optString("action"), "ACTION_H5_GET_SERVER_CONFIG")) {
            sendJsServerConfig()
            return
        }
        // This matches the raw string, so the key may appear anywhere in the JSON.
        if (json.contains("openShareModal", ignoreCase = false)) {
            ShareViewShotActivity.launchWithSquareFlag(
                    mRoomRootView.context,
                    mRoomGameWebView,
                    false,
            )
        }
    } catch (e: Exception) {
        // Malformed JSON lands here and is only printed.
        e.printStackTrace()
    }
}
