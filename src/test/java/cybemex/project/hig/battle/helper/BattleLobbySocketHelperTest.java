package cybemex.project.hig.battle.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.hig.battle.activity.BattleLobbyActivity;

@RunWith(RobolectricTestRunner.class)
public class BattleLobbySocketHelperTest {

    private static void push(BattleLobbySocketHelper helper, String team) throws Exception {
        helper.getSocketHandler().onServerMessageEvent(new ServerMessageEvent("global", new JSONObject(
                "{\"type\":\"notify_server\",\"payload\":{\"type\":\"sud_battle_team_recruit\",\"data\":" + team + "}}")));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recruitPushesListOtherTeamsOnceAndSkipTheUsersOwn() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DisConnectInfoResult.GameConfig game = new DisConnectInfoResult.GameConfig();
            game.type = "MGBZW";
            game.name = "Rocket";
            BattleLobbyActivity.Companion.start(home, game);
            BattleLobbyActivity lobby = Robolectric.buildActivity(BattleLobbyActivity.class,
                    org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
            BattleLobbySocketHelper helper = lobby.socketHelper;

            push(helper, "{\"team_id\":\"t1\",\"leader_id\":\"u1\",\"mode_name\":\"Easy\"}");
            push(helper, "{\"team_id\":\"t2\",\"leader_id\":\"u2\"}");
            push(helper, "{\"team_id\":\"t1\",\"leader_id\":\"u1\",\"mode_name\":\"Hard\"}");
            push(helper, "{\"team_id\":\"t3\",\"leader_id\":\"me\"}");
            push(helper, "{\"team_id\":\"t4\",\"leader_id\":\"u4\",\"members\":[{\"user_id\":\"me\"}]}");

            assertEquals(2, helper.getRecruitTeams().size());
            assertEquals("Hard", helper.getRecruitTeams().get(0).getModeName());
            assertEquals(View.VISIBLE, helper.getRecruitList().getVisibility());
        }
    }
}
