/*
 * Payload that null-checks its callback on prepare; parse reads the required todayPlayedTime and
 * throws JSONException when it is missing or not numeric.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForPayload extends core.BasePayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) throws JSONException {
        long todayPlayedTime = extras.getLong("todayPlayedTime");
    }
}
