package cybemex.project.voice.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.union.UnifiedBridge;

/** Inviting friends to the room from the room's invite message. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInviteFriendDialogTest {

    @Test
    public void theChosenOnlineFriendsGetTheRoomsInvite() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            GlobalUserState.getGlobalState().setUserId("me");
            GlobalUserState.getGlobalState().setCurRoomId("r1");
            GlobalUserState.getGlobalState().setCurGameType("audio");
            VoiceInviteFriendDialog dialog = new VoiceInviteFriendDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Night talk");
            dialog.show();
            dialog.findViewById(R.id.btn_sure).performClick();
            assertTrue(dialog.isShowing());

            // The home script answers with the online friends.
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_REQUEST_FRIENDS_LIST\",\"params\":{\"list\":["
                    + "{\"id\":\"u1\",\"uid\":\"11\",\"name\":\"Ann\"},{\"id\":\"me\",\"uid\":\"10\",\"name\":\"Me\"}]}}");
            RecyclerView friends = dialog.findViewById(R.id.sytarex_friend);
            assertTrue(TestApiServer.until(() -> friends.getAdapter().getItemCount() == 1));

            dialog.findViewById(R.id.select_switch).performClick();
            dialog.findViewById(R.id.btn_sure).performClick();
            assertFalse(dialog.isShowing());
            String invite = lobby.awaitFrame("u1");
            assertNotNull(String.valueOf(lobby.frames), invite);
            assertTrue(invite, invite.contains("cs_cp2p") && invite.contains("ROOM_ID") && invite.contains("r1") && invite.contains("Night talk"));
        } finally {
            GlobalUserState.getGlobalState().setCurRoomId(null);
            GlobalUserState.getGlobalState().setCurGameType("");
        }
    }
}
