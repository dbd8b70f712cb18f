package cybemex.project.hig.battle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.hig.battle.context.BattleMatchRoomContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BattleMatchActivityTest {

    @Test
    public void anEnteredBattleRoomShowsItsIdAndTheMicButtonSilencesTheRoom() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            EnterRoomResult result = TestRooms.entered("sud_battle", "b7", "{\"player_count\":6}");
            RoomSocketContextImpl socket = TestRooms.socket("sud_battle");
            // As the room entry does for "sud_battle".
            BattleMatchRoomContext context = new BattleMatchRoomContext(result, socket);
            socket.roomContexts.put("sud_battle", context);
            RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            BattleMatchActivity.Companion.start2(launch, context, null, 0);
            BattleMatchActivity match = Robolectric.buildActivity(BattleMatchActivity.class,
                    shadowOf(launch).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(match.isFinishing());
            assertEquals("ID: b7", ((TextView) match.findViewById(R.id.ltv_room_number)).getText().toString());

            match.findViewById(R.id.liv_mic).performClick();
            assertTrue(match.isMatchReady());
            // The button now undoes the silence.
            match.findViewById(R.id.liv_mic).performClick();
            assertFalse(match.isMatchReady());
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
