/*
 * Parses a JSON command from the page and runs the handler found under its action string in the
 * action map.
 */
package cybemex.norlevik.view

import com.mirezo.action.Action

import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal fun NorleVikHigView.sendJSCommend(json: String) {
    try {
        val mainObject = JSONObject(json)
        val action = mainObject.optString("action")
        val actionFunc = this.action[action] as Action<JSONObject>?
        if (actionFunc != null) {
            // optJSONObject gives null when params is absent, and the handler receives it as is.
            // Any parse or handler exception is caught and printed.
            val params = mainObject.optJSONObject("params")
            actionFunc.func(params)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
