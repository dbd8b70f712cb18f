package cybemex.project.hig.battle.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.hig.battle.activity.BattleLobbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BattleLobbyModeDialogTest {

    @Test
    public void theLobbysModePickerSetsTheTeamsModeOnTheServer() throws Exception {
        BattleLobbyActivity lobby = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/game/sud_battle_mode_config?")
                ? "{\"game_type\":\"MGBZW\",\"modes\":[{\"mode\":1,\"mode_name\":\"Team\"},{\"mode\":3,\"mode_name\":\"Solo\"}]}" : "{}"));
             TestLobbySocketServer socket = new TestLobbySocketServer()) {
            GlobalUserState.getGlobalState().setUserId("me");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DisConnectInfoResult.GameConfig game = new DisConnectInfoResult.GameConfig();
            game.type = "MGBZW";
            game.name = "Rocket";
            BattleLobbyActivity.Companion.start(home, game);
            lobby = Robolectric.buildActivity(BattleLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

            lobby.findViewById(R.id.tv_pattern).performClick();
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof BattleLobbyModeDialog));
            BattleLobbyModeDialog modes = (BattleLobbyModeDialog) ShadowDialog.getLatestDialog();
            ((ViewGroup) modes.findViewById(R.id.ll_mode_list)).getChildAt(1).performClick();
            api.calls.clear();
            modes.findViewById(R.id.tv_confirm).performClick();

            TestApiServer.Call set = api.next();
            while (set != null && !(set.method.equals("POST") && set.uri.equals("/game/sud_battle_mode_config"))) {
                set = api.next();
            }
            assertTrue(String.valueOf(api.calls), set != null);
            assertTrue(set.body, set.body.contains("\"mode\":3") && set.body.contains("\"game_type\":\"MGBZW\""));
        } finally {
            if (lobby != null) {
                lobby.finish();
            }
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
