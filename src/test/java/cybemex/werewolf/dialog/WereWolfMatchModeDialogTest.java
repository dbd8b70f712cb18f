package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.nornedex.GlobalUserState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.view.WereWolfStartGameButton;

@RunWith(RobolectricTestRunner.class)
public class WereWolfMatchModeDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The start button that shows "begin match" in a pair room. */
    static WereWolfStartGameButton matchButton(View view) {
        if (view instanceof WereWolfStartGameButton && ((WereWolfStartGameButton) view).state == WereWolfStartGameButton.State.NORMAL) {
            return (WereWolfStartGameButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WereWolfStartGameButton found = matchButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMasterStartsARoomMatchOrATeamMatchOrCloses() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room, "\"start_type\":\"pair\",\"min_pair_count\":1,");
            WereWolfStartGameButton start = matchButton(game.getWindow().getDecorView());

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(start);
            WereWolfMatchModeDialog modes = (WereWolfMatchModeDialog) ShadowDialog.getLatestDialog();
            modes.findViewById(com.calmelix.R.id.room_match).performClick();
            assertFalse(modes.isShowing());
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(start);
            modes = (WereWolfMatchModeDialog) ShadowDialog.getLatestDialog();
            modes.findViewById(com.calmelix.R.id.team_match).performClick();
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(start);
            modes = (WereWolfMatchModeDialog) ShadowDialog.getLatestDialog();
            modes.findViewById(com.calmelix.R.id.close).performClick();
            assertFalse(modes.isShowing());
            room.sent("start_merge");
            assertEquals(List.of("start_pair"), WereWolfSaveDialogTest.sent(room, "start_pair"));
            assertEquals(List.of("start_merge"), WereWolfSaveDialogTest.sent(room, "start_merge"));
        }
    }
}
