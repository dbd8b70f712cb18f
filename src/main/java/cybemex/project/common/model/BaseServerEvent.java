/*
 * Wraps one JSON message received from a socket, pulling out its type, payload object, message
 * time and msg_id, and records which socket type it came from. The constructor does all of the
 * parsing. The isX helpers then compare fromSocketType against fixed names. When type is present,
 * a missing payload becomes an empty JSONObject and a missing msg_time becomes the current clock
 * time, so later readers can count on both being set.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseServerEvent {

    public JSONObject jsonObject;
    public String type;
    public static final String TYPE = "type";
    public JSONObject payload;
    public static final String CODE = "code";
    public static final String PAYLOAD = "payload";
    /**
     * -1 stays when the payload holds no msg_id, or when parsing failed before that step.
     */
    public long msg_id = -1;
    public String fromSocketType;
    public static final String MSG_ID = "msg_id";
    public long msg_time = -1;
    public static final String MSG_TIME = "msg_time";
    public String message = "";
    public static final String REQUEST_ID = "request_id";

    /**
     * data must be non-null. If it has no type, getString throws JSONException, which is caught
     * and printed; type and payload then stay null and msg_time stays -1.
     */
    public BaseServerEvent(String socketType, JSONObject data) {
        this.fromSocketType = socketType;
        this.jsonObject = data;
        try {
            type = data.getString(TYPE);
            if (data.has(PAYLOAD)) {
                payload = data.getJSONObject(PAYLOAD);
            } else {
                payload = new JSONObject();
            }
            if (data.has(MSG_TIME)) {
                msg_time = data.optLong(MSG_TIME);
            } else {
                msg_time = System.currentTimeMillis();
            }
            // msg_id is read from inside payload, whereas msg_time comes from the top level of
            // data.
            if (payload != null && payload.has(MSG_ID)) {
                msg_id = payload.optLong(MSG_ID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFromSocketType() {
        return fromSocketType;
    }

    public long getMsgTime() {
        return msg_time;
    }

    public boolean isAudio() {
        return TextUtils.equals(fromSocketType, "audio");
    }

    public boolean isWereWolf() {
        return TextUtils.equals(fromSocketType, "werewolf");
    }

    public boolean isGlobal() {
        return TextUtils.equals(fromSocketType, "global");
    }

    /**
     * isBlood matches the socket type avalon.
     */
    public boolean isBlood() {
        return TextUtils.equals(fromSocketType, "avalon");
    }

    public boolean isPair() {
        return TextUtils.equals(fromSocketType, "pair");
    }

    /**
     * Two socket names count as a mini game: mini_game and sud_game.
     */
    public boolean isMiniGame() {
        return TextUtils.equals(fromSocketType, "mini_game") ||
                TextUtils.equals(fromSocketType, "sud_game");
    }

    public boolean isSpyRoom() {
        return TextUtils.equals(fromSocketType, "undercover");
    }

    @Override
    public String toString() {
        return "type=\'" + type + "\npayload=" + payload;
    }
}
