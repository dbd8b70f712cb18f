package cybemex.project.voice.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.RxToolKit;
import com.mirezo.action.Action;
import com.mirezo.event.EventDispatcher;
import com.quavonor.share.WereWolfShareActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.bridge.channel.NativeJSModuleTest;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceDialogSendGift;
import cybemex.project.voice.dialog.VoiceFriendDialog;
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;
import cybemex.project.voice.lobby.data.LobbyDataStock;
import cybemex.project.voice.lobby.dialog.LobbyGameInfoDialog;
import cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog;
import cybemex.project.voice.lobby.dialog.LobbyMiniGameDetailsDialog;
import cybemex.project.voice.lobby.dialog.LobbyOnlineUsersDialogFragment;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lobby, entered as the program enters it (the script's "pair" entry), u1 seated at 2 beside
 * Ann and Bo; the room socket's server pushes and takes its messages, the API answers the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyRoomActivityTest {

    private TestVoiceRoom room;

    @After
    public void leave() throws Exception {
        room.close();
        LobbyDataStock.getInstance().destroy();
        LobbyInputMethodDialog.Companion.setVoiceText("");
        RxToolKit.removeSticky(this);
    }

    private LobbyRoomActivity enter(Function<TestApiServer.Call, String> answers) throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("lobby", 2, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"1\":{\"id\":\"u2\",\"name\":\"Bo\",\"position\":1},\"2\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":2}}", "{\"seat_d_s\":\"default_empty\",\"right\":{}}").replace("\"type\":\"audio\"", "\"type\":\"pair\""), answers);
        // the lobby takes the room socket's messages a moment after its setup
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (LobbyRoomActivity) room.get();
    }

    @Test
    public void theScriptsPairEntryOpensTheLobbyWithItsUsersCountedAndAsksForTheMiniGames() throws Exception {
        LobbyRoomActivity lobby = enter(call -> null);
        assertTrue(VoiceRoomConfig.isLobby());
        TextView online = lobby.findViewById(R.id.tv_online_number);
        assertTrue(online.getText().toString(), online.getText().toString().contains("3"));
        assertTrue(TestApiServer.until(() -> room.api.calls.stream().anyMatch(call -> call.uri.equals("/game/list?in_lobby=1"))));
    }

    /**
     * With the share settings that the sign-in brought in, the lobby's share control opens the
     * share sheet with their lobby text and the lobby's view for its picture.
     */
    @Test
    public void theShareControlOpensTheSheetWithTheLobbyTextOfTheShareSettings() throws Exception {
        try {
            try (TestApiServer api = new TestApiServer(call -> NativeJSModuleTest.SHARE_SETTINGS)) {
                NativeJSModuleTest.signIn();
                assertTrue(TestApiServer.until(() -> PublicShareManager.INSTANCE.getLobbyShareContent() != null));
            }
            LobbyRoomActivity lobby = enter(call -> null);
            VoiceRoomViewsTest.tap(lobby.findViewById(R.id.iv_more));
            WereWolfShareActivity sheet = TestRooms.<WereWolfShareActivity>open(shadowOf(lobby).getNextStartedActivity()).get();
            assertEquals("Lobby games", sheet.shareTitle);
            assertEquals("Play with me", sheet.shareMessage);
            assertEquals(lobby.getWindow().getDecorView(), sheet.contentView.getRootView());
        } finally {
            NativeJSModuleTest.forgetShareSettings();
        }
    }

    /** Pushes a friend request of this user; the lobby's friend dialog that then shows. */
    private Dialog friendRequest(String userId) throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        room.socket.push("add_friend", new JSONObject().put("user_id", userId));
        Dialog[] request = new Dialog[1];
        TestApiServer.until(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = shown; i < dialogs.size(); i++) {
                request[0] = dialogs.get(i) instanceof VoiceFriendDialog ? dialogs.get(i) : request[0];
            }
            return request[0] != null;
        });
        return request[0];
    }

    @Test
    public void aFriendRequestIsAcceptedOrRefusedAndFurtherRequestsCanBeTurnedOff() throws Exception {
        enter(call -> null);
        Dialog accept = friendRequest("u2");
        assertTrue(String.valueOf(accept), accept instanceof VoiceFriendDialog);
        VoiceRoomViewsTest.tap(accept.findViewById(R.id.btn_sure));
        assertFalse(accept.isShowing());
        assertTrue(TestApiServer.until(() -> room.api.calls.stream().anyMatch(call -> call.uri.equals("/friend/accept?friend_id=u2"))));

        Dialog refuse = friendRequest("u0");
        assertTrue(refuse instanceof VoiceFriendDialog);
        VoiceRoomViewsTest.tap(refuse.findViewById(R.id.close_friend_request));
        VoiceRoomViewsTest.tap(refuse.findViewById(R.id.btn_cancel));
        assertFalse(refuse.isShowing());
        assertTrue(TestApiServer.until(() -> room.api.calls.stream().anyMatch(call -> call.uri.equals("/friend/reject?friend_id=u0"))
                && room.api.calls.stream().anyMatch(call -> call.uri.equals("/friend/disable_require_at_room"))));
    }

    @Test
    public void thePickedUserGetsTheGiftScreen() throws Exception {
        LobbyRoomActivity lobby = enter(call -> null);
        RxToolKit.emit(new ExhibitionsEvent.ExhibitionsByGameEvent());
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceDialogSendGift);
        ListView members = dialog.findViewById(R.id.sytarex_friend);
        int bo = -1;
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if ("u2".equals(((RoomMember.RoomMemberData) members.getAdapter().getItem(i)).userId)) {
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

    @Test
    public void theFirstGameIsChosenAndItsCardStartsASingleGame() throws Exception {
        LobbyRoomActivity lobby = enter(call -> call.uri.startsWith("/game/list")
                ? TestApiServer.ok("{\"games\":[{\"type\":\"chess\",\"name\":\"Chess\",\"single\":true,\"game_id\":\"g7\"},{\"type\":\"dice\",\"name\":\"Dice\"}],\"sud_games\":[],"
                        + "\"mini_game_scores\":{\"cfgs\":[[1,3,100]],\"datas\":{\"chess\":{\"rank\":4,\"today_data\":{\"total\":5,\"win\":3,\"lost\":2,\"cont_win\":2,\"max_cont_win\":3}}}}}")
                : null);
        assertTrue(TestApiServer.until(() -> LobbyDataStock.getInstance().mMiniGameItems.size() == 2));
        // the ranking of the first game opens as a web page
        VoiceRoomViewsTest.tap(lobby.findViewById(R.id.rank));
        assertTrue(shadowOf(lobby).getNextStartedActivity().getStringExtra("LOAD_URL").endsWith("/game_rank?game_type=chess"));
        VoiceRoomViewsTest.tap(lobby.findViewById(R.id.detail));
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof LobbyMiniGameDetailsDialog);
        VoiceRoomViewsTest.tap(details.findViewById(R.id.btn_confirm));
        assertFalse(details.isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof LobbyGameInfoDialog);
        assertEquals("Chess", ((TextView) card.findViewById(R.id.lobby_title)).getText().toString());
        TextView wins = card.findViewById(R.id.today_win_num);
        assertTrue(TestApiServer.until(() -> "3".contentEquals(wins.getText())));
        assertEquals("5", ((TextView) card.findViewById(R.id.today_rank_num)).getText().toString());
        VoiceRoomViewsTest.tap(card.findViewById(R.id.single_game));
        Intent start = shadowOf(lobby).getNextStartedActivity();
        assertEquals(RoomLaunchActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("chess", IntentDataHelper.getGameType(start));
        assertEquals("g7", IntentDataHelper.getGameID(start));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theGamesStandSideBySideAboveTheMessages() throws Exception {
        LobbyRoomActivity lobby = enter(call -> call.uri.startsWith("/game/list")
                ? TestApiServer.ok("{\"games\":[{\"type\":\"chess\",\"name\":\"Chess\"},{\"type\":\"dice\",\"name\":\"Dice\"}],\"sud_games\":[]}") : null);
        // the list's own answer shows its games (the screen's second ask only fills the games' store)
        View games = lobby.findViewById(R.id.game_container);
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return cybemex.project.fmroom.dialog.FMShareDialogTest.withText(games, "Dice") != null;
        }));
        View chess = cybemex.project.fmroom.dialog.FMShareDialogTest.withText(games, "Chess");
        TextView dice = (TextView) cybemex.project.fmroom.dialog.FMShareDialogTest.withText(games, "Dice");
        // a page holds its games in a row: Dice whole beside Chess, above the message list
        assertTrue(dice.getLayout().getLineCount() == 1 && dice.getLayout().getLineWidth(0) <= dice.getWidth());
        assertEquals(VoiceRoomViewsTest.onScreen(chess).top, VoiceRoomViewsTest.onScreen(dice).top);
        assertTrue(VoiceRoomViewsTest.onScreen(dice).bottom <= VoiceRoomViewsTest.onScreen(lobby.findViewById(R.id.list_lobby_message)).top);
    }

    /** The online list's user gets the profile card, whose friend request goes out. */
    @Test
    public void aUserPickedFromTheOnlineListGetsTheProfileCard() throws Exception {
        LobbyRoomActivity lobby = enter(call -> call.uri.equals("/user/info")
                ? TestApiServer.ok("{\"id\":\"u2\",\"name\":\"Bo\",\"uid\":77,\"game\":{\"level\":3},\"is_friend\":false}") : null);
        VoiceRoomViewsTest.tap(lobby.findViewById(R.id.tv_online_number));
        ShadowLooper.idleMainLooper();
        LobbyOnlineUsersDialogFragment online = (LobbyOnlineUsersDialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("lobby_on_line_users");
        VoiceOnlineUsersFragment users = (VoiceOnlineUsersFragment) online.getChildFragmentManager().findFragmentByTag("VoiceOnlineUsersFragment");
        RecyclerView list = users.requireView().findViewById(R.id.list_online_users);
        int bo = -1;
        for (int i = 0; i < users.displayedUsers.size(); i++) {
            if ("u2".equals(users.displayedUsers.get(i).id)) {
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
        assertNull(lobby.getSupportFragmentManager().findFragmentByTag("lobby_on_line_users"));

        TextView uid = card.findViewById(R.id.user_id);
        assertTrue(TestApiServer.until(() -> "77".contentEquals(uid.getText())));
        card.findViewById(R.id.add_friend).performClick();
        assertTrue(TestApiServer.until(() -> room.api.calls.stream().anyMatch(call -> call.uri.equals("/friend/add") && call.body.contains("\"friend_id\":\"u2\""))));
    }

    /** A challenge from another lobby user, as the global socket hands it on, is refused. */
    @Test
    public void aReceivedChallengeIsRefusedBackToTheChallenger() throws Exception {
        List<String> replies = new ArrayList<>();
        RxToolKit.forObject(MiniGameSendMsgToGlobalEvent.class, this)
                .action((Action<MiniGameSendMsgToGlobalEvent>) e -> replies.add(e.payload)).register();
        enter(call -> null);
        MiniGameBeInvited invite = new MiniGameBeInvited();
        invite.invite_user_id = "u2";
        invite.game_type = "chess";
        invite.name = "Chess";
        invite.wait_timer = 10000;
        EventDispatcher.INSTANCE.emitEvent(invite);
        ShadowLooper.idleMainLooper();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof LobbyUserProfileDialog);
        card.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[{\"type\":\"refuse_invite\",\"game_type\":\"chess\",\"invite_user_id\":\"u2\"}]", replies.toString());
        assertFalse(card.isShowing());
    }

    @Test
    public void twoPushedMessagesStandWholeInTheListWithTheirNames() throws Exception {
        LobbyRoomActivity lobby = enter(call -> null);
        // each message with its own id, as the server numbers them
        room.socket.push("chat", new JSONObject().put("msg_id", 1).put("position", 0).put("message", "Hello from Ann"));
        room.socket.push("chat", new JSONObject().put("msg_id", 2).put("position", 1).put("message", "Chess, anyone?"));
        RecyclerView list = lobby.findViewById(R.id.list_lobby_message);
        assertTrue(TestApiServer.until(() -> TestRooms.shows(list, "Chess, anyone?")));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        android.graphics.Rect box = VoiceRoomViewsTest.onScreen(list);
        List<String> read = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_name);
            TextView message = list.getChildAt(i).findViewById(R.id.tv_item_msg);
            if (message.isShown() && box.contains(VoiceRoomViewsTest.onScreen(message)) && box.contains(VoiceRoomViewsTest.onScreen(name))) {
                read.add(name.getText() + ": " + message.getText());
            }
        }
        assertTrue(read.toString(), read.contains("Ann: Hello from Ann") && read.contains("Bo: Chess, anyone?"));
        // the message's ground is the white that its drawable's name gives, under the grey text that the code sets
        TextView message = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_item_msg);
        android.graphics.Bitmap ground = ((android.graphics.drawable.BitmapDrawable) message.getBackground()).getBitmap();
        assertEquals(android.graphics.Color.WHITE, ground.getPixel(ground.getWidth() / 2, ground.getHeight() / 2));
    }

    @Test
    public void typedTextIsSentTrimmedAndBlankTextIsNot() throws Exception {
        enter(call -> null);
        Dialog input = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LobbyInputMethodDialog) {
                input = dialog;
            }
        }
        assertNotNull(input);
        EditText text = input.findViewById(R.id.msg_input);
        text.setText("   ");
        input.findViewById(R.id.ltv_send).performClick();
        text.setText("  who plays chess? ");
        input.findViewById(R.id.ltv_send).performClick();
        JSONObject chat = room.socket.sent("chat");
        assertEquals("who plays chess?", chat.getString("message"));
        assertEquals(1, room.payloads("chat").size());
    }
}
