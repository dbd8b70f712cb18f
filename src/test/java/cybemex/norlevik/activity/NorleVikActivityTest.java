package cybemex.norlevik.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;
import com.norlevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

@RunWith(RobolectricTestRunner.class)
public class NorleVikActivityTest {

    /** u1 enters ludo room f1 as its master, at seat 0, as the user does (the script's rnEnterRoom, the room server's entry). */
    public static NorleVikActivity enter(TestRoomSocketServer room) throws InterruptedException {
        room.entry = "{\"position\":0,\"room\":{\"room_id\":\"f1\",\"type\":\"hig_ludo\",\"password\":\"\",\"locked_positions\":[],\"observers\":{},"
                + "\"config\":{\"type\":\"hig_ludo\",\"active_count\":4,\"room_info\":{\"room_id\":\"f1\"}},"
                + "\"users\":{\"0\":{\"id\":\"u1\",\"position\":0,\"is_master\":true}}},\"media_server\":{\"room_id\":\"mf1\"}}";
        NorleVikActivity activity = TestRooms.<NorleVikActivity>open(TestRooms.enter("", "hig_ludo", "f1")).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theFlightRoomOpensWithItsEntry() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            NorleVikActivity activity = enter(room);
            assertNotNull(activity.mViewManager);
            // the game's container fills the room below its controls
            assertTrue(activity.findViewById(R.id.hig_game_container).getHeight() > 200);
            assertFalse(activity.isFinishing());
            assertTrue(GlobalUserState.getGlobalState().isGaming());
            activity.exitRoom();
        }
    }
}
