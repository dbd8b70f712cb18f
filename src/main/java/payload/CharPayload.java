/*
 * Payload that null-checks its callback before base preparation and, in parse, reads optional
 * withCredentials and lang values, with lang defaulting to en.
 */
package payload;

import org.json.JSONObject;

public class CharPayload extends core.BasePayload {

    @Override
    public void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) {
        boolean withCredentials = extras.optBoolean("withCredentials");
        String lang = extras.optString("lang", "en");
    }
}
