/*
 * Passes the event name and JSON to BaseServerEvent, then reads code, message and request_id from
 * the same JSON object.
 */
package cybemex.project.common.model;

import org.json.JSONObject;

public class ServerResponseEvent extends BaseServerEvent {

    public int code;
    public String message;
    public String request_id;

    public ServerResponseEvent(String event, JSONObject json) {
        super(event, json);
        // The org.json opt getters do not throw on missing keys: an absent code gives 0, and an
        // absent message or request_id gives "".
        this.code = json.optInt("code");
        this.message = json.optString("message");
        this.request_id = json.optString("request_id");
    }

    public String getRequestId() {
        return request_id;
    }

    @Override
    public String toString() {
        return "ServerResponseEvent{" +
                "code=" + code +
                " " + super.toString() +
                '}';
    }
}
