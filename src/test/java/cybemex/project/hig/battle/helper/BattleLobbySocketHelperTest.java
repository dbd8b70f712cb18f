package cybemex.project.hig.battle.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.hig.battle.activity.BattleLobbyActivity;

@RunWith(RobolectricTestRunner.class)
public class BattleLobbySocketHelperTest {

    private static void push(TestLobbySocketServer lobby, String team) throws Exception {
        lobby.push("notify_server", new JSONObject("{\"type\":\"sud_battle_team_recruit\",\"data\":" + team + "}"));
    }

    @Test
    public void recruitPushesListOtherTeamsOnceAndSkipTheUsersOwn() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DisConnectInfoResult.GameConfig game = new DisConnectInfoResult.GameConfig();
            game.type = "MGBZW";
            game.name = "Rocket";
            BattleLobbyActivity.Companion.start(home, game);
            BattleLobbyActivity lobbyActivity = Robolectric.buildActivity(BattleLobbyActivity.class,
                    org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
            BattleLobbySocketHelper helper = lobbyActivity.socketHelper;

            // The lobby's pushes reach the helper through the global socket.
            push(lobby, "{\"team_id\":\"t1\",\"leader_id\":\"u1\",\"mode_name\":\"Easy\"}");
            push(lobby, "{\"team_id\":\"t2\",\"leader_id\":\"u2\"}");
            push(lobby, "{\"team_id\":\"t1\",\"leader_id\":\"u1\",\"mode_name\":\"Hard\"}");
            push(lobby, "{\"team_id\":\"t3\",\"leader_id\":\"me\"}");
            push(lobby, "{\"team_id\":\"t4\",\"leader_id\":\"u4\",\"members\":[{\"user_id\":\"me\"}]}");
            push(lobby, "{\"team_id\":\"t5\",\"leader_id\":\"u5\"}");
            assertTrue(TestApiServer.until(() -> helper.getRecruitTeams().size() == 3));

            assertEquals("Hard", helper.getRecruitTeams().get(0).getModeName());
            assertEquals("t5", helper.getRecruitTeams().get(2).getTeamId());
            assertEquals(View.VISIBLE, helper.getRecruitList().getVisibility());
        }
    }
}
