package cybemex.project.hig.battle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.R;
import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.hig.battle.activity.BattleLobbyActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opening a game hall from the script while in a voice room. */
@RunWith(RobolectricTestRunner.class)
public class BattleVoiceTurnRoomDialogTest {

    @Test
    public void turningLeavesTheVoiceRoomForTheGameHall() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/room/hig/sud_battle/team/state")
                     ? TestApiServer.ok("{\"team_id\":\"t1\",\"leader_id\":\"u2\",\"members\":[{\"user_id\":\"u2\",\"name\":\"Ann\"}]}") : room.api(call))) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            ActivityController<VoiceSlideActivity> voice = TestRooms.open(TestRooms.enter(launcher, "", "audio", "r1"));

            // The script opens a game hall while the user is in the voice room: it asks first.
            NativeJSModule bridge = TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_OPEN_HIG_GAME_HALL\",\"params\":{\"type\":\"sud_ludo\",\"name\":\"Ludo\"}}"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof BattleVoiceTurnRoomDialog);

            dialog.findViewById(R.id.ll_voice_turn_cur_room).performClick();
            ShadowLooper.idleMainLooper();
            // Turning: the voice room closes and its socket leaves; the hall of the game opens and
            // shows the team that the server names for the user.
            assertNotNull(room.sent("leave"));
            assertTrue(voice.get().isFinishing());
            Intent hall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(BattleLobbyActivity.class.getName(), hall.getComponent().getClassName());
            ActivityController<BattleLobbyActivity> lobby = TestRooms.open(hall);
            assertTrue(TestApiServer.until(() -> TestRooms.shows(lobby.get().getWindow().getDecorView(), "Ann")));
            lobby.pause().stop().destroy();
            bridge.unRegisterBridgeFilter();
            voice.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
