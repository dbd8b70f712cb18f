/*
 * Payload that null-checks its callback on prepare; parse requires a scope string and throws
 * JSONException without one.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

public final class IfPayload extends core.BasePayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) throws JSONException {
        String scope = extras.getString("scope");
    }
}
