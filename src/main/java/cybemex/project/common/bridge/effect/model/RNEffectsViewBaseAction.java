/*
 * Splits a JSON action into a room type, a function name and a payload object.
 */
package cybemex.project.common.bridge.effect.model;

import com.mirezo.action.Keepable;

import org.json.JSONObject;

public class RNEffectsViewBaseAction implements Keepable {

    public String roomType;

    public String funcName;

    public JSONObject payload;

    /**
     * optString turns a missing key into an empty string, and optJSONObject gives null for a
     * missing or non-object payload, so a caller must check payload for null.
     */
    public RNEffectsViewBaseAction(JSONObject action) {
        this.roomType = action.optString("roomType");
        this.funcName = action.optString("funcName");
        this.payload = action.optJSONObject("payload");
    }
}
