package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calmelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomMatchActionsTest;
import org.junit.After;
import cybemex.project.common.exhibition.ExhibitionsActivity;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGamePresentGiftDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
    }

    @Test
    public void aPlayerPicksAnotherPlayerToOpenTheGiftScreenForThem() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(game.findViewById(R.id.id_werewolf_game_sendgift));
            WereWolfGamePresentGiftDialog dialog = (WereWolfGamePresentGiftDialog) ShadowDialog.getLatestDialog();
            ListView members = dialog.findViewById(R.id.sytarex_friend);
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);
            members.performItemClick(members.getChildAt(0), 0, 0);

            assertFalse(dialog.isShowing());
            Intent gifts = shadowOf(game).getNextStartedActivity();
            assertEquals(ExhibitionsActivity.class.getName(), gifts.getComponent().getClassName());
            // Al, on seat 2
            assertEquals(2, gifts.getIntExtra("USER_POSITION", -1));
            assertEquals("werewolf", gifts.getStringExtra("ROOM_TYPE"));
        }
    }
}
