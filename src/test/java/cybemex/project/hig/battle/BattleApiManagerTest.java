package cybemex.project.hig.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.hig.battle.bean.SudBattleTeamBean;

@RunWith(RobolectricTestRunner.class)
public class BattleApiManagerTest {

    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setToken("tok");
    }

    private Object[] createOrGetTeam() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[2];
        BattleApiManager.INSTANCE.getTeamCreateOrGet("sud_rocket", (team, e) -> {
            result[0] = team;
            result[1] = e;
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void theUsersTeamIsCreatedOrFetchedForTheGame() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"team_id\":\"t9\",\"leader_id\":\"u1\",\"max_members\":4,\"game_type\":\"sud_rocket\"}"))) {
            Object[] result = createOrGetTeam();

            TestApiServer.Call call = api.next();
            assertEquals("POST /room/hig/sud_battle/team/create_or_get", call.method + " " + call.uri);
            assertEquals("sud_rocket", new JSONObject(call.body).getString("game_type"));
            SudBattleTeamBean team = (SudBattleTeamBean) result[0];
            assertEquals("t9", team.getTeamId());
            assertEquals(4, team.getMaxMembers());
            assertNull(result[1]);
        }
    }

    @Test
    public void aRefusalReachesTheCallbackAsAnErrorWithTheServersMessage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":3001,\"message\":\"team full\"}")) {
            Object[] result = createOrGetTeam();
            assertNull(result[0]);
            assertEquals("team full", ((Exception) result[1]).getMessage());
        }
    }
}
