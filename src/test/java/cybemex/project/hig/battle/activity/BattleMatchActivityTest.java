package cybemex.project.hig.battle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestLobbySocketServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    @Test
    public void theScriptsAppSettingsHideAndShowTheTeamVoiceControl() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_battle", "b7", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            for (boolean on : new boolean[] {false, true}) {
                PersonalInfoActivityTest.appSettings("{\"open_sud_battle_team_voice\":" + on + "}");
                BattleMatchActivity match = TestRooms.<BattleMatchActivity>open(TestRooms.enter("", "sud_battle", "b7")).get();
                // the user scrolls the room's controls to it
                View teamVoice = match.findViewById(R.id.liv_team_voice);
                teamVoice.requestRectangleOnScreen(new Rect(0, 0, teamVoice.getWidth(), teamVoice.getHeight()), true);
                ShadowLooper.idleMainLooper();
                assertEquals(on, teamVoice.getGlobalVisibleRect(new Rect()));
                match.finish();
            }
        } finally {
            GlobalUserState.getGlobalState().setOpenSudBattleTeamVoice(true);
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    @Test
    public void aTeamThatTheServerMatchedFromTheGameHallOpensTheMatchScreen() throws Exception {
        ActivityController<BattleLobbyActivity> hall = null;
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_battle", "b8", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/game/sud_battle_mode_config?")
                     ? TestApiServer.ok("{\"game_type\":\"MGBZW\",\"modes\":[{\"mode\":1,\"difficulties\":[{\"difficulty\":1,\"status\":\"finished\"}]}]}")
                     : call.uri.startsWith("/room/hig/sud_battle/team/state")
                     ? TestApiServer.ok("{\"team_id\":\"t1\",\"leader_id\":\"u1\",\"status\":\"idle\",\"game_type\":\"MGBZW\"}") : room.api(call));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_OPEN_HIG_GAME_HALL\",\"params\":{\"type\":\"MGBZW\",\"name\":\"Rocket\"}}"))
                    .unRegisterBridgeFilter();
            hall = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            BattleLobbyActivity lobbyScreen = hall.get();
            assertTrue(TestApiServer.until(() -> lobbyScreen.getSelectedDifficultyIndex() == 0));

            lobbyScreen.findViewById(R.id.tv_match).performClick();
            assertNotNull(api.next("/room/hig/sud_battle/team/match"));
            // The server's matched team, pushed to the lobby: the room is entered and the match screen opens.
            lobby.push("notify_server", new JSONObject("{\"type\":\"system_notify\",\"data\":{\"notify_type\":\"sud_battle_team_state\","
                    + "\"data\":{\"team_id\":\"t1\",\"leader_id\":\"u1\",\"status\":\"matched\",\"game_type\":\"sud_battle\",\"room_id\":\"b8\",\"can_reenter_room\":true}}}"));
            assertNotNull(room.sent("enter"));
            Intent[] match = new Intent[1];
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // The system's microphone prompts are not the program's screens.
                for (Intent next; (next = shadowOf(lobbyScreen).getNextStartedActivity()) != null; ) {
                    match[0] = next.getComponent() != null ? next : match[0];
                }
                return match[0] != null;
            }));
            assertEquals(BattleMatchActivity.class.getName(), match[0].getComponent().getClassName());
            BattleMatchActivity screen = TestRooms.<BattleMatchActivity>open(match[0]).get();
            assertEquals("ID: b8", ((TextView) screen.findViewById(R.id.ltv_room_number)).getText().toString());
            screen.finish();
        } finally {
            if (hall != null) {
                hall.get().finish();
            }
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    @Test
    public void theGameHallShowsItsEightSeatsAndTheSpeakButtonOnTheScreen() throws Exception {
        ActivityController<BattleLobbyActivity> hall = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_OPEN_HIG_GAME_HALL\",\"params\":{\"type\":\"MGBZW\",\"name\":\"Rocket\"}}"))
                    .unRegisterBridgeFilter();
            hall = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            BattleLobbyActivity lobbyScreen = hall.get();
            // each seat and the speak button stand whole on the screen
            for (int id : new int[] {R.id.seat_0, R.id.seat_1, R.id.seat_2, R.id.seat_3, R.id.seat_4, R.id.seat_5, R.id.seat_6, R.id.seat_7, R.id.speak_by_mouth_container}) {
                View view = lobbyScreen.findViewById(id);
                Rect shown = new Rect();
                assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
            }
            View speak = lobbyScreen.findViewById(R.id.speak_by_mouth_container);
            speak.performClick();
            assertEquals(lobbyScreen.getString(R.string.str_close_speak), ((TextView) speak.findViewById(R.id.content)).getText().toString());
        } finally {
            if (hall != null) {
                hall.get().finish();
            }
        }
    }
}
