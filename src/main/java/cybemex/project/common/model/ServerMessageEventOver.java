/*
 * Copies code, type, payload and message out of a ServerMessageEvent and pulls msg_id from the
 * payload. msg_time and resend are never set here, so they keep their -1 and false defaults.
 * MSG_ID is the key read from the payload.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import org.json.JSONObject;

public class ServerMessageEventOver implements Keepable {
    public int code;
    public String type;
    public JSONObject payload;
    public String message = "";
    //default values
    public long msg_id = -1;
    public long msg_time = -1;
    public boolean resend = false;

    public static final String MSG_ID = "msg_id";
    public static final String MSG_TIME = "msg_time";
    public static final String RESEND = "resend";
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String PAYLOAD = "payload";

    public static final String REQUEST_ID = "request_id";

    public ServerMessageEventOver(ServerMessageEvent event) {
        this.code = event.code;
        this.type = event.type;
        this.payload = event.payload;
        this.message = event.message;
        // With a null payload, msg_id stays -1. With a payload that lacks msg_id,
        // JSONObject.optLong returns 0, so the two cases give 0 and -1.
        if (event.payload != null) {
            this.msg_id = event.payload.optLong(MSG_ID);
        }
    }

    @Override
    public String toString() {
        return "ServerMessageEventOver{" +
                "type='" + type + '\'' +
                ", msg_id=" + msg_id +
                ", msg_time=" + msg_time +
                ", payload=" + payload +
                ", resend=" + resend +
                '}';
    }
}
