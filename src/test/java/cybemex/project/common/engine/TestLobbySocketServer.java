package cybemex.project.common.engine;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lobby's socket server for tests, on a free port of 127.0.0.1: GlobalSocketEngine connects to
 * it as to the server that /server/get names. It pushes server messages in the form
 * SocketMessageTask parses.
 */
public class TestLobbySocketServer extends TestSocketServer {

    /**
     * Starts the server and has the global engine connect to it, as GlobalService does with a
     * config; returns once the engine, told the socket is open, has sent its enter.
     */
    public TestLobbySocketServer() throws IOException, InterruptedException {
        this(false);
    }

    /** acceptsEnter: the server accepts the engine's enter (code 1000), as the lobby does, and the engine's handlers hear the socket open. */
    public TestLobbySocketServer(boolean acceptsEnter) throws IOException, InterruptedException {
        super("lobby");
        this.acceptsEnter = acceptsEnter;
        SocketEngineConfig config = new SocketEngineConfig();
        config.server = url();
        config.type = "lobby";
        GlobalSocketEngine.INSTANCE.clearState();
        GlobalSocketEngine.INSTANCE.initWithServer(config);
        if (awaitFrame("enter") == null) {
            throw new IllegalStateException("the global engine did not enter the lobby");
        }
    }

    private volatile boolean acceptsEnter;

    @Override
    protected void onFrame(String frame) throws Exception {
        if (acceptsEnter && frame.contains("\\\"type\\\":\\\"enter\\\"")) {
            write("4" + new JSONArray().put("response").put(new JSONObject().put("type", "enter_server").put("code", 1000).put("message", "").put("payload", new JSONObject()).toString()));
        }
    }

    /**
     * Pushes a server message ({"type", "payload"}) once the handlers added so far are registered
     * on the engine's thread.
     */
    public void push(String type, JSONObject payload) throws Exception {
        CountDownLatch queued = new CountDownLatch(1);
        GlobalSocketEngine.INSTANCE.post(queued::countDown);
        queued.await(5, TimeUnit.SECONDS);
        write("4" + new JSONArray().put("message").put(new JSONObject().put("type", type).put("payload", payload).toString()));
    }

    /** Destroys the global engine (its handlers are dropped), clears its state and stops the server. */
    @Override
    public void close() throws IOException {
        GlobalSocketEngine.INSTANCE.destroy();
        GlobalSocketEngine.INSTANCE.clearState();
        super.close();
    }
}
