/*
 * Parses one raw packet from a SocketEngine and dispatches it. It stamps the receive time, logs,
 * strips the leading digits and reads a JSON array of event name, data and an optional session
 * token. Both "response" and "message" events go to the engine's taskManager, update
 * serverTimeOffset and send a msg_respond acknowledgment when their payload carries a respond id.
 * They then reach a snapshot of the observers and RxToolKit. Messages also get special handling
 * for conn_close, connect_info and ufo, and are held back while the engine is not ready.
 */
package cybemex.project.common.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import com.garteria.RxToolKit;

import java.util.ArrayList;

import cybemex.project.common.engine.task.SocketEngineARQTask;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.MessageCache;
import cybemex.project.common.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a socket event on its owner: parses a raw packet received by a SocketEngine. (Types 0 and
 * 1, another version's server message and response delivery, stand in SocketMessageTaskAside.)
 */
public final class SocketMessageTask implements Runnable {
    public final int type;
    public final Object owner;
    public final Object value;

    /**
     * value must be an Object[] whose first element is the packet; an empty array is handled as no
     * data.
     */
    public SocketMessageTask(int type, Object owner, Object value) {
        this.type = type;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so every type takes the same path.
        switch (type) {
            default:
                {
                    SocketEngine engine = (SocketEngine) this.owner;
                    Object[] args = (Object[]) this.value;
                    JSONObject defaultPayload = SocketEngine.DEFAULT_PAYLOAD;
                    int length = args.length;
                    int index = 0;
                    String text;
                    if (length > 0) {
                        text = args[0].toString();
                    } else {
                        text = null;
                    }
                    // The receive time is stamped before any parsing, so even empty or malformed
                    // packets update lastReceiveTime.
                    engine.lastReceiveTime = SystemClock.elapsedRealtime();
                    if (!SocketEngine.shouldSkipLog(text)) {
                        engine.log("Receive Msg :" + text);
                    }
                    if (text != null) {
                        // strip the leading numeric packet prefix
                        for (; text.length() > 0; text = text.substring(1)) {
                            // e.g. 42["message","{}"] becomes ["message","{}"]; text made only of
                            // digits ends as "" and is logged as empty below.
                            char charAt = text.charAt(0);
                            if (charAt < '0' || charAt > '9') {
                                break;
                            }
                        }
                        try {
                            if (TextUtils.isEmpty(text)) {
                                engine.log("receive Server Msg is Empty");
                                return;
                            }
                            JSONArray array = new JSONArray(text);
                            // Elements 0 and 1 must be strings, or a ClassCastException is thrown;
                            // the outer handler only prints it and drops the packet.
                            String eventName = (String) array.get(0);
                            String data = (String) array.get(1);
                            // A third element, when present, must also be a string for the same
                            // reason.
                            if (array.length() > 2) {
                                String token = (String) array.get(2);
                                // An empty token leaves the previous sessionId in place. Writes
                                // are guarded by sessionLock.
                                if (!TextUtils.isEmpty(token)) {
                                    synchronized (engine.sessionLock) {
                                        engine.sessionId = token;
                                    }
                                }
                            }
                            try {
                                if (eventName.equals("response")) {
                                    ServerResponseEvent event = new ServerResponseEvent(engine.engineType, new JSONObject(data));
                                    engine.taskManager.handleTask(event);
                                    // The offset is server time minus local time; e.g. a msgTime
                                    // 1500 ms ahead of the local clock stores 1500.
                                    engine.serverTimeOffset = event.getMsgTime() - System.currentTimeMillis();
                                    // The acknowledgment goes out for any response whose payload
                                    // has a respond id, before observers are told.
                                    String respondId = SocketEngineARQTask.OptRespondId(event.payload);
                                    if (!TextUtils.isEmpty(respondId)) {
                                        JSONObject arqPayload = SocketEngineARQTask.CreateARQPayload(respondId);
                                        engine.send("message", "msg_respond", Utils.createMsgId(), arqPayload);
                                    }
                                    if (!engine.observers.isEmpty()) {
                                        ArrayList list;
                                        // Observers are copied under stateLock and called outside
                                        // it, so changes to the list during notification do not
                                        // affect this pass.
                                        synchronized (engine.stateLock) {
                                            list = new ArrayList(engine.observers);
                                        }
                                        int size = list.size();
                                        while (index < size) {
                                            Object observer = list.get(index);
                                            index++;
                                            ((SocketEngine.SocketEngineObserver) observer).onServerResponseEvent(event);
                                        }
                                    }
                                    RxToolKit.emit(event);
                                    return;
                                }
                                if (eventName.equals("message")) {
                                    ServerMessageEvent event = new ServerMessageEvent(engine.engineType, new JSONObject(data));
                                    // conn_close returns before taskManager, the acknowledgment
                                    // and the observers, so it only arms the close-notice policy
                                    // and logs.
                                    if ("conn_close".equals(event.type)) {
                                        JSONObject payload = event.payload;
                                        long closeInMs;
                                        if (payload == null) {
                                            closeInMs = 0L;
                                        } else {
                                            closeInMs = payload.optLong("close_in_ms", 0L);
                                        }
                                        CloseNoticeReconnectPolicy policy = engine.closeNoticePolicy;
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        policy.closeNoticePending = true;
                                        policy.closeNoticeTime = elapsedRealtime;
                                        // The window is close_in_ms clamped to 0..10000 plus 2000:
                                        // e.g. 3000 gives 5000, 15000 gives 12000, and a negative
                                        // or missing value gives 2000.
                                        policy.closeNoticeWindowMs = Math.max(0L, Math.min(closeInMs, 10000L)) + 2000L;
                                        StringBuilder builder = new StringBuilder().append("conn_close notice reason=");
                                        JSONObject reasonPayload = event.payload;
                                        engine.log(builder.append(reasonPayload == null ? "" : reasonPayload.optString("reason"))
                                                .append(" close_in_ms=").append(closeInMs).toString());
                                        return;
                                    }
                                    engine.taskManager.handleTask(event);
                                    engine.serverTimeOffset = event.getMsgTime() - System.currentTimeMillis();
                                    String respondId = SocketEngineARQTask.OptRespondId(event.payload);
                                    if (!TextUtils.isEmpty(respondId)) {
                                        JSONObject arqPayload = SocketEngineARQTask.CreateARQPayload(respondId);
                                        engine.send("message", "msg_respond", Utils.createMsgId(), arqPayload);
                                    }
                                    // connect_info and ufo return before the ready check, so they
                                    // are never cached or sent to observers, though they are
                                    // acknowledged above like other messages.
                                    if (event.type.equals("connect_info")) {
                                        engine.closeNoticePolicy.closeNoticePending = false;
                                        // An existing connect id is kept; only an empty one is
                                        // filled from the payload.
                                        if (TextUtils.isEmpty(engine.getConnectId())) {
                                            engine.setConnectId(event.payload.optString("connect_id"));
                                        }
                                        SocketEngine.SocketEngineOpenListener openListener = engine.openListener;
                                        if (openListener != null) {
                                            openListener.onOpen();
                                            // Clearing the listener makes onOpen fire once per
                                            // listener set, not on every later connect_info.
                                            engine.openListener = null;
                                        }
                                        SocketEngine.SocketEngineLifeCycleListener lifeCycleListener = engine.lifeCycleListener;
                                        if (lifeCycleListener != null) {
                                            // Only GlobalSocketEngine's lobby listener is accepted
                                            // as the lifecycle listener. It posts the connect-info
                                            // send to the global engine.
                                            GlobalSocketEngine.LobbyLifeCycleListener listener = (GlobalSocketEngine.LobbyLifeCycleListener) lifeCycleListener;
                                            GlobalSocketEngine globalEngine = listener.engine;
                                            SocketEngineConfig config = listener.engineConfig;
                                            JSONObject sendJson = listener.sendJson;
                                            globalEngine.post(new NetworkErrorTask(listener, 0, config, sendJson));
                                        }
                                        engine.setReconnecting(false);
                                        return;
                                    }
                                    if (event.type.equals("ufo")) {
                                        // Replaces any earlier ufo data; optString yields an empty
                                        // string when data is absent.
                                        engine.ufoData = event.payload.optString("data");
                                        return;
                                    }
                                    // Until the engine is ready, other messages are pushed to
                                    // messageCache if one exists, otherwise dropped, and do not
                                    // reach observers or RxToolKit.
                                    if (!engine.isReady()) {
                                        MessageCache cache = engine.messageCache;
                                        if (cache != null) {
                                            cache.push(event);
                                        }
                                        return;
                                    }
                                    if (!engine.observers.isEmpty()) {
                                        ArrayList list;
                                        synchronized (engine.stateLock) {
                                            list = new ArrayList(engine.observers);
                                        }
                                        int size = list.size();
                                        while (index < size) {
                                            Object observer = list.get(index);
                                            index++;
                                            ((SocketEngine.SocketEngineObserver) observer).onServerMessageEvent(event);
                                        }
                                    }
                                    RxToolKit.emit(event);
                                }
                                return;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }
                    // Reached when args is empty, so no packet text was available.
                    engine.log("receive data is null");
                    return;
                }
        }
    }
}
