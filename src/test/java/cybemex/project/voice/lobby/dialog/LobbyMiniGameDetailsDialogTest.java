package cybemex.project.voice.lobby.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceFriendDialogTest;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.lobby.data.LobbyDataStock;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The lobby's game guide: the chosen game's card shows today's scores and starts a single game. */
@RunWith(RobolectricTestRunner.class)
public class LobbyMiniGameDetailsDialogTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/game/list")
                ? "{\"games\":[{\"type\":\"chess\",\"name\":\"Chess\",\"single\":true,\"game_id\":\"g7\"},{\"type\":\"dice\",\"name\":\"Dice\"}],\"sud_games\":[],"
                        + "\"mini_game_scores\":{\"cfgs\":[[1,3,100]],\"datas\":{\"chess\":{\"rank\":4,\"today_data\":{\"total\":5,\"win\":3,\"lost\":2,\"cont_win\":2,\"max_cont_win\":3}}}}}"
                : "{}"));
        GlobalUserState.getGlobalState().setUserId("me");
    }

    @After
    public void tearDown() {
        LobbyDataStock.getInstance().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("lobby-token");
        VoiceServerMessageHandler.getInstance().destroy();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        api.close();
    }

    @Test
    public void theFirstGameIsChosenAndItsCardStartsASingleGame() throws Exception {
        LobbyRoomActivity lobby = VoiceFriendDialogTest.enterLobby();
        assertTrue(TestApiServer.until(() -> LobbyDataStock.getInstance().mMiniGameItems.size() == 2));

        lobby.findViewById(R.id.detail).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof LobbyMiniGameDetailsDialog);
        details.findViewById(R.id.btn_confirm).performClick();
        assertFalse(details.isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof LobbyGameInfoDialog);
        assertEquals("Chess", ((TextView) card.findViewById(R.id.lobby_title)).getText().toString());
        TextView wins = card.findViewById(R.id.today_win_num);
        assertTrue(TestApiServer.until(() -> "3".contentEquals(wins.getText())));
        assertEquals("5", ((TextView) card.findViewById(R.id.today_rank_num)).getText().toString());

        card.findViewById(R.id.single_game).performClick();
        Intent start = shadowOf(lobby).getNextStartedActivity();
        assertEquals(RoomLaunchActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("chess", IntentDataHelper.getGameType(start));
        assertEquals("g7", IntentDataHelper.getGameID(start));
    }
}
