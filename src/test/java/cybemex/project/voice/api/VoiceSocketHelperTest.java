package cybemex.project.voice.api;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceSocketHelperTest {

    private final List<String> sent = new ArrayList<>();
    private RoomSocketEngine engine;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        IRoomSocketContext context = (IRoomSocketContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRoomSocketContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("send")) {
                        sent.add(args[0] + " " + args[1]);
                    }
                    return null;
                });
        engine = MainApplication.instance.getRoomSocketEngine();
        engine.currentToken = "room-token";
        engine.contexts.put("room-token", context);
    }

    @After
    public void tearDown() {
        engine.contexts.clear();
    }

    @Test
    public void rightTogglesSendTheWholeMaskWithOnlyTheirBitChanged() {
        VoiceRoomConfig.getRight().update = 1 | 4;
        VoiceSocketHelper.canChangeSeatCount(false);
        VoiceSocketHelper.canChangePSW(true);
        VoiceSocketHelper.sendOnlyTrustBeMaster(true);

        assertEquals(Arrays.asList(
                "change_update_right {\"update\":21}",
                "change_update_right {\"update\":1}",
                "change_update_right {\"update\":261}"), sent);
    }

    @Test
    public void trustUsersAndLuckyBagsGoOutInTheServersForm() throws Exception {
        VoiceSocketHelper.sendAddTrustUser(Arrays.asList("u1", "u2"));
        VoiceSocketHelper.sendRemoveTrustUser(42);
        VoiceSocketHelper.sendLuckyPacket("gift", 3, 60, 500, 10);

        assertEquals("add_trust {\"uids\":[\"u1\",\"u2\"]}", sent.get(0));
        assertEquals("remove_trust {\"uid\":42}", sent.get(1));
        JSONObject bag = new JSONObject(sent.get(2).substring("send_lucky_bag ".length()));
        assertEquals(500, bag.getInt("amount"));
        assertEquals(10, bag.getInt("count"));
        assertEquals(3, bag.getJSONObject("condition").getInt("count"));
        assertEquals(60, bag.getJSONObject("condition").getInt("time"));
    }
}
