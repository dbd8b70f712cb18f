package cybemex.project.online;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import cybemex.project.common.engine.GameSocketIO;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.engine.context.impl.RoomContextImpl;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.ServerMessageEvent;

/** A room's socket for tests: records each event sent ("name payload") and hands server messages to the engine's observers. */
public class RecordingSocketContext implements IRoomSocketContext {
    public final SocketEngine engine = new SocketEngine("room", "audio", "");
    public final List<String> sent = new ArrayList<>();
    /** Frames written by the engines of newRoomEngine, in the order the worker thread sent them. */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    private final Map<String, RoomContextImpl> rooms = new HashMap<>();

    public void connect() {}
    public void pause() {}
    public void release() {}
    public void sendEvent(String event, JSONObject content) { record(event, content); }
    public SocketEngine getSocketEngine() { return engine; }
    public void emitRequest(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) { record(event, content); }
    public void emitWithCallback(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) { record(event, content); }
    public void registerRoom(String roomId, RoomContextImpl context) { rooms.put(roomId, context); }
    public RoomContextImpl findRoomContext(String roomId) { return rooms.get(roomId); }
    public IRoomContext getCurrentRoomContext() { return null; }
    public long getServerTime() { return 0; }

    /** A room's own socket engine whose writes land in frames instead of a server. */
    public SocketEngine newRoomEngine(String gameType) {
        SocketEngine engine = new SocketEngine("room", "audio", "");
        engine.setGameType(gameType);
        engine.socketIO = new GameSocketIO("http://127.0.0.1:1", "", "") {
            @Override
            public void send(String message) {
                frames.add(message);
            }
        };
        return engine;
    }

    /** Waits up to 5 s for a frame that contains the text. */
    public String awaitFrame(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (String frame : frames) {
                if (frame.contains(text)) {
                    return frame;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void record(String event, JSONObject content) {
        sent.add(content == null ? event : event + " " + content);
    }

    /** A room socket message, as the engine hands it to its observers. */
    public void receive(String type, Object payload) throws Exception {
        ServerMessageEvent event = new ServerMessageEvent("audio", new JSONObject().put("type", type).put("payload", payload));
        for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(engine.observers)) {
            observer.onServerMessageEvent(event);
        }
    }
}
