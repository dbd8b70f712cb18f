package cybemex.project.voice.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.quavonor.share.FMRoomShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialogTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

/** Inviting friends to the room from the room's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInviteFriendDialogTest {

    /**
     * u1, a listener in fm1, touches the room's share, the in-app friends choice, the row that shows
     * all friends, a friend that the home script names and Sure: that friend gets the room's invite.
     */
    @Test
    public void theFriendChosenOnTheFmRoomsShareSheetGetsTheRoomsInvite() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer();
             TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterFmRoom(room);
            FMRoomActivity fm = screen.get();
            VoiceRoomViewsTest.tap(fm.findViewById(R.id.iv_share));
            FMRoomShareActivity sheet = TestRooms.<FMRoomShareActivity>open(shadowOf(fm).getNextStartedActivity()).get();
            VoiceRoomViewsTest.tap(BattleLobbyInviteFriendDialogTest.shareIcon(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    sheet.getString(R.string.share_sytarex)));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The home script answers with the online friends (none but u1), then, the switch row
            // touched, with all of them.
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_REQUEST_FRIENDS_LIST\",\"params\":{\"list\":[{\"id\":\"u1\",\"uid\":\"10\",\"name\":\"Me\"}]}}");
            VoiceRoomViewsTest.tap(dialog.findViewById(R.id.password_switch_container));
            assertTrue(((CompoundButton) dialog.findViewById(R.id.password_switch)).isChecked());
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_ALL_FRIENDS_LIST\",\"params\":{\"list\":["
                    + "{\"id\":\"u7\",\"uid\":\"17\",\"name\":\"Ann\",\"game\":{\"level\":3}},{\"id\":\"u1\",\"uid\":\"10\",\"name\":\"Me\"}]}}");
            RecyclerView friends = dialog.findViewById(R.id.sytarex_friend);
            assertTrue(TestApiServer.until(() -> friends.getChildCount() == 1));
            // Sure with nobody chosen invites nobody and keeps the dialog
            VoiceRoomViewsTest.tap(dialog.findViewById(R.id.btn_sure));
            assertTrue(dialog.isShowing());
            VoiceRoomViewsTest.tap(friends.getChildAt(0));
            VoiceRoomViewsTest.tap(dialog.findViewById(R.id.btn_sure));
            assertFalse(dialog.isShowing());
            String invite = lobby.awaitFrame("u7");
            assertNotNull(String.valueOf(lobby.frames), invite);
            assertTrue(invite, invite.contains("cs_cp2p") && invite.contains("ROOM_ID\\\":\\\"fm1\\\""));
            screen.pause().stop().destroy();
        }
    }
}
