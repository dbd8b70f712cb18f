package cybemex.norlevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sytarex.support.JsonParser;
import cybemex.norlevik.event.FlightEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.handler.VoiceMessageBean;

@RunWith(RobolectricTestRunner.class)
public class NorleVikDataSourceManagerTest {

    public static class Speakers {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onSpeak(FlightEvent.SpeakStatus status) {
            seen.add(status.user_id + " " + status.speak);
        }
    }

    private final NorleVikDataSourceManager manager = NorleVikDataSourceManager.getInstance();

    @After
    public void tearDown() {
        manager.destroy();
    }

    private static VoiceMessageBean message(String payload) throws Exception {
        return new VoiceMessageBean(new JSONObject(payload));
    }

    @Test
    public void flightRoomTracksWhoJoinsSpeaksLeadsChatsAndLeaves() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        manager.init(JsonParser.getGson().fromJson("{\"position\":0,\"room\":{\"room_id\":\"f1\",\"password\":\"\",\"locked_positions\":[],"
                + "\"config\":{\"active_count\":4},\"users\":{\"0\":{\"id\":\"me\",\"position\":0,\"is_master\":true}}}}",
                EnterRoomResult.class));
        assertTrue(manager.selfIsMaster());
        assertTrue(manager.selfIsUpSeat());

        Speakers speakers = new Speakers();
        EventBus.getDefault().register(speakers);
        try {
            manager.handleJoin(message("{\"user\":{\"id\":\"u2\",\"name\":\"Bo\",\"position\":6}}"));
            assertEquals(List.of("me", "u2"), manager.getAllMemberIDs());
            assertFalse(manager.isUpSeat(6));
            manager.handleSpeak(message("{\"position\":6}"));
            assertTrue(manager.findUserById("u2").speaking);
            manager.handleUnSpeak(message("{\"position\":6}"));
            assertEquals(List.of("u2 true", "u2 false"), speakers.seen);

            manager.handleUpdateMaster(message("{\"position\":6}"));
            assertTrue(manager.isMaster(6));
            assertFalse(manager.selfIsMaster());

            VoiceMessageBean chat = message("{\"position\":6,\"message\":\"hello\"}");
            chat.type = "chat";
            chat.msg_id = 41;
            manager.handleChat(chat);
            assertEquals("hello", manager.getDataSource().getRoomChatMessage().getIndex(0).getMsg());
            assertEquals(1, (int) manager.getUnReadMessageCount().getValue());
            manager.clearRoomMessageUnReadCount();
            assertEquals(0, (int) manager.getUnReadMessageCount().getValue());

            manager.handleLeave(message("{\"position\":6}"));
            assertEquals(List.of("me"), manager.getAllMemberIDs());
        } finally {
            EventBus.getDefault().unregister(speakers);
        }
    }
}
