/*
 * Chat client over a FireOlive socket bound to one room path, which is the given path prefix
 * followed by the room id. Outgoing text is wrapped in a "set" MessageRequest, and getAll sends a
 * GetAllMessageRequest. Both are serialized with Gson and sent through the superclass. Incoming
 * JSON whose table field is "showcome" goes to the IFireOliveEvent listener as its message string,
 * except the first such message this instance receives.
 */
package cn.sytarex.orbit.chat;

import android.text.TextUtils;
import android.util.Log;

import cn.sytarex.connector.WebSocket;
import cn.sytarex.service.fireolive.FireOlive;
import cn.sytarex.service.fireolive.GetAllMessageRequest;
import cn.sytarex.service.fireolive.MessageRequest;
import cn.sytarex.support.GsonHelper;

import java.util.HashSet;

import org.json.JSONObject;

public class ChatFireOlive extends FireOlive {

    private static final String DB_CHAT = "midi";
    /**
     * Cleared by the first "showcome" message and never set again, so exactly one message is
     * dropped per instance.
     */
    private boolean mIsFirstTime = true;
    private final String mRoomID;
    private HashSet<String> mTime;
    private String mPath;


    public ChatFireOlive(String url, IFireOliveEvent listener, String path, String roomID) {
        super(url, listener);
        mRoomID = roomID;
        // Example: path "/chat/" and room "42" give mPath "/chat/42".
        StringBuffer buffer = new StringBuffer(path).append(mRoomID);
        mPath = buffer.toString();
        mTime = new HashSet<>();

    }

    @Override
    public String getDBName() {
        return DB_CHAT;
    }

    @Override
    public void onOpen() {
        super.onOpen();

    }

    @Override
    public void onClose(WebSocket.WebSocketCloseNotification code, String reason) {
        super.onClose(code, reason);
    }

    @Override
    public void onTextMessage(String message) {

        Log.i("ChatFireOlive", "text = " + message);

        JSONObject json;
        // Malformed JSON, or a matching message without a message field, throws here and is only
        // printed, so that message is dropped.
        try {
            json = new JSONObject(message);
            if (json.has("table") && TextUtils.equals(json.getString("table"), "showcome")) {
                // The first matching message is skipped; later ones are forwarded to the listener
                if (!mIsFirstTime) {
                    ((IFireOliveEvent) getEventListenr()).OnNewMessage(json.getString("message").toString());
                }
                if (mIsFirstTime) {
                    mIsFirstTime = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getAll() {
        GetAllMessageRequest request = new GetAllMessageRequest(mPath);
        String all = GsonHelper.getGson().toJson(request);
        Log.i("ChatFireOlive", "receive = " + all);
        // super.sendMessage is used because the override below wraps its text in a MessageRequest,
        // which would wrap this request a second time.
        super.sendMessage(all);

    }

    @Override
    public void sendMessage(String data) {
        MessageRequest request = new MessageRequest("set", mPath);
        request.setMessage(data);
        String sendmessage = GsonHelper.getGson().toJson(request);
        Log.i("ChatFireOlive", sendmessage);
        super.sendMessage(sendmessage);

    }
}
