/*
 * Mutable holder for one voice-room socket message: a status code, message id, type string, JSON
 * payload and text, plus flags and an optional user item, carried between the server handler, the
 * data manager and UI handlers.
 */
package cybemex.project.voice.handler;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

import javax.annotation.Nonnull;

import cybemex.project.common.model.EnterRoomResult;

import org.json.JSONObject;

public class VoiceMessageBean implements Keepable,Transportable {
    public VoiceMessageBean(int code, long msg_id, String type, @Nonnull JSONObject payload, String message,boolean isMessage) {
        this.code = code;
        this.msg_id = msg_id;
        this.type = type;
        this.payload = payload;
        this.message = message;
        this.isMessage = isMessage;
    }

    /**
     * Only the payload is set here; the other fields keep Java defaults, except display.
     */
    public VoiceMessageBean(@Nonnull JSONObject payload){
        this.payload = payload;
    }

    /**
     * Starts with an empty payload, so handlers that read payload fields get defaults instead of a
     * null payload.
     */
    public VoiceMessageBean(){
        payload = new JSONObject();
    }

    public int code;
    public long msg_id;
    public String type;
    public String message;
    public boolean isMessage;
    public JSONObject payload;
    public EnterRoomResult.EnterRoomUserItem userItem;
    public boolean isClient;
    /**
     * The initializer runs for every constructor, so display is true unless a handler clears it.
     */
    public boolean display = true;
}
