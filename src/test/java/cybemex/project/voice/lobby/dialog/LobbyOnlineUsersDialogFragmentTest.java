package cybemex.project.voice.lobby.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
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
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceFriendDialogTest;
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The lobby's online list: tapping a user there opens that user's card. */
@RunWith(RobolectricTestRunner.class)
public class LobbyOnlineUsersDialogFragmentTest {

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
    public void aUserPickedFromTheOnlineListGetsTheProfileCard() {
        LobbyRoomActivity lobby = VoiceFriendDialogTest.enterLobby();
        lobby.findViewById(R.id.tv_online_number).performClick();
        ShadowLooper.idleMainLooper();
        LobbyOnlineUsersDialogFragment online = (LobbyOnlineUsersDialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("lobby_on_line_users");
        VoiceOnlineUsersFragment users = (VoiceOnlineUsersFragment) online.getChildFragmentManager().findFragmentByTag("VoiceOnlineUsersFragment");
        RecyclerView list = users.requireView().findViewById(R.id.list_online_users);
        int bo = -1;
        for (int i = 0; i < users.displayedUsers.size(); i++) {
            if ("u1".equals(users.displayedUsers.get(i).id)) {
                bo = i;
            }
        }
        assertTrue(String.valueOf(users.displayedUsers), bo >= 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(bo).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof LobbyUserProfileDialog);
        assertEquals(null, lobby.getSupportFragmentManager().findFragmentByTag("lobby_on_line_users"));
    }
}
