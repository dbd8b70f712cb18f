package cybemex.project.voice.lobby.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.garteria.RxToolKit;
import com.mirezo.action.Action;
import com.mirezo.event.EventDispatcher;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceFriendDialogTest;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The card of another user in the lobby: a friend request, or a mini game challenge. */
@RunWith(RobolectricTestRunner.class)
public class LobbyUserProfileDialogTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> {
            if (call.uri.equals("/user/info")) {
                return TestApiServer.ok("{\"id\":\"u1\",\"name\":\"Bo\",\"uid\":77,\"game\":{\"level\":3},\"is_friend\":false}");
            }
            if (call.uri.startsWith("/game/list")) {
                return TestApiServer.ok("{\"games\":[{\"type\":\"chess\",\"name\":\"Chess\",\"download\":\"http://127.0.0.1:1/chess.zip\"}],\"sud_games\":[]}");
            }
            return TestApiServer.ok("{}");
        });
        GlobalUserState.getGlobalState().setUserId("me");
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        String lobby = "{\"position\":-1,\"room\":{\"room_id\":\"L1\",\"title\":\"Lobby\",\"type\":\"audio\",\"child_type\":\"lobby\",\"users\":{"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bo\",\"position\":1},\"2\":{\"id\":\"me\",\"name\":\"Me\",\"position\":2}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(lobby, EnterRoomResult.class));
    }

    @After
    public void tearDown() {
        RxToolKit.removeSticky(this);
        MainApplication.instance.getRoomSocketEngine().contexts.remove("lobby-token");
        VoiceServerMessageHandler.getInstance().destroy();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        api.close();
    }

    @Test
    public void aChallengeNeedsAPickedGameAndTheFriendRequestGoesOut() throws Exception {
        LobbyUserProfileDialog dialog = new LobbyUserProfileDialog(Robolectric.buildActivity(Activity.class).setup().get(), "u1");
        dialog.show();
        TextView uid = dialog.findViewById(R.id.user_id);
        View challenge = dialog.findViewById(R.id.accept);
        assertTrue(TestApiServer.until(() -> "77".contentEquals(uid.getText()) && challenge.getVisibility() == View.VISIBLE));

        challenge.performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(dialog.getContext().getString(R.string.str_lobby_challenge_no_select), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.add_friend).performClick();
        TestApiServer.Call call = api.next();
        while (!call.uri.equals("/friend/add")) {
            call = api.next();
        }
        assertEquals("u1", new JSONObject(call.body).getString("friend_id"));
    }

    /** A challenge from another lobby user, as the global socket hands it on, is refused. */
    @Test
    public void aReceivedChallengeIsRefusedBackToTheChallenger() {
        List<String> replies = new ArrayList<>();
        RxToolKit.forObject(MiniGameSendMsgToGlobalEvent.class, this)
                .action((Action<MiniGameSendMsgToGlobalEvent>) e -> replies.add(e.payload)).register();
        LobbyRoomActivity lobby = VoiceFriendDialogTest.enterLobby();
        MiniGameBeInvited invite = new MiniGameBeInvited();
        invite.invite_user_id = "u1";
        invite.game_type = "chess";
        invite.name = "Chess";
        invite.wait_timer = 10000;
        EventDispatcher.INSTANCE.emitEvent(invite);
        ShadowLooper.idleMainLooper();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof LobbyUserProfileDialog);

        card.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[{\"type\":\"refuse_invite\",\"game_type\":\"chess\",\"invite_user_id\":\"u1\"}]", replies.toString());
        assertFalse(card.isShowing());
    }
}
