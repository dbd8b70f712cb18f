package cybemex.werewolf.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nornedex.GlobalUserState;
import com.quavonor.share.WereWolfShareActivity;
import com.quavonor.share.WereWolfShareProvider;

import org.junit.After;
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
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialogTest;
import cybemex.project.voice.config.VoiceRoomConfig;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendDialogTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
    }

    @Test
    public void theLobbyIsSharedToTheChosenFriendAsARoomInvite() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            GlobalUserState.getGlobalState().setUserId("me");
            GlobalUserState.getGlobalState().setCurRoomId("r3");
            GlobalUserState.getGlobalState().setCurGameType("pair");
            // In the lobby, as LobbyRoomActivity marks it, whose share button shares the room.
            VoiceRoomConfig.setIsLobby(true);
            Activity lobbyScreen = Robolectric.buildActivity(Activity.class).setup().get();
            ShareBridgeData share = new ShareBridgeData("share_from_lobby");
            share.userName = "Me";
            share.roomId = "r3";
            new WereWolfShareProvider().shareFromActivity(lobbyScreen, share);
            Intent intent = shadowOf(lobbyScreen).getNextStartedActivity();
            WereWolfShareActivity sheet = Robolectric.buildActivity(WereWolfShareActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            BattleLobbyInviteFriendDialogTest.shareIcon(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    sheet.getString(com.R.string.share_sytarex)).performClick();
            InviteFriendDialog dialog = (InviteFriendDialog) ShadowDialog.getLatestDialog();

            // The home script answers with the friends.
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_REQUEST_FRIENDS_LIST\",\"params\":{\"list\":["
                    + "{\"id\":\"u1\",\"uid\":\"11\",\"name\":\"Ann\",\"game\":{\"level\":3}},{\"id\":\"me\",\"uid\":\"10\",\"name\":\"Me\",\"game\":{\"level\":5}}]}}");
            ListView friends = dialog.findViewById(com.calmelix.R.id.sytarex_friend);
            assertTrue(TestApiServer.until(() -> friends.getAdapter().getCount() == 1));
            friends.measure(0, 0);
            friends.layout(0, 0, 1080, 1920);
            friends.performItemClick(friends.getChildAt(0), 0, 0);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());

            String invite = lobby.awaitFrame("r3");
            assertNotNull(String.valueOf(lobby.frames), invite);
            assertTrue(invite, invite.contains("r3") && invite.contains("pair"));
        }
    }
}
