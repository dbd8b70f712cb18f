package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.quavonor.share.VoiceShareActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.view.RoomGifImageView;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.emoji.EmojiPopupWindow;
import cybemex.project.voice.dialog.VoiceShareDialog;
import cybemex.project.voice.dj.fragment.VoiceDJFragment;
import cybemex.project.voice.popwindow.SmallGamePopWindow;
import cybemex.project.voice.setting.VoiceNewSettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live voice room's own views, in a room entered as the program enters it: u1 (Bob) on seat 1,
 * Ann on seat 2, the rank list open.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomViewsTest {

    private static final String USERS = "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},"
            + "\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}";

    private final List<String> asked = new CopyOnWriteArrayList<>();
    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FragmentActivity> voice;
    private View main;
    /** The audio room's kind (its child_type). */
    private String kind = "chat";
    /** What a test adds to the room server's answer to the entry (an owner, a purchase, rights). */
    private java.util.function.UnaryOperator<String> answer = entry -> entry;

    @Before
    public void enter() throws Exception {
        enter(USERS, 1);
    }

    /** Enters audio room r42 with these users (seat number to user), u1 on seat position. */
    private void enter(String users, int position) throws Exception {
        enter("audio", users, position);
    }

    private void enter(String type, String users, int position) throws Exception {
        if (room != null) {
            leave();
        }
        room = new TestRoomSocketServer(answer.apply(TestRooms.entry(type, "r42",
                "{\"seat_d_s\":\"default_empty\",\"right\":{\"detail\":{\"list\":1,\"chat\":1}}}", users)
                // a chat room (an audio room's kind is its child_type) of eight seats besides the owner's
                .replace(",\"title\":\"Room", ",\"child_type\":\"" + kind + "\",\"title\":\"Room")
                .replace("\"config\":{", "\"config\":{\"active_count\":9,").replace("{\"position\":1,", "{\"position\":" + position + ",")));
        api = new TestApiServer(call -> {
            asked.add(call.uri);
            if (call.uri.startsWith("/room/sender_pop_rank")) {
                return TestApiServer.ok("{\"datas\":[{\"id\":\"u2\",\"name\":\"Ann\",\"value\":520}]}");
            }
            if (call.uri.startsWith("/packet/grab")) {
                return TestApiServer.ok("{\"get\":25,\"title\":\"Lucky day\",\"sender\":{\"name\":\"Ann\",\"avatar\":\"\"}}");
            }
            // the room's config: its type, and the entries of its drawer (a red packet, the lottery and an event page)
            if (call.uri.startsWith("/config/audio_v2")) {
                return TestApiServer.ok("{\"audio_room_types\":[{\"k\":\"chat\",\"t\":\"Chat\"}],\"sidebar_button_list\":[{\"type\":\"red_packet\",\"url\":\"\"},{\"type\":\"lottery\",\"url\":\"\"},{\"type\":\"event\",\"icon\":\"\",\"url\":\"http://event/\"}]}");
            }
            if (call.uri.startsWith("/room/block/getblockinfo")) {
                return TestApiServer.ok("{\"blockUserLength\":1,\"blockUserList\":[{\"id\":\"u7\",\"uid\":107,\"name\":\"Troll\"}]}");
            }
            // the room's activities, listed on the disco room's info page: none
            if (call.uri.startsWith("/notify/get_activity_list_v1")) {
                return TestApiServer.ok("{\"docs\":[]}");
            }
            if (call.uri.startsWith("/user/info")) {
                return TestApiServer.ok("{\"id\":\"u2\",\"name\":\"Ann\",\"game\":{\"level\":3}}");
            }
            if (call.uri.startsWith("/room/roleInfo/")) {
                return TestApiServer.ok("{\"users\":[{\"id\":\"u2\",\"uid\":102,\"name\":\"Ann\",\"audio_role\":2}]}");
            }
            if (call.uri.startsWith("/room/background")) {
                return TestApiServer.ok("{\"config\":{},\"cover\":{\"image_id\":\"c1\",\"url\":\"http://bg/cover.png\"},\"current\":{\"bg_type\":1,\"type\":\"default\",\"url\":\"http://bg/d0.png\",\"left\":{\"type\":\"default\",\"url\":\"http://bg/d0.png\"},"
                        + "\"center\":{\"type\":\"default\",\"url\":\"http://bg/d0.png\"},\"right\":{\"type\":\"default\",\"url\":\"http://bg/d0.png\"}},"
                        + "\"default_bg\":[\"http://bg/d0.png\",\"http://bg/d1.png\"],\"images\":[],\"max_image\":6,\"upload_limit\":3,\"upload_times\":0}");
            }
            // The room's decoration switch: not decorated.
            return call.uri.startsWith("/room/decor/swith") ? TestApiServer.ok("{\"is_open\":false}") : emotions(call, room);
        });
        voice = TestRooms.open(TestRooms.enter("", type, "r42"));
        main = mainPage(voice.get());
        assertTrue(main != null || !"audio".equals(type));
    }

    /** The voice room's main page (its seats, title bar and messages; a disco room's DJ page), or null. */
    private static View mainPage(FragmentActivity voice) {
        View main = null;
        for (Fragment fragment : voice.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().startsWith("VoiceRoomMain") || fragment instanceof VoiceDJFragment) {
                main = fragment.requireView();
            }
        }
        return main;
    }

    /** The screens that a test opened from the room; they close with it. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens the screen of this intent, as the app starts it, and keeps it to close it with the room. */
    private Activity openFromRoom(Intent intent) {
        ActivityController<? extends Activity> screen = TestRooms.open(intent);
        opened.add(0, screen);
        return screen.get();
    }

    @After
    public void leave() throws Exception {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
        if (voice == null) {
            return;
        }
        voice.pause().stop().destroy();
        voice = null;
        room.close();
        api.close();
    }

    public static List<View> all(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theOnlineCountOpensTheOnlineUsers() throws Exception {
        // the count stands inside title_bg, whose listener a tap on the count reaches (its words measured as drawn, above the owner's seat)
        assertSame(main.findViewById(R.id.title_bg), main.findViewById(R.id.tv_online_number).getParent());
        tap(main.findViewById(R.id.title_bg));
        ShadowLooper.idleMainLooper();
        Fragment online = voice.get().getSupportFragmentManager().findFragmentByTag("VoiceOnlineUsersDialogFragment");
        assertNotNull(online);
        assertTrue(TestApiServer.until(() -> TestRooms.shows(online.requireView(), "Room r42")));
    }

    @Test
    public void theRankButtonShowsTheRoomsSendersRank() throws Exception {
        tap(main.findViewById(R.id.iv_room_rank));
        assertTrue(TestApiServer.until(() -> asked.stream().anyMatch(uri -> uri.startsWith("/room/sender_pop_rank/a/r42"))));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestApiServer.until(() -> TestRooms.shows(dialog, "Ann")));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void chatsFromTheRoomShowInTheMessageListClearOfTheSpeakBar() throws Exception {
        room.push("chat", new JSONObject().put("position", 2).put("message", "Hello from Ann"));
        room.push("chat", new JSONObject().put("position", 1).put("message", "Hi Ann"));
        room.push("chat", new JSONObject().put("position", 2).put("message", "Shall we sing?"));
        ViewGroup list = main.findViewById(R.id.list_message);
        assertTrue(TestApiServer.until(() -> TestRooms.shows(list, "Shall we sing?")));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // a row is as high as its head, name and text: the newest stands whole at the list's foot, the one before above it
        View newest = list.getChildAt(list.getChildCount() - 1);
        assertTrue(list.getChildCount() >= 2 && newest.getTop() >= 0 && newest.getBottom() <= list.getHeight());
        assertTrue(TestRooms.shows(newest, "Shall we sing?"));
        // the speak bar under the list covers none of it
        assertTrue(onScreen(list).bottom <= onScreen(main.findViewById(R.id.voice_speak_container)).top);
        // its speak control's words stand whole in it, before its icon
        View speak = main.findViewById(R.id.speak_by_mouth);
        android.graphics.Rect words = onScreen(speak.findViewById(R.id.content));
        assertTrue(onScreen(speak).contains(words) && words.right <= onScreen(speak.findViewById(R.id.content_ic)).left);
    }

    @Test
    public void theOwnerClearsTheMessagesByATouchWhileASongsAlbumShows() throws Exception {
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        // the room's song, as its server tells everyone in it, shows its album over the page
        room.push("start_song", new JSONObject().put("name", "Moon river").put("author", "Ann").put("music_id", "m1").put("display", true));
        View album = voice.get().findViewById(R.id.rl_music_stock);
        assertTrue(TestApiServer.until(() -> album.isShown() && TestRooms.shows(album, "Moon river")));
        tap(main.findViewById(R.id.iv_clear_msg));
        assertTrue(ShadowDialog.getLatestDialog() instanceof cybemex.project.voice.dialog.VoiceSureDialog);
    }

    /** Where the view stands on the screen. */
    public static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** How the text's colour stands out from what its window draws under its middle (drawn in native graphics with the text clear). */
    public static double contrast(TextView text) {
        View window = text.getRootView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.content.res.ColorStateList colours = text.getTextColors();
        int colour = text.getCurrentTextColor();
        text.setTextColor(0);
        window.draw(new android.graphics.Canvas(picture));
        text.setTextColor(colours);
        android.graphics.Rect at = onScreen(text), under = onScreen(window);
        return androidx.core.graphics.ColorUtils.calculateContrast(colour, picture.getPixel(at.centerX() - under.left, at.centerY() - under.top) | 0xFF000000);
    }

    /** A user's tap at the middle of the view, once a frame has laid it out: a touch that its window (a popup's or dialog's too) hands to whichever view stands on top there. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int[] at = new int[2], root = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().getLocationInWindow(root);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] - root[0] + view.getWidth() / 2f, at[1] - root[1] + view.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRunningGamesMinimiseAndCloseStandApartOverTheRoomAndATapMinimisesIt() throws Exception {
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        // the server's state of the room's game, then its word that the game shows
        room.push("receive_hig_state", new JSONObject().put("inGame", true).put("data", new JSONObject().put("visible", true).put("gameType", "draw")
                .put("higGame", new JSONObject().put("url", "http://127.0.0.1:1/draw").put("showType", 0))));
        room.push("igh_visible", new JSONObject().put("visible", true));
        View small = voice.get().findViewById(R.id.room_game_small);
        View close = voice.get().findViewById(R.id.room_game_close);
        assertTrue(TestApiServer.until(() -> small.isShown() && close.isShown()));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(small.getWidth() > 0 && close.getWidth() > 0 && !android.graphics.Rect.intersects(onScreen(small), onScreen(close)));
        tap(small);
        assertEquals(View.GONE, voice.get().findViewById(R.id.room_game_container).getVisibility());
    }

    @Test
    public void aPushedRedPacketOpensItsScreenWhereItsGrabShowsTheAmount() throws Exception {
        // the packet as the room's handler reads it (RedPacketResult): who sent it, its id and title
        room.push("send_packet", new JSONObject().put("sender", "u2").put("packet_id", "p1").put("title", "Lucky day").put("name", "Ann").put("avatar", ""));
        assertTrue(TestApiServer.until(() -> shadowOf(voice.get()).peekNextStartedActivity() != null));
        Intent packet = shadowOf(voice.get()).getNextStartedActivity();
        assertEquals(cybemex.redpacket.activity.RedPacketActivity.class.getName(), packet.getComponent().getClassName());
        Activity screen = openFromRoom(packet);
        assertTrue(TestRooms.shows(screen.getWindow().getDecorView(), "Lucky day"));
        // the user opens the packet; the server gives 25 diamonds of it
        screen.findViewById(com.ralvero.R.id.red_packet_not_open).performClick();
        assertTrue(TestApiServer.until(() -> asked.stream().anyMatch(uri -> uri.startsWith("/packet/grab?room_id=r42&packet_id=p1"))));
        TextView amount = screen.findViewById(com.ralvero.R.id.red_packet_dim);
        assertTrue(TestApiServer.until(() -> amount.isShown() && amount.getText().toString().contains("25")));
    }

    @Test
    public void anUpSeatPushMovesTheSeat() throws Exception {
        // the seated users' names stand at the foot of their seats, clear of the seats' numbers at their top, once a frame lays them out
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (View name : all(main, R.id.tv_name_member, new ArrayList<>()).subList(0, 2)) {
            assertTrue(name.isShown() && name.getWidth() > 0 && name.getTop() > 0 && name.getBottom() == ((View) name.getParent()).getHeight());
        }
        room.push("up_seat", new JSONObject().put("user_id", "u2").put("dest_position", 4));
        View seats = main;
        assertTrue(TestApiServer.until(() -> {
            List<View> names = all(seats, R.id.tv_name_member, new ArrayList<>());
            return ((TextView) names.get(3)).getText().toString().equals("Ann") && !((TextView) names.get(1)).getText().toString().equals("Ann");
        }));
    }

    @Test
    public void anEmptySeatsTapAsksForIt() throws Exception {
        tap(all(main, R.id.iv_head_member, new ArrayList<>()).get(2));
        assertEquals(3, room.sent("up_seat").getInt("dest_position"));
    }

    @Test
    public void theChatBoxSendsNoEmptyText() throws Exception {
        tap(main.findViewById(R.id.mic_ctrl));
        ShadowLooper.idleMainLooper();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        // the input keeps what was left in it (another test's text, in the shared JVM)
        ((TextView) input.findViewById(R.id.msg_input)).setText("");
        input.findViewById(R.id.msg_send).performClick();
        ((TextView) input.findViewById(R.id.msg_input)).setText("Hello all");
        input.findViewById(R.id.msg_send).performClick();
        // the first chat that the room's socket sent is the written one
        assertEquals("Hello all", room.sent("chat").getString("message"));
    }

    /** The popup that the title bar's more button shows. */
    private static View moreMenu(View main) throws Exception {
        tap(main.findViewById(R.id.iv_setting));
        ShadowLooper.idleMainLooper();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        View menu = null;
        for (Object root : (List<?>) views.get(global)) {
            if (((View) root).findViewById(R.id.ll_room_share) != null) {
                menu = (View) root;
            }
        }
        return menu;
    }

    @Test
    public void theMoreMenuSharesTheRoom() throws Exception {
        tap(moreMenu(main).findViewById(R.id.ll_room_share));
        Intent share = shadowOf(voice.get()).getNextStartedActivity();
        assertEquals(VoiceShareActivity.class.getName(), share.getComponent().getClassName());
        ShadowDialog.reset();
        openFromRoom(share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceShareDialog);
    }

    @Test
    public void theOwnersMoreMenuOpensTheRoomSettings() throws Exception {
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        tap(moreMenu(main).findViewById(R.id.ll_room_setting));
        Intent settings = shadowOf(voice.get()).getNextStartedActivity();
        assertEquals(VoiceNewSettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity screen = openFromRoom(settings);
        // the rows that the owner taps stand with a word each; the title's and the password's with their values
        for (int id : new int[] {R.id.themeLayout, R.id.pinLayout, R.id.bgLayout, R.id.blackLayout, R.id.chatLayout,
                R.id.modeLayout, R.id.privateModeLayout, R.id.funcLayout, R.id.decorateLayout}) {
            ViewGroup row = screen.findViewById(id);
            assertTrue(row.isShown() && row.getHeight() > 0 && ((TextView) row.getChildAt(0)).length() > 0);
        }
        assertTrue(TestRooms.shows(screen.findViewById(R.id.themeLayout), "Room r42"));
        assertTrue(TestRooms.shows(screen.findViewById(R.id.pinLayout), screen.getString(R.string.str_voice_room_no_password)));
    }

    /** The owner (u1 on seat 0, Ann on seat 2) opens the room's settings from the more menu and taps this row there. */
    private Activity settingsRow(int row) throws Exception {
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        return settingsRow(voice.get(), row, opened);
    }

    /**
     * The owner of this voice room opens its settings from the more menu and taps this row there;
     * the screen that the row opens (else the settings), kept in opened to close with the room.
     */
    static Activity settingsRow(FragmentActivity voice, int row, List<ActivityController<? extends Activity>> opened) throws Exception {
        tap(moreMenu(mainPage(voice)).findViewById(R.id.ll_room_setting));
        opened.add(0, TestRooms.open(shadowOf(voice).getNextStartedActivity()));
        Activity settings = opened.get(0).get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the settings scrolled to the row, as a user's drag brings it in
        View shown = settings.findViewById(row);
        shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
        tap(shown);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(settings).getNextStartedActivity();
        if (next != null) {
            opened.add(0, TestRooms.open(next));
        }
        return opened.get(0).get();
    }

    @Test
    public void theOwnerRenamesTheRoomFromTheSettings() throws Exception {
        Activity edit = settingsRow(R.id.themeLayout);
        android.widget.EditText input = edit.findViewById(R.id.et_input);
        assertEquals("Room r42", input.getText().toString());
        input.setText("Night talk");
        edit.findViewById(R.id.tv_save).performClick();
        JSONObject sent = room.sent("update_title");
        assertEquals("Night talk", sent.getString("title"));
        assertEquals("chat", sent.getString("type"));
    }

    @Test
    public void theOwnerGivesAMemberALabelFromTheSettings() throws Exception {
        // a room that u1 owns, bought (its deed), whose title row shows
        answer = entry -> entry.replace("\"config\":{", "\"config\":{\"purchase_room\":true,").replace("{\"seat_d_s\"", "{\"owner_id\":\"u1\",\"owner_type\":\"purchased\",\"seat_d_s\"");
        Activity titles = settingsRow(R.id.set_title_tv);
        assertEquals(RoomTitleActivity.class, titles.getClass());
        View[] ann = new View[1];
        assertTrue(TestApiServer.until(() -> (ann[0] = row(titles.getWindow().getDecorView(), "Ann")) != null));
        ann[0].findViewById(R.id.opt_tv).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment labels = (androidx.fragment.app.DialogFragment) ((FragmentActivity) titles).getSupportFragmentManager().findFragmentByTag("label_choice");
        labels.requireView().findViewById(R.id.confirm_btn).performClick();
        assertEquals("u2", room.sent("set_audio_user_label").getString("user_id"));
    }

    @Test
    public void theOwnerSeesTheRoomsBlackList() throws Exception {
        Activity black = settingsRow(R.id.blackLayout);
        assertEquals(VoiceRoomBlackListActivity.class, black.getClass());
        assertTrue(TestApiServer.until(() -> TestRooms.shows(black.getWindow().getDecorView(), "Troll")));
        assertTrue(asked.stream().anyMatch(uri -> uri.startsWith("/room/block/getblockinfo?room_id=r42&")));
    }

    @Test
    public void theOwnerSetsWhoMayTakeASeat() throws Exception {
        // the room's rights let u1 change who may take a seat
        answer = entry -> entry.replace("\"right\":{", "\"right\":{\"state\":4,");
        Activity mic = settingsRow(R.id.adminLayout);
        assertEquals(cybemex.project.voice.render.RoomMicPermissionActivity.class, mic.getClass());
        assertTrue(TestApiServer.until(() -> asked.contains("/room/roleInfo/r42")));
        View[] ann = new View[1];
        assertTrue(TestApiServer.until(() -> (ann[0] = row(mic.getWindow().getDecorView(), "Ann")) != null));
        // Ann is an admin; the owner makes her a guest
        ann[0].findViewById(R.id.guest).performClick();
        JSONObject sent = room.sent("update_role");
        assertEquals("u2", sent.getString("user_id"));
        assertEquals(3, sent.getInt("audio_role"));
    }

    @Test
    public void theOwnerPicksTheRoomsBackground() throws Exception {
        Activity look = settingsRow(R.id.bgLayout);
        assertEquals(cybemex.project.roombg.RoomBgSetActivity.class.getSimpleName(), look.getClass().getSimpleName());
        assertTrue(TestApiServer.until(() -> !((cybemex.project.roombg.RoomBgSetActivity) look).getAllBgs().isEmpty()));
        assertTrue(asked.contains("/room/background"));
        // the single screen's picture opens the chooser of backgrounds
        look.findViewById(R.id.default_screen_iv).performClick();
        assertEquals(cybemex.project.roombg.RoomBgChoiceActivity.class.getName(), shadowOf(look).getNextStartedActivity().getComponent().getClassName());
        // leaving the screen sends the room's look
        look.findViewById(R.id.back_btn).performClick();
        assertTrue(look.isFinishing());
        opened.remove(0).pause().stop().destroy();
        JSONObject sent = room.sent("update_background");
        assertEquals(1, sent.getInt("bg_type"));
        assertEquals("http://bg/d0.png", sent.getString("url"));
    }

    @Test
    public void anAdminKicksASeatedUserFromTheirCard() throws Exception {
        enter("{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"audio_role\":2},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 1);
        ShadowDialog.reset();
        tap(all(main, R.id.iv_head_member, new ArrayList<>()).get(1));
        ShadowLooper.idleMainLooper();
        // a seated user's card: her name, from her user info, and the seat actions for an admin
        assertTrue(TestApiServer.until(() -> TestRooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ann")));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_kick));
        assertEquals("u2", room.sent("kick_out").getString("uid"));
    }

    @Test
    public void aSeatedUsersHeadOnTheDiscoPageOpensTheirCard() throws Exception {
        kind = "disco_dancing";
        answer = entry -> entry.replace("\"seat_d_s\"", "\"child_type\":\"disco_dancing\",\"seat_d_s\"");
        enter(USERS, 1);
        View ann = cybemex.project.voice.TestVoiceRoom.find(main, view -> view.getId() == R.id.tv_name_member && "Ann".contentEquals(((TextView) view).getText()));
        ShadowDialog.reset();
        asked.clear();
        tap(((View) ann.getParent()).findViewById(R.id.iv_head_member));
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() != null
                && TestRooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ann")));
        assertTrue(asked.stream().anyMatch(uri -> uri.startsWith("/user/info")));
    }

    @Test
    public void aSeatedUserLeavesTheSeatFromTheirOwnCard() throws Exception {
        ShadowDialog.reset();
        tap(all(main, R.id.iv_head_member, new ArrayList<>()).get(0));
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_down_seat));
        assertEquals(1, room.sent("down_seat").getInt("position"));
    }

    @Test
    public void anAdminMutesASeatedUserFromTheirCardAndTheSeatShowsIt() throws Exception {
        enter("{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"audio_role\":2},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 1);
        ShadowDialog.reset();
        tap(all(main, R.id.iv_head_member, new ArrayList<>()).get(1));
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_mic));
        JSONObject sent = room.sent("change_user_state");
        assertEquals("limit", sent.getString("state"));
        assertEquals(2, sent.getInt("position"));
        // the server tells the room; Ann's seat shows her mic banned
        room.push("change_user_state", new JSONObject().put("state", "limit").put("position", 2));
        View banned = all(main, R.id.voice_tag_ban_mic, new ArrayList<>()).get(1);
        assertTrue(TestApiServer.until(banned::isShown));
    }

    /** The row of the list (the view that the adapter's holder sits on) that shows this text. */
    public static View row(View view, String text) {
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = row(((ViewGroup) view).getChildAt(i), text);
        }
        while (found != null && !(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theOwnerCarriesAWatcherOntoAnEmptySeat() throws Exception {
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        // Cat comes in to watch
        room.push("join", new JSONObject().put("position", 101).put("user", new JSONObject().put("id", "u3").put("name", "Cat").put("position", 101)));
        assertTrue(TestApiServer.until(() -> cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager.getInstance().getOnLineUsers().size() == 3));
        ShadowDialog.reset();
        // the owner's empty seat 3: the seat's actions, and there the carrying of a user onto it
        tap(all(main, R.id.iv_head_member, new ArrayList<>()).get(2));
        ShadowLooper.idleMainLooper();
        // nobody sits there to take a gift
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_gift).isShown());
        // the seat's actions show their words, the last of them whole in the dialog's window
        View actions = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestRooms.shows(ShadowDialog.getLatestDialog().findViewById(R.id.voice_rl_force_seat), "Force seat"));
        assertTrue(onScreen(actions).contains(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_temporary_msg))));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_rl_force_seat));
        ShadowLooper.idleMainLooper();
        // the room's watchers, Cat among them
        Fragment online = voice.get().getSupportFragmentManager().findFragmentByTag("VoiceOnlineUsersDialogFragment");
        View[] cat = new View[1];
        assertTrue(TestApiServer.until(() -> (cat[0] = row(online.requireView(), "Cat")) != null));
        // a search that matches nobody empties the list and says so, in words that read on its ground
        TextView search = online.requireView().findViewById(R.id.et_search), tip = online.requireView().findViewById(R.id.tv_no_result_tip);
        search.setText("Zed");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(tip.isShown() && voice.get().getString(R.string.str_no_result_text).contentEquals(tip.getText())
                && tip.getLayout().getLineWidth(0) <= tip.getWidth() && contrast(tip) >= 4.5);
        search.setText("");
        assertTrue(TestApiServer.until(() -> (cat[0] = row(online.requireView(), "Cat")) != null));
        // Cat's row is one line, head and name side by side, as wide as the list; a touch at its middle takes Cat
        assertEquals(((View) cat[0].getParent()).getWidth(), cat[0].getWidth());
        assertEquals(cat[0].findViewById(R.id.iv_online_user).getHeight(), cat[0].getHeight());
        // Cat's name, in the dark colour that the list's adapter gives it, reads on its ground
        assertTrue(contrast(cat[0].findViewById(R.id.tv_online_name)) >= 4.5);
        tap(cat[0]);
        JSONObject sent = room.sent("force_seat");
        assertEquals("u3", sent.getString("user_id"));
        assertEquals(3, sent.getInt("dest_position"));
        room.push("force_seat", new JSONObject().put("user_id", "u3").put("position", 101).put("dest_position", 3));
        assertTrue(TestApiServer.until(() -> ((TextView) all(main, R.id.tv_name_member, new ArrayList<>()).get(2)).getText().toString().equals("Cat")));
    }

    @Test
    public void theDatingRoomsOwnerMovesTheDateToItsNextStep() throws Exception {
        kind = "love";
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        // the dating panel takes the seats' place
        View next = main.findViewById(R.id.fl_voice_seat).findViewById(R.id.ltv_dating_next);
        assertTrue(next.isShown());
        tap(next);
        JSONObject sent = room.sent("game_action");
        assertEquals("blind_date", sent.getString("type"));
        // a seat of the panel's lower row takes its own touch: the owner's actions on that empty seat
        ShadowDialog.reset();
        tap(main.findViewById(R.id.fl_voice_dating_7).findViewById(R.id.iv_head_member));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.voice_rl_force_seat));
    }

    @Test
    public void theScriptsAnonymousEntryOpensTheAnonymousRoom() throws Exception {
        enter("anonymous", USERS, 1);
        assertEquals(VoiceRoomActivity.class, voice.get().getClass());
        View anonymous = voice.get().findViewById(R.id.anonymous_room_container);
        assertTrue(TestRooms.shows(anonymous, voice.get().getString(R.string.anonymity_use_tool)));
    }

    @Test
    public void theChatInputStaysHiddenOverTheGiftMessagesWhenTheUserComesBack() throws Exception {
        // the room's rights give it three screens: its info, its main page and its messages
        answer = entry -> entry.replace("\"detail\":{", "\"detail\":{\"screens\":3,");
        enter(USERS, 1);
        java.util.function.BooleanSupplier input = () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                dialog instanceof cybemex.project.view.InputMethodDialog && dialog.isShowing() && dialog.findViewById(R.id.msg_input) != null);
        // the user swipes from the main page to the messages, where the chat's input shows
        androidx.viewpager2.widget.ViewPager2 pager = voice.get().findViewById(R.id.voice_room_viewpager);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            pager.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + pager.getWidth() * (11 - i) / 12f, at[1] + pager.getHeight() / 2f, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pager.getCurrentItem() == 2 && input.getAsBoolean());
        // its gifts' tab hides the input
        tap(((ViewGroup) voice.get().findViewById(R.id.tl_voice_msg)).getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(input.getAsBoolean());
        // the user leaves the app for a moment and comes back to the same tab
        voice.pause().stop();
        voice.restart().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(input.getAsBoolean());
    }

    @Test
    public void theTitlesNoticeAndMediaButtonsOpenTheNoticeAndTheSoundModes() {
        tap(main.findViewById(R.id.iv_notice));
        // the room's activity notice (a room of one screen)
        assertNotNull(voice.get().getSupportFragmentManager().findFragmentByTag("activity_notice"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(main.findViewById(R.id.iv_media));
        assertTrue(ShadowDialog.getLatestDialog() instanceof cybemex.project.dialog.media.AudioTypeChangeDialog);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongTitleIsOneLineAndTheIdAndOnlineCountStandWholeClearOfTheSeats() throws Exception {
        answer = entry -> entry.replace("\"title\":\"Room r42\"", "\"title\":\"Moonlight Karaoke Lounge\"");
        enter(USERS, 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the title, as wide as the bar's buttons leave it, ends in an ellipsis on one line; the level icon stands after it
        TextView title = main.findViewById(R.id.tv_title);
        assertTrue("Moonlight Karaoke Lounge".contentEquals(title.getText()) && title.getLayout().getLineCount() == 1 && title.getLayout().getEllipsisCount(0) > 0);
        assertTrue(onScreen(main.findViewById(R.id.room_level_icon)).left >= onScreen(title).right);
        // the ID and the online count beside it stand whole in one line each, above the seats
        for (int id : new int[] {R.id.tv_room_id, R.id.tv_online_number}) {
            TextView text = main.findViewById(id);
            assertTrue(text.getLayout().getLineCount() == 1 && text.getLayout().getLineWidth(0) <= text.getWidth()
                    && onScreen(text).bottom <= onScreen(main.findViewById(R.id.voice_homeowner)).top);
        }
    }

    @Test
    public void theVoiceSwitchSilencesTheRoomOnceItsTipIsConfirmed() throws Exception {
        tap(main.findViewById(R.id.iv_voice_switch));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(room.sent("mute_mic_speaker").getBoolean("isMute"));
    }

    @Test
    public void theLikeButtonLikesTheRoom() throws Exception {
        tap(main.findViewById(R.id.praise_view));
        assertTrue(TestApiServer.until(() -> room.frames.stream().anyMatch(frame -> frame.contains("like_room"))));
    }

    @Test
    public void theGiftButtonOpensTheGiftScreen() {
        tap(main.findViewById(R.id.gift_button));
        Activity activity = voice.get();
        assertEquals(VoiceSendGiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEmotionButtonOpensTheMagicEmojiPanel() {
        tap(main.findViewById(R.id.send_emotion));
        ShadowLooper.idleMainLooper();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel instanceof EmojiPopupWindow);
        assertTrue(panel.isShowing());
    }

    @Test
    public void theToolButtonListsTheSmallGamesAndATouchOnOnePlaysItInTheRoom() throws Exception {
        // Bob moves to seat 4, and his games are played from there
        room.push("up_seat", new JSONObject().put("user_id", "u1").put("dest_position", 4));
        assertTrue(TestApiServer.until(() -> ((TextView) all(main, R.id.tv_name_member, new ArrayList<>()).get(3)).getText().toString().equals("Bob")));
        tap(main.findViewById(R.id.tool));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel instanceof SmallGamePopWindow && panel.isShowing());
        List<View> games = all(panel.getContentView(), R.id.iv_voice_small_game, new ArrayList<>());
        assertTrue(games.size() >= 2 && games.get(0).isShown() && games.get(0).getWidth() > 0);
        tap(games.get(0));
        JSONObject played = room.sent("show_game_emoticon");
        assertEquals("dragon_ball", played.getString("mark"));
        assertEquals(4, played.getInt("position"));
        // the room starts the game, which plays over Bob's seat: his three balls
        room.push("start", new JSONObject().put("position", 4).put("mark", "dragon_ball")
                .put("data", new JSONObject().put("res", "123").put("stay_time", 1)));
        View effects = voice.get().findViewById(R.id.effectsExpression);
        assertTrue(TestApiServer.until(() -> all(effects, R.id.top_ball, new ArrayList<>()).size() == 1));
        // within the game's frame over the seat, the top ball above the left and right ones, which stand side by side
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View balls = (View) all(effects, R.id.top_ball, new ArrayList<>()).get(0).getParent();
        android.graphics.Rect frame = onScreen((View) balls.getParent()), top = onScreen(balls.findViewById(R.id.top_ball));
        android.graphics.Rect left = onScreen(balls.findViewById(R.id.left_ball)), right = onScreen(balls.findViewById(R.id.right_ball));
        assertTrue(top.width() > 0 && frame.contains(top) && frame.contains(left) && frame.contains(right)
                && top.bottom <= left.top && left.top == right.top && left.right <= right.left);
    }

    @Test
    public void theOwnerSeatedAtEntryPlaysASmallGameAndSendsAnEmotion() throws Exception {
        ActivityController<com.quavonor.MainActivity> launcher = launcherWithEmotions();
        // Bob enters as the owner, on seat 0, and sits there
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        // the room's drawer of entries, filled 2 s after the room's config came, leaves the owner's seat free: a touch on the head opens its user
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(main.findViewById(R.id.voice_member0).findViewById(R.id.iv_head_member));
        assertTrue(ShadowDialog.getLatestDialog() instanceof cybemex.project.dialog.UserProfileDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // and its entries take their own touch: the first, the red packet, which this room's rights don't allow
        tap(TestRooms.find(main.findViewById(R.id.dv), androidx.recyclerview.widget.RecyclerView.class).getChildAt(0));
        assertEquals(voice.get().getString(R.string.function_disable_level), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.tool));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(all(panel.getContentView(), R.id.iv_voice_small_game, new ArrayList<>()).get(0));
        assertEquals(0, room.sent("show_game_emoticon").getInt("position"));
        assertFalse(panel.isShowing());
        tap(main.findViewById(R.id.send_emotion));
        tap(((ViewGroup) emotionList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())).getChildAt(1));
        JSONObject sent = room.sent("show_emoticon");
        assertEquals("laugh", sent.getString("type"));
        assertEquals(0, sent.getInt("position"));
        launcher.destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pushedEmotionsShowOverTheirSeats() throws Exception {
        ActivityController<com.quavonor.MainActivity> launcher = launcherWithEmotions();
        enter(USERS, 1);
        // the server names each emotion's picture by its address in the list
        room.push("show_emoticon", new JSONObject().put("position", 2).put("type", "smile").put("url", EffectsManager.GetEmotion("smile").url));
        room.push("show_emoticon", new JSONObject().put("position", 1).put("type", "laugh").put("url", EffectsManager.GetEmotion("laugh").url));
        View effects = voice.get().findViewById(R.id.effectsExpression);
        for (int seat : new int[] {2, 1}) {
            View head = all(main, R.id.iv_head_member, new ArrayList<>()).get(seat - 1);
            assertTrue(TestApiServer.until(() -> emotionShown(effects, onScreen(head))));
        }
        // each is drawn over its seat's head, whose upper part shows the emotion's red picture
        View window = voice.get().getWindow().getDecorView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        for (View head : all(main, R.id.iv_head_member, new ArrayList<>()).subList(0, 2)) {
            android.graphics.Rect at = onScreen(head);
            assertEquals(android.graphics.Color.RED, picture.getPixel(at.centerX(), at.top + at.height() / 4));
        }
        launcher.destroy();
    }

    /** A red picture of one frame of a second, as the server serves an emotion's thumbnail and its play. */
    public static final String PICTURE = "GIF89a\u0001\u0000\u0001\u0000\u0080\u0000\u0000\u00ff\u0000\u0000\u0000\u0000\u0000!\u00f9\u0004\u0000d\u0000\u0000\u0000"
            + ",\u0000\u0000\u0000\u0000\u0001\u0000\u0001\u0000\u0000\u0002\u0002D\u0001\u0000;";

    /** The server's answer of the room's emotions (smile and laugh, their pictures under /e/ of its API server), else the room's. */
    public static String emotions(TestApiServer.Call call, TestRoomSocketServer room) {
        if (call.uri.startsWith("/config/audio_emoticon_V3")) {
            String emotion = "{\"type\":\"%s\",\"mark\":{\"zh_hans\":\"%1$s\",\"zh_hant\":\"%1$s\"},\"thumbnail\":\"%2$s/e/%1$s.png\",\"url\":\"%2$s/e/%1$s.gif\"}";
            return TestApiServer.ok("{\"version\":3,\"data\":[" + String.format(emotion, "smile", com.norvenex.transport.Constant.baseUrl) + "," + String.format(emotion, "laugh", com.norvenex.transport.Constant.baseUrl) + "]}");
        }
        return call.uri.startsWith("/e/") ? PICTURE : room.api(call);
    }

    /** Whether an emotion's picture shows in the room's effects over this place of the screen. */
    public static boolean emotionShown(View effects, android.graphics.Rect place) {
        return all(effects, View.NO_ID, new ArrayList<>()).stream().anyMatch(view -> view instanceof RoomGifImageView && view.isShown()
                && ((RoomGifImageView) view).getDrawable() instanceof BitmapDrawable && place.contains(onScreen(view).centerX(), onScreen(view).centerY()));
    }

    /** The list of all emotions on the magic emoji panel, once its tab is touched and it shows the room's two. */
    public static View emotionList(PopupWindow panel) throws InterruptedException {
        View root = panel.getContentView();
        tap(root.findViewById(R.id.tab_all_layout));
        View[] emotions = new View[1];
        assertTrue(TestApiServer.until(() -> (emotions[0] = all(root, R.id.recycler_view, new ArrayList<>()).stream()
                .filter(list -> list.isShown() && ((ViewGroup) list).getChildCount() == 2).findFirst().orElse(null)) != null));
        return emotions[0];
    }

    /** The launcher, started as the program starts, once it has fetched the room's emotions and their pictures (which the panel lists). */
    public static ActivityController<com.quavonor.MainActivity> launcherWithEmotions() throws InterruptedException {
        ActivityController<com.quavonor.MainActivity> launcher = TestRooms.launcher();
        assertTrue(TestApiServer.until(() -> EffectsManager.GetEmotion("laugh") != null
                && EffectsMainFestManager.aManager.verifyEmotionManifestData(EffectsMainFestManager.aManager.getEmotionManiFest()).isEmpty()));
        // the room that the script enters covers it
        launcher.pause().stop();
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        return launcher;
    }

    @Test
    public void theRoomsAnswerToADiceGamePlaysItsGifThenShowsTheThrownFace() throws Exception {
        // Bob on seat 4 throws the dice and the room answers a 3: the game's gif plays over his seat, then the face stays
        room.push("up_seat", new JSONObject().put("user_id", "u1").put("dest_position", 4));
        assertTrue(TestApiServer.until(() -> ((TextView) all(main, R.id.tv_name_member, new ArrayList<>()).get(3)).getText().toString().equals("Bob")));
        room.push("start", new JSONObject().put("position", 4).put("mark", "dice")
                .put("data", new JSONObject().put("res", "3").put("stay_time", 5)));
        View effects = voice.get().findViewById(R.id.effectsExpression);
        // the gif plays for its frames' time, so the clock moves on as the room's effects wait
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return all(effects, View.NO_ID, new ArrayList<>()).stream().anyMatch(view ->
                    view instanceof RoomGifImageView && view.isShown() && ((RoomGifImageView) view).getDrawable() instanceof BitmapDrawable
                            && shadowOf(((BitmapDrawable) ((RoomGifImageView) view).getDrawable()).getBitmap()).getCreatedFromResId() == R.drawable.ico_game_dice_3);
        }));
    }
}
