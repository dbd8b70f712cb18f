package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.common.model.RoomMember;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** Choosing whom to give a gift to, in the lobby room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDialogSendGiftTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("lobby-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        api.close();
    }

    @Test
    public void thePickedUserGetsTheGiftScreen() {
        LobbyRoomActivity lobby = VoiceFriendDialogTest.enterLobby();
        RxToolKit.emit(new ExhibitionsEvent.ExhibitionsByGameEvent());
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceDialogSendGift);

        ListView members = dialog.findViewById(com.R.id.sytarex_friend);
        int bo = -1;
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if ("u1".equals(((RoomMember.RoomMemberData) members.getAdapter().getItem(i)).userId)) {
                bo = i;
            }
        }
        assertTrue(bo >= 0);
        members.performItemClick(members.getAdapter().getView(bo, null, members), bo, bo);
        assertFalse(dialog.isShowing());
        Intent gift = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ExhibitionsActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(1, gift.getIntExtra("USER_POSITION", -1));
    }
}
