/*
 * Payload that null-checks its callback on prepare and, in parse, reads optional session and
 * message-card settings; absent strings read as empty and the flag reads as false.
 */
package payload;

import org.json.JSONObject;

public final class ThisPayload extends core.BasePayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) {
        String sessionFrom = extras.optString("sessionFrom");
        boolean showMessageCard = extras.optBoolean("showMessageCard");
        String sendMessageTitle = extras.optString("sendMessageTitle");
        String sendMessagePath = extras.optString("sendMessagePath");
        String sendMessageImg = extras.optString("sendMessageImg");
    }
}
