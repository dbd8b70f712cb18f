package cybemex.project.hig.championships.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChampionshipsActivityTest {

    @Test
    public void theSyncedChampionshipOpensItsRoomAndClosingItEndsTheMatchState() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            EnterRoomResult result = TestRooms.entered("sud_match", "c6", "{\"player_count\":6}");
            RoomSocketContextImpl socket = TestRooms.socket("sud_match");
            // The context that the room entry builds for "sud_match"; the championship sync opens the screen from the top activity.
            SudPracticeContextImpl context = new SudPracticeContextImpl(socket, result, false);
            socket.roomContexts.put("sud_match", context);
            GlobalUserState.getGlobalState().setCurGameType("sud_match");
            Activity top = Robolectric.buildActivity(Activity.class).setup().get();
            ChampionshipsActivity.Companion.launchFromActivity(top, context);
            ActivityController<ChampionshipsActivity> controller = Robolectric.buildActivity(ChampionshipsActivity.class,
                    shadowOf(top).getNextStartedActivity()).setup();
            ChampionshipsActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertTrue(activity.getSudContext() == context);
            assertNotNull(((ViewPager2) activity.findViewById(R.id.voice_room_viewpager)).getAdapter());

            activity.finish();
            assertEquals("", GlobalUserState.getGlobalState().getCurGameType());
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
