package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RobSingRoomActivityTest {

    /**
     * u1 enters rob-sing room s1 as the user does (the script's rnEnterRoom, the room server's
     * entry): on this seat, these users and watchers (seat to user); the room's screen.
     */
    public static ActivityController<RobSingRoomActivity> enter(TestRoomSocketServer room, int position, String users, String observers) throws InterruptedException {
        room.entry = "{\"position\":" + position + ",\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                + "\"users\":" + users + ",\"observers\":" + observers + ",\"locked_positions\":[],"
                + "\"config\":{\"type\":\"solo_sing\",\"room_info\":{\"player_count\":6}}},\"media_server\":{\"room_id\":\"ms1\"}}";
        ActivityController<RobSingRoomActivity> screen = TestRooms.open(TestRooms.enter("", "solo_sing", "s1"));
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** u1 (Bob) on seat 1 of Ann's room, Eve watching. */
    public static ActivityController<RobSingRoomActivity> enterAsPlayer(TestRoomSocketServer room) throws InterruptedException {
        return enter(room, 1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}}",
                "{\"20\":{\"id\":\"u9\",\"name\":\"Eve\",\"position\":20}}");
    }

    @Test
    public void roomOpensWithItsViewsForTheEnteredRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = enterAsPlayer(room);
            assertNotNull(screen.get().getController());
            assertEquals("solo_sing", GlobalUserState.getGlobalState().getCurGameType());
            screen.pause().stop().destroy();
        }
    }

    /** Whether the room's view of this id shows (VISIBLE) or not, once the room's socket is heard. */
    private static boolean shows(ActivityController<RobSingRoomActivity> screen, int id, boolean visible) throws InterruptedException {
        return TestApiServer.until(() -> (screen.get().findViewById(id).getVisibility() == View.VISIBLE) == visible);
    }

    /** Tapped where the screen draws its controls: with real text sizes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRoundRunsFromItsCountDownThroughTheGrabAndTheSingToItsEnd() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = enterAsPlayer(room);
            // Bob, on his seat, gets ready (the room asks so once as he enters) and opens the mic queue, each by a tap.
            assertTrue(TestApiServer.until(() -> sent(room, "prepare") == 1));
            assertTrue(onScreen(screen, R.id.btn_prepare));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.btn_prepare));
            assertTrue(TestApiServer.until(() -> sent(room, "prepare") == 2));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.btn_mic_queue));
            assertEquals(RobSingOnlineActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            // The count down and the round's start each play the room's sound (its player is built once).
            room.push("start_count_down", new JSONObject().put("duration", 3000));
            assertTrue(shows(screen, R.id.layout_count_down, true));
            assertTrue(onScreen(screen, R.id.tv_count_down));
            room.push("start_solo", new JSONObject().put("duration", 3000).put("songs", new JSONArray()).put("scores", new JSONObject()));
            assertTrue(shows(screen, R.id.iv_count_down, true));
            assertTrue(shows(screen, R.id.layout_count_down, false));
            // The play's count-down ends: its image goes.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertTrue(shows(screen, R.id.iv_count_down, false));
            // The first song's grab: its bar runs, and Bob's tap on the grab button asks for the song.
            room.push("next_solo", new JSONObject().put("index", 0).put("total", 1).put("grab_duration", 5000));
            assertTrue(shows(screen, R.id.progress_track, true));
            assertTrue(onScreen(screen, R.id.iv_play_icon));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.iv_play_icon));
            assertTrue(TestApiServer.until(() -> sent(room, "try_solo") == 1));
            // Bob grabbed it: the grab bar goes and the singer shows; his stop ends the song.
            room.push("start_sing", new JSONObject().put("user_id", "u1").put("duration", 10000));
            assertTrue(shows(screen, R.id.progress_track, false));
            assertTrue(shows(screen, R.id.singer_bg_view, true));
            room.push("end_solo", new JSONObject().put("singer", "u1"));
            assertTrue(shows(screen, R.id.layout_play_info, false));
            screen.pause().stop().destroy();
        }
    }

    /** The server starts a new prepare count down after the first ran out: the new one shows its own time. */
    @Test
    public void aCountDownAfterOneThatRanOutShowsItsOwnTime() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = enterAsPlayer(room);
            room.push("start_count_down", new JSONObject().put("duration", 2000));
            assertTrue(TestApiServer.until(() -> shows(screen, R.id.tv_count_down, MessageUtils.getString(R.string.str_count_down, "2"))));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            room.push("start_count_down", new JSONObject().put("duration", 5000));
            assertTrue(TestApiServer.until(() -> shows(screen, R.id.tv_count_down, MessageUtils.getString(R.string.str_count_down, "5"))));
            screen.pause().stop().destroy();
        }
    }

    /** How many messages of this type the room's engine sent. */
    public static long sent(TestRoomSocketServer room, String type) {
        return room.frames.stream().filter(frame -> {
            try {
                return type.equals(new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1)).optString("type"));
            } catch (Exception notAMessage) {
                return false;
            }
        }).count();
    }

    /** The texts of the chat messages that the room's engine sent, in order. */
    public static List<String> chats(TestRoomSocketServer room) {
        List<String> texts = new ArrayList<>();
        for (String frame : room.frames) {
            try {
                JSONObject message = new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1));
                if ("chat".equals(message.optString("type"))) {
                    texts.add(message.getJSONObject("payload").getString("message"));
                }
            } catch (Exception notAMessage) {
                // another frame
            }
        }
        return texts;
    }

    /** Whether the room's view of this id stands whole on the screen, once the next frame is laid out. */
    private static boolean onScreen(ActivityController<RobSingRoomActivity> screen, int id) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View view = screen.get().findViewById(id);
        Rect shown = new Rect();
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    private static boolean shows(ActivityController<RobSingRoomActivity> screen, int id, String text) {
        return text.equals(((TextView) screen.get().findViewById(id)).getText().toString());
    }

    /** Drawn as the screen draws it: with real text sizes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSungSongsLyricsStandOnTheScreen() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = enterAsPlayer(room);
            JSONObject song = new JSONObject().put("title", "Moon River").put("singer", "Ann")
                    .put("play_lyrics", "Moon river, wider than a mile").put("sing_lyrics", "I'm crossing you in style");
            room.push("start_solo", new JSONObject().put("duration", 3000).put("songs", new JSONArray()).put("scores", new JSONObject()));
            room.push("next_solo", new JSONObject().put("index", 0).put("total", 3).put("grab_duration", 5000).put("song", song));
            assertTrue(TestApiServer.until(() -> shows(screen, R.id.song_title_text, "Moon River/Ann")));
            assertTrue(onScreen(screen, R.id.song_title_text));
            room.push("start_sing", new JSONObject().put("user_id", "u1").put("duration", 10000).put("song", song));
            assertTrue(TestApiServer.until(() -> shows(screen, R.id.lyrics_text, "I'm crossing you in style")));
            assertTrue(onScreen(screen, R.id.lyrics_text));
            assertTrue(onScreen(screen, R.id.play_lyrics_text));
            screen.pause().stop().destroy();
        }
    }

    /**
     * Players' messages, pushed by the room's server, each a row of the room's message list (with real text sizes, as the list fits its rows);
     * the newest row's name, seat and text stand on the screen with no control of the room's top layer over them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsChatShowsEachPlayersMessage() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = enterAsPlayer(room);
            room.push("chat", new JSONObject().put("position", 0).put("message", "Hello from Ann"));
            room.push("chat", new JSONObject().put("position", 1).put("message", "Hi Ann"));
            room.push("chat", new JSONObject().put("position", 0).put("message", "Ready to sing"));
            room.push("chat", new JSONObject().put("position", 1).put("message", "Go on"));
            View[] newest = new View[1];
            assertTrue(TestApiServer.until(() -> (newest[0] = row(screen, "Go on")) != null));
            assertEquals("Bob", ((TextView) newest[0].findViewById(R.id.tv_name)).getText().toString());
            for (int id : new int[] {R.id.tv_name, R.id.tv_position, R.id.tv_msg}) {
                assertTrue(clear(screen, newest[0].findViewById(id)));
            }
            screen.pause().stop().destroy();
        }
    }

    /**
     * Players' rows, pushed one at a time so that rows scroll away and give their holders back, then the server's config update
     * marked display: its notice row shows no name, and the players' rows keep theirs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoticeAfterThePlayersRowsShowsNoName() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = enterAsPlayer(room);
            for (int i = 0; i < 8; i++) {
                String line = "Line " + i;
                room.push("chat", new JSONObject().put("position", i % 2).put("message", line));
                assertTrue(TestApiServer.until(() -> row(screen, line) != null));
            }
            room.push("update_config", new JSONObject().put("display", true).put("player_count", 6));
            View[] notice = new View[1];
            assertTrue(TestApiServer.until(() -> (notice[0] = row(screen, screen.get().getString(R.string.str_update_config))) != null));
            assertTrue(notice[0].findViewById(R.id.tv_msg).isShown());
            assertFalse(notice[0].findViewById(R.id.tv_name).isShown());
            View player = row(screen, "Line 7");
            assertTrue(clear(screen, player.findViewById(R.id.tv_name)));
            assertEquals("Bob", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
            screen.pause().stop().destroy();
        }
    }

    /** Whether this view stands whole in the room's message list and no shown control of the top layer covers its centre. */
    private static boolean clear(ActivityController<RobSingRoomActivity> screen, View view) {
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.height() != view.getHeight()) {
            return false;
        }
        List<View> controls = new ArrayList<>();
        collectControls(screen.get().findViewById(R.id.rob_sing_top_layer), controls);
        for (View control : controls) {
            Rect over = new Rect();
            if (control.getGlobalVisibleRect(over) && over.contains(shown.centerX(), shown.centerY())) {
                return false;
            }
        }
        return true;
    }

    private static void collectControls(View view, List<View> controls) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable()) {
            controls.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectControls(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    /** The row of the room's message list that shows this message, or null. */
    private static View row(ActivityController<RobSingRoomActivity> screen, String message) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ViewGroup list = screen.get().findViewById(R.id.message_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_msg)).getText().toString().equals(message)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
