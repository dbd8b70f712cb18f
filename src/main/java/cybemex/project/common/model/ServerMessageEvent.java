package cybemex.project.common.model;

import org.json.JSONObject;

import com.google.gson.Gson;

public class ServerMessageEvent extends BaseServerEvent {

    public int code = 1000;
    public String message = "";
    public String request_id;

    public ServerMessageEvent(String name, JSONObject data) {
        super(name, data);
        try {
            // If code is missing, it falls back to 1000, the same as the field default. A missing
            // message or request_id gives an empty string rather than null.
            code = data.optInt("code", 1000);
            message = data.optString("message");
            request_id = data.optString("request_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRequestId() {
        return request_id;
    }

    /**
     * The payload as clazz: a payload that already is one (a plain string id, say) as it is, else
     * parsed from its JSON. Null when there is no payload or it does not parse.
     */
    public <T> T get(Class<T> clazz) {
        Object raw = jsonObject == null ? null : jsonObject.opt(PAYLOAD);
        if (raw == null) return null;
        if (clazz.isInstance(raw)) return clazz.cast(raw);
        try {
            return new Gson().fromJson(raw.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Only the base class text is printed. code, message and request_id are left out.
        return "ServerMessageEvent{" + "\n" + super.toString() + " " + "\n" + "}";
    }
}
