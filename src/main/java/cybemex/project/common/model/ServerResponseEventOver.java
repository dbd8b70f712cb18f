/*
 * Takes a snapshot of a ServerResponseEvent: code, request_id, message, the type and payload
 * fields it inherits from BaseServerEvent, and msg_id drawn from the payload. msg_time and resend
 * keep their -1 and false defaults.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import org.json.JSONObject;

public class ServerResponseEventOver implements Keepable  {

    public int code;
    public String type;
    public JSONObject payload;
    public long msg_id = -1;
    public long msg_time = -1;
    public boolean resend = false;
    public String message;
    public String request_id;

    public static final String MSG_ID = "msg_id";
    public static final String MSG_TIME = "msg_time";
    public static final String RESEND = "resend";
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String PAYLOAD = "payload";
    public static final String REQUEST_ID = "request_id";

    public ServerResponseEventOver(ServerResponseEvent event) {
        this.code = event.code;
        this.request_id = event.request_id;
        this.message = event.message;
        this.type = event.type;
        this.payload = event.payload;
        // A null payload leaves msg_id at -1; a payload without msg_id gives optLong's 0.
        if (event.payload != null) {
            this.msg_id = event.payload.optLong(MSG_ID);
        }
    }
}
