/*
 * Either sends a lobby connect-info payload (type 0) or tells a room request's receiver that the
 * network is unavailable and removes that request's context (every other type). SocketMessageTask
 * posts type 0 to the global engine when connect_info arrives. The other types expect a
 * RoomSocketEngine owner, a receiver and a token string. Since owner, value and extra are untyped,
 * run() casts them by type, and a mismatch fails with ClassCastException.
 */
package cybemex.project.common.engine;

import com.R;
import com.facebook.react.bridge.Callback;
import com.mirezo.action.Action;

import cybemex.project.common.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkErrorTask implements Runnable {
    public final int type;
    public final Object owner;
    public final Object value;
    public final Object extra;

    /**
     * Type 0 needs a LobbyLifeCycleListener, a SocketEngineConfig and a JSONObject. Types 1, 2 and
     * the default need a RoomSocketEngine, a Callback and a token. Types 3 and 4 need the same but
     * with an Action in place of the Callback.
     */
    public NetworkErrorTask(Object owner, int type, Object value, Object extra) {
        this.type = type;
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    GlobalSocketEngine.LobbyLifeCycleListener listener = (GlobalSocketEngine.LobbyLifeCycleListener) this.owner;
                    SocketEngineConfig config = (SocketEngineConfig) this.value;
                    JSONObject sendJson = (JSONObject) extra;
                    GlobalSocketEngine.log(listener.engine, "onSocketConnectInfo: retry = " + config.retry);
                    // On a retry the flag is put into the same JSONObject the listener holds, so
                    // it remains set on that object for any later send.
                    if (config.retry) {
                        try {
                            sendJson.put("is_lobby_reconnect", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    GlobalSocketEngine.sendConnectInfo(listener.engine, sendJson);
                    return;
                }
            case 1:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.owner;
                    Callback callback = (Callback) this.value;
                    String token = (String) extra;
                    // The text is always the fixed localized network string and no server message
                    // is passed through. A null receiver still leads to the context being removed.
                    if (callback != null) {
                        callback.invoke(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                    listener.removeContext(token);
                    return;
                }
            case 2:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.owner;
                    Callback callback = (Callback) this.value;
                    String token = (String) extra;
                    if (callback != null) {
                        callback.invoke(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                    listener.removeContext(token);
                    return;
                }
            case 3:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.owner;
                    Action action = (Action) this.value;
                    String token = (String) extra;
                    if (action != null) {
                        action.func(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                    listener.removeContext(token);
                    return;
                }
            case 4:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.owner;
                    Action action = (Action) this.value;
                    String token = (String) extra;
                    if (action != null) {
                        action.func(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                    listener.removeContext(token);
                    return;
                }
            default:
                {
                    // Every type other than 0 to 4 casts owner to RoomSocketEngine, so an
                    // unexpected owner fails at this cast.
                    RoomSocketEngine listener = (RoomSocketEngine) this.owner;
                    Callback callback = (Callback) this.value;
                    String token = (String) extra;
                    if (callback != null) {
                        callback.invoke(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                    listener.removeContext(token);
                    return;
                }
        }
    }
}
