/*
 * Holds the target user and post data for a gift send, and reports how the send ended by building
 * a JSON object and sending it through UnifiedBridge with the command ACTION_SQUARE_SEND_GIFT_END.
 * callBack builds the object from scratch with a caller-given code. callBackForResponce starts
 * from the server response body and always uses code 1000. Both add perfTraceId only when it has
 * text.
 */
package cybemex.project.common.exhibition;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

import cybemex.project.common.union.UnifiedBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionRNLaunch implements Keepable, Transportable {
    public String user_id;
    public String user_sex;
    public String user_icon;
    public String user_name;
    public String petId;
    public String type;
    public String post_id;
    public boolean needCards;
    public boolean needSendLeanCloud;
    public String perfTraceId;

    /**
     * The key is left out entirely when perfTraceId is null or empty, so the receiver never sees a
     * null or blank trace id.
     */
    private void putPerfTraceId(JSONObject object) throws JSONException {
        if (perfTraceId != null && perfTraceId.length() > 0) {
            object.put("perfTraceId", perfTraceId);
        }
    }

    public void callBack(String giftType, String type, int code) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("gift_type", giftType);
            object.put("code", code);
            object.put("type", type);
            object.put("post_id", post_id);
            putPerfTraceId(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send sits outside the try, so a failed put still sends the object, holding only the
        // keys added before the failure.
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SQUARE_SEND_GIFT_END", object);
    }

    public void callBackForResponce(String responseBody, String giftType, String type) {
        this.callBackForResponce(responseBody, giftType, type, false);
    }

    public void callBackForResponce(String responseBody, String giftType, String type, boolean isCard) {
        try {
            // The parsed response keeps all its own keys except the ones overwritten below. A
            // malformed body throws here, and then nothing is sent at all.
            JSONObject object = new JSONObject(responseBody);
            object.put("user_id", user_id);
            object.put("gift_type", giftType);
            object.put("type", type);
            object.put("code", 1000);
            object.put("post_id", post_id);
            // isCard is added only when true; otherwise the key is absent, not false.
            if (isCard) {
                object.put("isCard", true);
            }
            putPerfTraceId(object);
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_SQUARE_SEND_GIFT_END", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
