package cybemex.werewolf;

import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.achievement.AchievementResultDialog;

/** The game's role achievements from the werewolf socket show their result dialog. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomAchievementTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void roleAchievementsOfTheGameShowTheResultDialog() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(new RecordingSocketContext());
            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "role_achieves",
                    "{\"honors\":[{\"honor\":{\"role\":\"seer\",\"type\":\"t1\",\"name\":\"Eagle eye\",\"desc\":\"d\",\"image\":\"\"},"
                            + "\"users\":[{\"id\":\"u1\",\"role_image\":\"\",\"level\":1,\"cur\":1,\"max\":3}]}]}");
            assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementResultDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
