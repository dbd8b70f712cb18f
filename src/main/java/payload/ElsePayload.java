/*
 * Payload that null-checks its callback on prepare and reads an optional timeout in parse, zero
 * when absent.
 */
package payload;

import org.json.JSONObject;

public class ElsePayload extends core.BasePayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) {
        long timeout = extras.optLong("timeout");
    }
}
