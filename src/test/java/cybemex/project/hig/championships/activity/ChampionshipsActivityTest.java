package cybemex.project.hig.championships.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager2.widget.ViewPager2;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.floatwindow.FloatWindowCommander;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import cybemex.project.common.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChampionshipsActivityTest {

    @Test
    public void theSyncedChampionshipOpensItsRoomAndClosingItEndsTheMatchState() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_match", "c6", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            // The entered championship waits in the small window; the server's start of all its tables opens its screen.
            ShadowSettings.setCanDrawOverlays(true);
            TestRooms.launch(script -> script.rnEnterRoom("", "sud_match", "c6"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(TestApiServer.until(FloatWindowCommander::IsFloatWindowOpen));
            room.push("game_action_send", new JSONObject("{\"action\":\"championships_all_start\",\"data\":{\"wait_time\":5,"
                    + "\"championships_info\":{\"room_id\":\"c6\",\"now_round\":1},\"table_info\":{}}}"));
            Intent[] screen = new Intent[1];
            assertTrue(TestApiServer.until(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && ChampionshipsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    screen[0] = next;
                }
                return screen[0] != null;
            }));
            ActivityController<ChampionshipsActivity> controller = TestRooms.open(screen[0]);
            ChampionshipsActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertNotNull(activity.getSudContext());
            assertNotNull(((ViewPager2) activity.findViewById(R.id.voice_room_viewpager)).getAdapter());

            activity.finish();
            assertEquals("", GlobalUserState.getGlobalState().getCurGameType());
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
