package cybemex.project.hig.battle.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;
import com.quavonor.share.WereWolfShareActivity;
import com.quavonor.share.WereWolfShareProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.union.UnifiedBridge;

@RunWith(RobolectricTestRunner.class)
public class BattleLobbyInviteFriendDialogTest {

    /** The share panel's cell whose name is the given text: its icon takes the click. */
    public static View shareIcon(View root, String name) {
        if (root instanceof TextView && name.contentEquals(((TextView) root).getText())) {
            return ((View) root.getParent()).findViewById(com.calmelix.R.id.iv_voice_share);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shareIcon(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTeamIsSharedToTheChosenFriendAsABattleInvite() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            GlobalUserState.getGlobalState().setUserId("me");
            GlobalUserState.getGlobalState().setUserName("Me");
            // The battle lobby shares its team as BattleLobbyRoomHelper does.
            Activity lobbyScreen = Robolectric.buildActivity(Activity.class).setup().get();
            ShareBridgeData share = new ShareBridgeData("share_sud_battle");
            share.userName = "Me";
            share.roomId = "t5";
            share.message = new JSONObject().put("team_id", "t5").put("game_type", "ghost").put("game_name", "Ghost Run")
                    .put("mode_name", "Duo").put("mode_color", "#ffffff").put("sub_mode_name", "").put("sub_mode_color", "").toString();
            new WereWolfShareProvider().shareFromActivity(lobbyScreen, share);
            Intent intent = shadowOf(lobbyScreen).getNextStartedActivity();
            WereWolfShareActivity sheet = Robolectric.buildActivity(WereWolfShareActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            Dialog panel = ShadowDialog.getLatestDialog();
            View friends = shareIcon(panel.getWindow().getDecorView(), sheet.getString(com.R.string.share_sytarex));
            assertNotNull(friends);
            friends.performClick();
            BattleLobbyInviteFriendDialog dialog = (BattleLobbyInviteFriendDialog) ShadowDialog.getLatestDialog();

            // The home script answers with the friends.
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_REQUEST_FRIENDS_LIST\",\"params\":{\"list\":["
                    + "{\"id\":\"u1\",\"uid\":\"11\",\"name\":\"Ann\"},{\"id\":\"me\",\"uid\":\"10\",\"name\":\"Me\"}]}}");
            RecyclerView list = dialog.findViewById(com.R.id.rv_friends);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.R.id.intviufriend_check).performClick();
            dialog.findViewById(com.R.id.tv_invite).performClick();
            assertFalse(dialog.isShowing());

            // (the lobby's enter frame may still carry the user of an earlier test, so the invite is found by its team's mode)
            String invite = lobby.awaitFrame("Duo");
            assertNotNull(String.valueOf(lobby.frames), invite);
            assertTrue(invite, invite.contains("u1") && invite.contains("t5") && invite.contains("ghost"));
        }
    }
}
