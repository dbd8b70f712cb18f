package cybemex.project.hig.championships.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager2.widget.ViewPager2;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.floatwindow.FloatWindowCommander;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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

    /**
     * u1 enters championship c6 as the user does: it waits in the small window until the server
     * starts all its tables, these players among them (pushed through the room socket), which opens
     * its screen; that screen, laid out.
     */
    public static ActivityController<ChampionshipsActivity> enter(TestRoomSocketServer room, String players) throws Exception {
        room.entry = TestRooms.entry("sud_match", "c6", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1);
        ShadowSettings.setCanDrawOverlays(true);
        TestRooms.launch(script -> script.rnEnterRoom("", "sud_match", "c6"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(TestApiServer.until(FloatWindowCommander::IsFloatWindowOpen));
        room.push("game_action_send", new JSONObject("{\"action\":\"championships_all_start\",\"data\":{\"wait_time\":5,"
                + "\"championships_info\":{\"room_id\":\"c6\",\"now_round\":1,\"user_ids\":" + players + "},\"table_info\":{}}}"));
        Intent[] screen = new Intent[1];
        assertTrue(TestApiServer.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && ChampionshipsActivity.class.getName().equals(next.getComponent().getClassName())) {
                screen[0] = next;
            }
            return screen[0] != null;
        }));
        ActivityController<ChampionshipsActivity> controller = TestRooms.open(screen[0]);
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void theSyncedChampionshipOpensItsRoomAndClosingItEndsTheMatchState() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<ChampionshipsActivity> controller = enter(room, "[]");
            ChampionshipsActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertNotNull(activity.getSudContext());
            assertNotNull(((ViewPager2) activity.findViewById(R.id.voice_room_viewpager)).getAdapter());
            // the match's state stands whole in the first screen
            View race = activity.findViewById(R.id.ltv_race);
            Rect seen = new Rect();
            assertTrue(race.getGlobalVisibleRect(seen) && race.getHeight() > 0 && seen.height() == race.getHeight());

            activity.finish();
            assertEquals("", GlobalUserState.getGlobalState().getCurGameType());
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    @Test
    public void aRefusedVoiceTokenForTheTableIsAskedForAgain() throws Exception {
        AtomicInteger tokens = new AtomicInteger();
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> !call.uri.startsWith("/agora/token?room_id=c6") ? room.api(call)
                     : tokens.incrementAndGet() == 1 ? "{\"code\":2001,\"message\":\"busy\",\"data\":{}}" : TestApiServer.ok("{\"token\":\"rtc1\"}"))) {
            ActivityController<ChampionshipsActivity> controller = enter(room, "[\"u1\"]");
            // The table's voice asks for its token; the server refuses the first, the retry gets one.
            assertTrue(TestApiServer.until(() -> tokens.get() == 2));
            controller.get().finish();
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
