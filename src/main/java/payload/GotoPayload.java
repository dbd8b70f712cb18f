/*
 * Payload that null-checks its callback on prepare and, in parse, reads a required appId plus
 * optional path, extraData and envVersion values.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

public final class GotoPayload extends core.BasePayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) throws JSONException {
        String appId = extras.getString("appId");
        String path = extras.optString("path");
        // An extraData object is turned into its JSON text; otherwise extraData is read as a
        // string, which is empty when absent.
        JSONObject extraDataObj = extras.optJSONObject("extraData");
        if (extraDataObj != null) {
            Object extraData = extraDataObj.toString();
        } else {
            Object extraData = extras.optString("extraData");
        }
        String envVersion = extras.optString("envVersion");
    }
}
