package cybemex.project.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garteria.RxToolKit;
import com.mirezo.event.EventDispatcher;
import com.mirezo.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.UserMonitor;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.GlobalSocketJoinRoom;
import cybemex.project.minigame.model.MiniGameBeInvited;

@RunWith(RobolectricTestRunner.class)
public class MiniGameGlobalServiceHandlerTest {

    private final List<String> heard = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private MiniGameGlobalServiceHandler handler;

    @After
    public void tearDown() {
        UserMonitor.active = false;
        EventDispatcher.INSTANCE.unregister("invites");
        EventDispatcher.INSTANCE.unregister("joins");
        handler.destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void invitesAndJoinsFromTheGlobalSocketBecomeAppEventsAndGameMessagesGoOut() {
        EventDispatcher.INSTANCE.register("invites", new EventHandler<MiniGameBeInvited>(MiniGameBeInvited.class) {
            @Override
            public void handleEvent(MiniGameBeInvited event) {
                heard.add("invited " + event.game_type);
            }
        });
        EventDispatcher.INSTANCE.register("joins", new EventHandler<GlobalSocketJoinRoom>(GlobalSocketJoinRoom.class) {
            @Override
            public void handleEvent(GlobalSocketJoinRoom event) {
                heard.add("join");
            }
        });
        handler = new MiniGameGlobalServiceHandler((type, message) -> sent.add(type + " " + message));
        assertTrue(handler.isCareType("play_mini_game"));
        assertFalse(handler.isCareType("chat"));

        handler.handleMessage("be_invited", "{\"game_type\":\"tank\"}");
        handler.handleMessage("join_room", "{\"type\":\"join_room\"}");
        UserMonitor.active = true;
        handler.handleMessage("join_room", "{\"type\":\"join_room\"}");
        handler.handleMessage("be_invited", "not json");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("invited tank", "join"), heard);

        RxToolKit.post(new MiniGameSendMsgToGlobalEvent("{\"move\":1}"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("play_mini_game {\"move\":1}"), sent);
    }
}
