package cybemex.project.common.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.model.ServerMessageEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalSocketEngineTest {

    /** A handler that records what it hears and intercepts one message type. */
    static class Recorder extends DefaultGlobalSocketHandler {
        final List<String> intercepted = new CopyOnWriteArrayList<>();
        final List<String> heard = new CopyOnWriteArrayList<>();
        final String interceptType;

        Recorder(String interceptType) {
            this.interceptType = interceptType;
        }

        @Override
        public boolean onInterceptServerMessageEvent(ServerMessageEvent event) {
            intercepted.add(event.type);
            return event.type.equals(interceptType);
        }

        @Override
        public void onServerMessageEvent(ServerMessageEvent event) {
            heard.add(event.type + " " + event.payload.optString("text"));
        }

        @Override
        public void onSocketClose() {
            heard.add("closed");
        }
    }

    @Test
    public void aLobbyMessageReachesEveryAddedHandlerUnlessOneInterceptsIt() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            Recorder first = new Recorder("");
            Recorder second = new Recorder("cs_secret");
            GlobalSocketEngine.INSTANCE.addHandler(first);
            GlobalSocketEngine.INSTANCE.addHandler(second);

            lobby.push("notify_server", new JSONObject().put("text", "hello"));
            assertTrue(TestApiServer.until(() -> second.heard.size() == 1));
            assertEquals("[notify_server hello]", first.heard.toString());
            assertEquals("[notify_server hello]", second.heard.toString());

            // Intercepted by the second handler: every handler is asked, none hears it.
            lobby.push("cs_secret", new JSONObject().put("text", "psst"));
            lobby.push("notify_server", new JSONObject().put("text", "again"));
            assertTrue(TestApiServer.until(() -> second.heard.size() == 2));
            assertEquals("[notify_server, cs_secret, notify_server]", first.intercepted.toString());
            assertEquals("[notify_server hello, notify_server again]", first.heard.toString());
            assertEquals("[notify_server hello, notify_server again]", second.heard.toString());
        }
    }

    @Test
    public void everyAddedHandlerHearsTheLobbyCloseTheSocket() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            Recorder first = new Recorder("");
            Recorder second = new Recorder("");
            GlobalSocketEngine.INSTANCE.addHandler(first);
            GlobalSocketEngine.INSTANCE.addHandler(second);
            lobby.push("notify_server", new JSONObject().put("text", "bye"));
            assertTrue(TestApiServer.until(() -> second.heard.size() == 1));

            lobby.drop();
            assertTrue(TestApiServer.until(() -> second.heard.size() == 2));
            assertEquals("[notify_server bye, closed]", first.heard.toString());
        }
    }
}
