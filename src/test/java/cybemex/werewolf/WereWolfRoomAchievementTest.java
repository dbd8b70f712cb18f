package cybemex.werewolf;

import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;
import cybemex.werewolf.achievement.AchievementResultDialog;

/** The game's role achievements from the werewolf socket show their result dialog. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomAchievementTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void roleAchievementsOfTheGameShowTheResultDialog() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            WereWolfRoomPasswordDialogTest.push(room, game, "role_achieves",
                    "{\"honors\":[{\"honor\":{\"role\":\"seer\",\"type\":\"t1\",\"name\":\"Eagle eye\",\"desc\":\"d\",\"image\":\"\"},"
                            + "\"users\":[{\"id\":\"u1\",\"role_image\":\"\",\"level\":1,\"cur\":1,\"max\":3}]}]}");
            assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementResultDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
