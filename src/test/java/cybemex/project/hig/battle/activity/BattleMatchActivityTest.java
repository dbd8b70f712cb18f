package cybemex.project.hig.battle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BattleMatchActivityTest {

    @Test
    public void anEnteredBattleRoomShowsItsIdAndTheMicButtonSilencesTheRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_battle", "b7", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            BattleMatchActivity match = TestRooms.<BattleMatchActivity>open(TestRooms.enter("", "sud_battle", "b7")).get();
            ShadowLooper.idleMainLooper();
            assertFalse(match.isFinishing());
            assertEquals("ID: b7", ((TextView) match.findViewById(R.id.ltv_room_number)).getText().toString());
            // the room's number stands on the first screen
            assertTrue(match.findViewById(R.id.ltv_room_number).getGlobalVisibleRect(new Rect()));

            match.findViewById(R.id.liv_mic).performClick();
            assertTrue(match.isMatchReady());
            // The button now undoes the silence.
            match.findViewById(R.id.liv_mic).performClick();
            assertFalse(match.isMatchReady());
            match.finish();
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
