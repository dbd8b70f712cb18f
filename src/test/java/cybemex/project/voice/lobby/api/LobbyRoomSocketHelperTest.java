package cybemex.project.voice.lobby.api;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyRoomSocketHelperTest {

    private final RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();

    @After
    public void tearDown() {
        engine.contexts.clear();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void acceptingAGameInviteAnswersTheInviterOverTheRoomSocket() throws Exception {
        List<Object[]> sent = new ArrayList<>();
        engine.currentToken = "lobby-token";
        engine.contexts.put("lobby-token", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IRoomSocketContext.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("send")) {
                        sent.add(args);
                    }
                    return null;
                }));

        LobbyRoomSocketHelper.acceptGameInvite("i3", "ludo", "u0", "uuid-1");

        assertEquals("accept_game", sent.get(0)[0]);
        JSONObject payload = (JSONObject) sent.get(0)[1];
        assertEquals("i3", payload.getString("invite_id"));
        assertEquals("ludo", payload.getString("type"));
        assertEquals("u0", payload.getString("send_id"));
        assertEquals("uuid-1", payload.getString("uuid"));
    }
}
