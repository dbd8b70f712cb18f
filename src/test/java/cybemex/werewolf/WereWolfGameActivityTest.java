package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;
import com.quavonor.share.WereWolfShareActivity;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.bridge.channel.NativeJSModuleTest;
import cybemex.project.common.effect.view.RoomEffectsContext;
import cybemex.project.common.effect.view.RoomEffectsViewGroup;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialogTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.emoji.EmojiPopupWindow;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;
import cybemex.werewolf.view.WereWolfPrepareButton;
import cybemex.werewolf.view.WereWolfStartGameButton;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGameActivityTest {

    @Test
    public void anEnteredWerewolfRoomOpensUnderItsRoomNumberAndAsksForTheBackgroundOnceMoreWhenItsPricesAndBackgroundsFail() throws Exception {
        String failed = "{\"code\":404,\"message\":\"not found\"}";
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("simple", "w2",
                "{\"player_count\":6,\"background\":{\"type\":\"night\"}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/card/list") || call.uri.startsWith("/wolf/background")
                     ? failed : room.api(call))) {
            Intent screen = TestRooms.enter("", "simple", "w2");
            assertEquals(WereWolfGameActivity.class.getName(), screen.getComponent().getClassName());
            ActivityController<WereWolfGameActivity> opened = TestRooms.open(screen);
            WereWolfGameActivity game = opened.get();
            TextView roomId = game.findViewById(com.calmelix.R.id.id_werewolf_room_id);
            assertEquals(MessageUtils.getString(com.R.string.str_room_number_tag, "w2"), roomId.getText().toString());
            assertTrue(TestApiServer.until(() -> api.calls.stream().filter(call -> call.uri.startsWith("/wolf/background")).count() == 2
                    && api.calls.stream().anyMatch(call -> call.uri.startsWith("/card/list"))));
            // The failed answers come back and are applied, and no further background request follows.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<String> backgrounds = api.calls.stream().filter(call -> call.uri.startsWith("/wolf/background")).map(call -> call.uri).collect(Collectors.toList());
            assertEquals(2, backgrounds.size());
            assertTrue(backgrounds.toString(), backgrounds.stream().allMatch(uri -> uri.contains("room_id=w2")));
            assertFalse(game.isFinishing());
            opened.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    /** u1 sits on seat 2 of werewolf room w2, whose master u0 sits on seat 1. */
    private static WereWolfGameActivity openAsPlayer(TestRoomSocketServer room) throws InterruptedException {
        return WereWolfRoomPasswordDialogTest.open(room, 2, "{\"1\":{\"id\":\"u0\",\"name\":\"Bob\",\"position\":1,\"is_master\":true,\"enter_time\":\"1000\"},"
                + "\"2\":{\"id\":\"u1\",\"name\":\"Al\",\"position\":2,\"enter_time\":\"2000\"}}", "{}",
                "{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}");
    }

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlayerGetsReadyWritesToTheRoomAndLeavesItByTapsOnTheBottomAndTheTitle() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = openAsPlayer(room);
            // each seat's number stands clear of its player's name
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int seat = 1; seat <= 6; seat++) {
                android.view.View view = game.findViewById(com.calmelix.R.id.class.getField("id_werewolf_game_position_" + seat).getInt(null));
                assertFalse(android.graphics.Rect.intersects(VoiceRoomViewsTest.onScreen(view.findViewById(com.calmelix.R.id.member_position_left)),
                        VoiceRoomViewsTest.onScreen(view.findViewById(com.calmelix.R.id.member_name))));
            }
            VoiceRoomViewsTest.tap(TestRooms.find(game.findViewById(com.calmelix.R.id.id_werewolf_bottom_btn_list), WereWolfPrepareButton.class));
            assertTrue(room.sent("prepare") != null);

            // the switch turns the speak bar into the message input
            VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_game_switch));
            ((EditText) game.findViewById(com.calmelix.R.id.id_werewolf_game_tiping)).setText("Hello all");
            VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_game_send_message));
            assertEquals("Hello all", room.sent("chat").getString("message"));

            VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_exit));
            WereWolfHintDialog ask = (WereWolfHintDialog) ShadowDialog.getLatestDialog();
            // leave and stay each show a word, at a size that reads
            for (TextView button : new TextView[] {ask.getTwoButtonLeft(), ask.getTwoButtonRight()}) {
                assertTrue(button.getText().length() > 0 && button.getTextSize() > 0);
            }
            VoiceRoomViewsTest.tap(ask.getTwoButtonRight());
            assertTrue(room.sent("leave") != null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBottomRowsPrepareAndStartStandApartAndTheSpeakControlsWordsRead() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = openAsPlayer(room);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            android.view.View buttons = game.findViewById(com.calmelix.R.id.id_werewolf_bottom_btn_list);
            android.view.View prepare = TestRooms.find(buttons, WereWolfPrepareButton.class), start = TestRooms.find(buttons, WereWolfStartGameButton.class);
            assertTrue(prepare.isShown() && start.isShown() && VoiceRoomViewsTest.onScreen(prepare).right < VoiceRoomViewsTest.onScreen(start).left);
            // every control that the bottom row shows stands whole on the screen, clear of the others beside it (the second start, the invite),
            // at entry, once the server has the player prepared, and with the message input
            android.view.ViewGroup row = game.findViewById(com.calmelix.R.id.id_werewolf_game_bottom_container);
            Runnable whole = () -> {
                List<android.graphics.Rect> controls = new java.util.ArrayList<>();
                for (int i = 0; i < row.getChildCount(); i++) {
                    android.graphics.Rect at = VoiceRoomViewsTest.onScreen(row.getChildAt(i));
                    if (!row.getChildAt(i).isShown() || at.isEmpty()) continue;
                    assertTrue(VoiceRoomViewsTest.onScreen(game.getWindow().getDecorView()).contains(at));
                    for (android.graphics.Rect other : controls) assertFalse(android.graphics.Rect.intersects(new android.graphics.Rect(at.left - 1, at.top, at.right + 1, at.bottom), other));
                    controls.add(at);
                }
                assertTrue(controls.size() >= 4);
            };
            whole.run();
            // the speak control shows its white "Action down" from entry, readable on its ground
            TextView speak = game.findViewById(com.calmelix.R.id.id_werewolf_game_speak_text);
            assertEquals(MessageUtils.getString(com.R.string.action_down), speak.getText().toString());
            assertTrue(speak.isShown() && VoiceRoomViewsTest.contrast(speak) >= 4.5);
            VoiceRoomViewsTest.tap(prepare);
            WereWolfRoomPasswordDialogTest.push(room, game, "prepare", "{\"position\":2}");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            whole.run();
            VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_game_switch));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            whole.run();
        }
    }

    /**
     * With the share settings that the sign-in brought in, the master's Invite opens the share
     * sheet with their game-room text, and WeChat, picked there, receives their link to the room;
     * twice.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMastersInviteSharesTheGameRoomTextAndLinkOfTheShareSettingsToThePickedApp() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/share_case") ? NativeJSModuleTest.SHARE_SETTINGS
                     : call.uri.startsWith("/share/code") ? TestApiServer.ok("{\"code\":\"c42\"}") : room.api(call))) {
            WereWolfGameActivity game = signedInMastersRoom(room);
            long[] tapped = {0};
            for (int i = 0; i < 2; i++) {
                WereWolfShareActivity[] sheet = new WereWolfShareActivity[1];
                Intent sent = inviteToWeChat(game, tapped, shown -> {
                    sheet[0] = shown;
                    assertEquals("Wolves tonight", shown.shareTitle);
                    assertEquals("Join my room w2", shown.shareMessage);
                });
                String link = sent.getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(link, link.startsWith("https://s.example/invite?channel=") && link.contains("&id=w2&") && link.contains("caseid=c1") && link.contains("code=c42"));
                assertTrue(sheet[0].isFinishing());
            }
        } finally {
            NativeJSModuleTest.forgetShareSettings();
        }
    }

    /** With WeChat installed, the script signs Bob in, which brings in the share settings, and he opens his werewolf room as its master. */
    public static WereWolfGameActivity signedInMastersRoom(TestRoomSocketServer room) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        NativeJSModuleTest.signIn();
        assertTrue(TestApiServer.until(() -> PublicShareManager.INSTANCE.getGameRoomShareContent() != null));
        return WereWolfRoomPasswordDialogTest.openAsMaster(room);
    }

    /**
     * The master's Invite by touch (past its half-second guard of the wall clock; tapped keeps the
     * last touch's time), the share sheet that it opens handed to sheetShows, then WeChat picked
     * there by touch: the share that WeChat receives.
     */
    public static Intent inviteToWeChat(WereWolfGameActivity game, long[] tapped, java.util.function.Consumer<WereWolfShareActivity> sheetShows) throws InterruptedException {
        assertTrue(TestApiServer.until(() -> System.currentTimeMillis() - tapped[0] > 500));
        VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_begin_game_body));
        tapped[0] = System.currentTimeMillis();
        WereWolfShareActivity sheet = TestRooms.<WereWolfShareActivity>open(Shadows.shadowOf(game).getNextStartedActivity()).get();
        sheetShows.accept(sheet);
        android.view.View[] weChatIcon = new android.view.View[1];
        assertTrue(TestApiServer.until(() -> (weChatIcon[0] = BattleLobbyInviteFriendDialogTest.shareIcon(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), sheet.getString(com.R.string.share_we_chat))) != null));
        VoiceRoomViewsTest.tap(weChatIcon[0]);
        Intent[] sent = new Intent[1];
        assertTrue(TestApiServer.until(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sent[0] = next != null && Intent.ACTION_SEND.equals(next.getAction()) ? next : sent[0];
            return sent[0] != null;
        }));
        assertEquals("com.tencent.mm", sent[0].getPackage());
        return sent[0];
    }

    /** A touch of this action at the middle of the view, as a finger gives it. */
    private static void touch(android.view.View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPressHeldOnTheSpeakControlSpeaksOnceTheRoomsVoiceIsEnteredAndIsRefusedOutOfTurnInAGame() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // u1 on seat 2 of w2 as openAsPlayer, the room's media server a voice engine's room
            room.entry = "{\"position\":2,\"game_background\":\"classic\",\"room\":{\"room_id\":\"w2\",\"type\":\"simple\",\"password\":\"\",\"title\":\"Night\",\"users\":"
                    + "{\"1\":{\"id\":\"u0\",\"name\":\"Bob\",\"position\":1,\"is_master\":true,\"enter_time\":\"1000\"},\"2\":{\"id\":\"u1\",\"name\":\"Al\",\"position\":2,\"enter_time\":\"2000\"}},"
                    + "\"observers\":{},\"locked_positions\":[],\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}},"
                    + "\"media_server\":{\"room_id\":\"mw2\",\"server_type\":\"gme\"}}";
            ActivityController<WereWolfGameActivity> opened = TestRooms.open(TestRooms.enter("", "simple", "w2"));
            WereWolfGameActivity game = opened.get();
            // the voice engine enters the media room with the server's signature; its event comes as the engine is pumped
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
                return !game.getWereWolfGameContext().isAudioDisconnect();
            }));
            android.view.View speak = game.findViewById(com.calmelix.R.id.id_werewolf_game_speak);
            TextView word = game.findViewById(com.calmelix.R.id.id_werewolf_game_speak_text);
            touch(speak, MotionEvent.ACTION_DOWN);
            assertNotNull(room.sent("speak"));
            assertEquals(MessageUtils.getString(com.R.string.room_up_to_end), word.getText().toString());
            touch(speak, MotionEvent.ACTION_UP);
            assertNotNull(room.sent("unspeak"));
            assertEquals(MessageUtils.getString(com.R.string.action_down), word.getText().toString());

            // in a game, with no one's speech running, a press is refused in words and sends nothing
            WereWolfRoomPasswordDialogTest.push(room, "start", "{}", game.getWereWolfGameContext()::isGaming);
            // (the control drops a press within 300 ms of the last, by the clock)
            Thread.sleep(300);
            touch(speak, MotionEvent.ACTION_DOWN);
            touch(speak, MotionEvent.ACTION_UP);
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(MessageUtils.getString(com.R.string.can_cut_speaker_txt), ShadowToast.getTextOfLatestToast());
            assertEquals(1, room.frames.stream().filter(frame -> frame.contains("\\\"speak\\\"")).count());
            opened.pause().stop().destroy();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void joiningAnInvitedRoomAfterStayingForAnEarlierInviteEntersTheLaterRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = openAsPlayer(room);
            ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            // (the screens that the entry started)
            while (app.getNextStartedActivity() != null) ;
            // Bob invites Al to r2, and Al joins but stays; then to r3, and Al joins and leaves for it
            for (String to : new String[] {"r2", "r3"}) {
                WereWolfRoomPasswordDialogTest.push(room, game, "invite_room", "{\"room_id\":\"" + to + "\",\"from\":1,\"total\":6,\"current\":2}");
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                RecyclerView list = game.findViewById(com.calmelix.R.id.id_werewolf_msg_list);
                VoiceRoomViewsTest.tap(list.getChildAt(list.getChildCount() - 1).findViewById(com.calmelix.R.id.btn_join));
                WereWolfHintDialog ask = (WereWolfHintDialog) ShadowDialog.getLatestDialog();
                VoiceRoomViewsTest.tap(to.equals("r2") ? ask.getTwoButtonLeft() : ask.getTwoButtonRight());
            }
            assertTrue(TestApiServer.until(game::isFinishing));
            WereWolfRoomPasswordDialogTest.leave();
            Intent enter = app.getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), enter.getComponent().getClassName());
            assertEquals("r3", IntentDataHelper.getEnterRoomPayload(enter).roomId);
        }
    }

    @Test
    public void aPlayersEmotionButtonOpensTheMagicEmojis() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = openAsPlayer(room);
            VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_emotion));
            PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel instanceof EmojiPopupWindow && panel.isShowing());
            // its emojis go out from Al's seat (the server's 2)
            ShadowLooper.idleMainLooper();
            RoomEffectsContext effects = ((RoomEffectsViewGroup) game.findViewById(com.calmelix.R.id.effectsExpression)).effectsContext;
            assertTrue(effects.getSelfPosition() == 2 && effects.isSelfIsAvailablePosition());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedEmotionsShowOverTheirSeats() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> VoiceRoomViewsTest.emotions(call, room))) {
            ActivityController<MainActivity> launcher = VoiceRoomViewsTest.launcherWithEmotions();
            WereWolfGameActivity game = openAsPlayer(room);
            // the server's positions 4 and 1 are seats 5 and 2
            room.push("show_emoticon", new JSONObject().put("position", 4).put("type", "smile").put("url", api.url() + "/e/smile.gif"));
            room.push("show_emoticon", new JSONObject().put("position", 1).put("type", "laugh").put("url", api.url() + "/e/laugh.gif"));
            RoomEffectsViewGroup effects = game.findViewById(com.calmelix.R.id.effectsExpression);
            for (int seat : new int[] {5, 2}) {
                android.view.View place = game.findViewById(com.calmelix.R.id.class.getField("id_werewolf_game_position_" + seat).getInt(null));
                assertTrue(TestApiServer.until(() -> VoiceRoomViewsTest.emotionShown(effects, VoiceRoomViewsTest.onScreen(place))));
            }
            launcher.destroy();
        }
    }
}
