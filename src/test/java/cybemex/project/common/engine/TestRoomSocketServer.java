package cybemex.project.common.engine;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room's socket server for tests, on a free port of 127.0.0.1: the room socket engine connects
 * to it as to the server that /server/get names (serverGet). It answers the engine's enter with
 * the entry that the test gives (code 1000, or the code the test sets), pushes room messages and
 * hands the test what the engine sent.
 */
public class TestRoomSocketServer extends TestSocketServer {
    /** The payload of the answer to enter: the server's entry result (TestRooms.entry). */
    public volatile String entry;
    public volatile int enterCode = 1000;

    public TestRoomSocketServer(String entry) throws IOException {
        super("room");
        this.entry = entry;
    }

    /** The answer of /server/get that sends a room of this type to this server. */
    public String serverGet(String type) {
        return TestApiServer.ok("{\"type\":\"" + type + "\",\"server\":\"" + url() + "\"}");
    }

    /**
     * The API's answers that entering the entry's room needs (for a TestApiServer): /server/get
     * naming this server, the media server's signature (/room/authbuffer), the room decoration
     * switch (off); "{}" for the rest.
     */
    public String api(TestApiServer.Call call) {
        if (call.uri.startsWith("/server/get")) {
            try {
                return serverGet(new JSONObject(entry).getJSONObject("room").getString("type"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return TestApiServer.ok(call.uri.startsWith("/room/authbuffer") ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}"
                : call.uri.startsWith("/room/decor/swith") ? "{\"is_open\":false}" : "{}");
    }

    /** As a room server does on each connection: connect_info, after which the engine sends its enter. */
    @Override
    protected void onOpen() throws Exception {
        write(message("message", new JSONObject().put("type", "connect_info").put("payload", new JSONObject().put("connect_id", "c1"))));
    }

    private static String message(String event, JSONObject message) {
        return "4" + new JSONArray().put(event).put(message.toString());
    }

    @Override
    protected void onFrame(String frame) throws Exception {
        JSONObject sent = message(frame);
        if (sent != null && "enter".equals(sent.optString("type"))) {
            write(message("response", new JSONObject().put("type", "enter").put("code", enterCode)
                    .put("message", enterCode == 1000 ? "" : "refused").put("payload", new JSONObject(entry))));
        }
    }

    /** The message ({"type", "payload"}) inside a frame the engine sent, or null for other frames. */
    private static JSONObject message(String frame) {
        try {
            return new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1));
        } catch (Exception e) {
            return null;
        }
    }

    /** Pushes a room message ({"type", "payload"}) to the engine last connected. */
    public void push(String type, JSONObject payload) throws Exception {
        write(message("message", new JSONObject().put("type", type).put("payload", payload)));
    }

    /** Waits up to 10 s (running the main looper) for a message of this type that the engine sent; its payload. */
    public JSONObject sent(String type) throws InterruptedException {
        TestApiServer.until(() -> frames.stream().map(TestRoomSocketServer::message)
                .anyMatch(message -> message != null && type.equals(message.optString("type"))));
        return frames.stream().map(TestRoomSocketServer::message).filter(message -> message != null && type.equals(message.optString("type")))
                .map(message -> message.optJSONObject("payload")).findFirst().orElse(null);
    }

    /**
     * Releases the room sockets that are left (their engines stop), drops what the voice rooms
     * keep of the room (as the voice room tests' tear-downs do) and stops the server.
     */
    @Override
    public void close() throws IOException {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        FunctionBoxManager.INSTANCE.destroy();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        // the user's seat and rights in the room (the rooms' own leave drops them too)
        cybemex.project.common.PersonalDataHelper.setPersonalData(null);
        super.close();
    }
}
