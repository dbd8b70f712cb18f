package cybemex.project.voice.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.fragment.VoiceRoomMainFragmentNew;
import cybemex.project.voice.video.youtube.YoutubePlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The voice room of the video kind (room_info.child_type "video"), entered as the program enters
 * it, with its video given as the server gives it (game_action_result, together_video) and
 * touches at its controls' places.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomVideoFragmentTest {

    private static final String ROOM_INFO = "{\"child_type\":\"video\",\"right\":{}}";

    /** A YouTube video as the server gives it. */
    private static JSONObject video(String id, String title) {
        return new JSONObject(java.util.Map.of("videoId", id, "title", title, "video_type", "youtube"));
    }

    private static final JSONObject VIDEO = video("v1", "Cats at play");

    /** The server's word on the room's video: this action with this video in this state. */
    private static void push(TestVoiceRoom room, String action, String status, JSONObject video) throws Exception {
        room.socket.push("game_action_result", new JSONObject().put("type", "together_video").put("action", action)
                .put("data", new JSONObject().put("video_status", status).put("video_info", video).put("video_list", new JSONArray().put(video)).put("play_index", 0)));
    }

    /** Whether the room's socket has sent this video action. */
    private static boolean sent(TestVoiceRoom room, String action) {
        return room.payloads("game_action").stream().anyMatch(payload -> action.equals(payload.optString("action")));
    }

    /** The player that the page puts in its video area once the video comes. */
    private static YoutubePlayerView player(FragmentActivity screen) throws InterruptedException {
        ViewGroup container = screen.findViewById(R.id.fl_yotube_view);
        assertTrue(TestApiServer.until(() -> container.getChildCount() == 1));
        return (YoutubePlayerView) container.getChildAt(0);
    }

    @Test
    public void theMastersVideoFillsTheAreaAtThePagesTopGoesFullScreenAndBackAndHisPlayAndPauseGoToTheRoom() throws Exception {
        try (TestVoiceRoom room = TestVoiceRoom.asMaster("video", ROOM_INFO, call -> null)) {
            FragmentActivity screen = room.get();
            // the room's video stands stopped: once its list has come (the add prompt gives way), the master's play asks the room to start it
            push(room, "tv_sync_video_info", "stop", VIDEO);
            View play = screen.findViewById(R.id.liv_start_pause);
            assertTrue(TestApiServer.until(() -> screen.findViewById(R.id.ltv_video_title).isShown() && !screen.findViewById(R.id.ltv_video_add).isShown()));
            VoiceRoomViewsTest.tap(play);
            assertTrue(TestApiServer.until(() -> sent(room, "tv_start_video")));
            // the room starts it: it loads in the video area, as wide as the page at its top
            push(room, "tv_start_video", "start", VIDEO);
            YoutubePlayerView player = player(screen);
            assertTrue(TestApiServer.until(() -> "v1".equals(player.getVideoId())));
            ViewGroup area = screen.findViewById(R.id.cl_youtube_layout);
            // the fragment's own cl_root, which it takes as the video's place on the page
            ViewGroup page = (ViewGroup) area.getParent();
            assertEquals(R.id.cl_root, page.getId());
            // (a WebView's frame stays 0 under Robolectric: its container's place and its measured size tell where it stands)
            View container = (View) player.getParent();
            View back = screen.findViewById(R.id.iv_back);
            int orientation = screen.getRequestedOrientation();
            for (int i = 0; i < 2; i++) {
                assertEquals(new android.graphics.Rect(0, 0, 320, 180), VoiceRoomViewsTest.onScreen(container));
                assertTrue(player.getMeasuredWidth() == 320 && player.getMeasuredHeight() == 180);
                assertFalse(back.isShown());
                // full screen: the video area alone fills the window, in landscape, with its landscape controls
                VoiceRoomViewsTest.tap(screen.findViewById(R.id.liv_video_full_screen));
                assertSame(screen.getWindow().getDecorView(), area.getParent());
                assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
                assertTrue(back.isShown() && screen.findViewById(R.id.liv_video_full_screen_landscape).isShown());
                assertEquals(VoiceRoomViewsTest.onScreen(screen.getWindow().getDecorView()), VoiceRoomViewsTest.onScreen(container));
                // back: the page holds it again
                VoiceRoomViewsTest.tap(back);
                assertSame(page, area.getParent());
                assertEquals(orientation, screen.getRequestedOrientation());
            }
            assertEquals(new android.graphics.Rect(0, 0, 320, 180), VoiceRoomViewsTest.onScreen(container));
            // the playing video's pause goes to the room
            VoiceRoomViewsTest.tap(play);
            assertTrue(TestApiServer.until(() -> sent(room, "tv_stop_video")));
        }
    }

    @Test
    public void aTitlePushThatKeepsTheVideoLeavesTheSeatsLiveAndTheVideoPlaying() throws Exception {
        String users = "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}";
        try (TestVoiceRoom room = new TestVoiceRoom(TestVoiceRoom.entry("video", 1, users, ROOM_INFO),
                call -> call.uri.startsWith("/user/info") ? TestApiServer.ok("{\"id\":\"u0\",\"uid\":1000,\"name\":\"Ann\"}") : null)) {
            push(room, "tv_sync_video_info", "start", VIDEO);
            YoutubePlayerView player = player(room.get());
            assertTrue(TestApiServer.until(() -> "v1".equals(player.getVideoId())));
            // the master renames the room; the server tells it, the room's kind still video, and the room says so
            room.socket.push("update_title", new JSONObject().put("title", "Movie night").put("type", "video"));
            assertTrue(TestApiServer.until(() -> room.get().getString(R.string.str_voice_change_setting).equals(ShadowToast.getTextOfLatestToast())));
            // a touch on Ann's seat opens her card
            ShadowDialog.reset();
            View page = room.get().getSupportFragmentManager().getFragments().stream().filter(VoiceRoomVideoFragment.class::isInstance).findFirst().get().requireView();
            VoiceRoomViewsTest.tap(page.findViewById(R.id.voice_member0).findViewById(R.id.iv_head_member));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() != null && TestRooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ann")));
            assertSame(player, player(room.get()));
            assertEquals("v1", player.getVideoId());
            // the room becomes a voice room: its page gives way to the voice room's
            room.socket.push("update_title", new JSONObject().put("title", "Movie night").put("type", "audio"));
            assertTrue(TestApiServer.until(() -> room.get().getSupportFragmentManager().getFragments().stream().noneMatch(VoiceRoomVideoFragment.class::isInstance)
                    && room.get().getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof VoiceRoomMainFragmentNew && fragment.requireView().isShown())));
        }
    }

    @Test
    public void aWatcherSeesTheServersVideosAndHisPlayAndPauseSendsNothing() throws Exception {
        String users = "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}";
        try (TestVoiceRoom room = new TestVoiceRoom(TestVoiceRoom.entry("video", 1, users, ROOM_INFO), call -> null)) {
            push(room, "tv_sync_video_info", "start", VIDEO);
            YoutubePlayerView player = player(room.get());
            assertTrue(TestApiServer.until(() -> "v1".equals(player.getVideoId())));
            // the master starts another video: the same player loads it under its title
            push(room, "tv_start_video", "start", video("v2", "Dogs at sea"));
            assertTrue(TestApiServer.until(() -> "v2".equals(player.getVideoId()) && TestRooms.shows(room.get().findViewById(R.id.cl_youtube_layout), "Dogs at sea")));
            VoiceRoomViewsTest.tap(room.get().findViewById(R.id.liv_start_pause));
            assertEquals(room.get().getString(R.string.str_pause_video), ShadowToast.getTextOfLatestToast());
            assertFalse(sent(room, "tv_start_video") || sent(room, "tv_stop_video"));
        }
    }

    @Test
    public void aWatcherLikesTheRoomByATouchWhileASongsAlbumShows() throws Exception {
        String users = "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}";
        try (TestVoiceRoom room = new TestVoiceRoom(TestVoiceRoom.entry("video", 1, users, ROOM_INFO), call -> null)) {
            // the room's song, as its server tells everyone in it, shows its album over the page
            room.socket.push("start_song", new JSONObject().put("name", "Moon river").put("author", "Ann").put("music_id", "m1").put("display", true));
            View album = room.get().findViewById(R.id.rl_music_stock);
            assertTrue(TestApiServer.until(() -> album.isShown() && TestRooms.shows(album, "Moon river")));
            View page = room.get().getSupportFragmentManager().getFragments().stream().filter(VoiceRoomVideoFragment.class::isInstance).findFirst().get().requireView();
            VoiceRoomViewsTest.tap(page.findViewById(R.id.fab_voice_like_room));
            assertTrue(TestApiServer.until(() -> room.socket.frames.stream().anyMatch(frame -> frame.contains("like_room"))));
        }
    }

    /** The device turns as a screen's request asks: its configuration (qualifiers), then the screen's configuration change. */
    private static void turn(TestVoiceRoom room, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        room.screen.configurationChange();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFullScreenAndBackKeepTheSameRoomScreenThroughTheDevicesTurn() throws Exception {
        try (TestVoiceRoom room = TestVoiceRoom.asMaster("video", ROOM_INFO, call -> null)) {
            FragmentActivity screen = room.get();
            push(room, "tv_sync_video_info", "start", VIDEO);
            YoutubePlayerView player = player(screen);
            assertTrue(TestApiServer.until(() -> "v1".equals(player.getVideoId())));
            ViewGroup area = screen.findViewById(R.id.cl_youtube_layout);
            ViewGroup page = (ViewGroup) area.getParent();
            View container = (View) player.getParent();
            for (int i = 0; i < 2; i++) {
                // full screen turns the device to landscape: the same screen holds the video area in its window
                VoiceRoomViewsTest.tap(screen.findViewById(R.id.liv_video_full_screen));
                turn(room, "+land");
                assertSame(screen, room.get());
                assertSame(screen.getWindow().getDecorView(), area.getParent());
                assertEquals(VoiceRoomViewsTest.onScreen(screen.getWindow().getDecorView()), VoiceRoomViewsTest.onScreen(container));
                // back turns it to portrait: the page holds the video area at its top again
                VoiceRoomViewsTest.tap(screen.findViewById(R.id.iv_back));
                turn(room, "+port");
                assertSame(screen, room.get());
                assertSame(page, area.getParent());
                assertEquals(new android.graphics.Rect(0, 0, 320, 180), VoiceRoomViewsTest.onScreen(container));
            }
            assertFalse(screen.isFinishing());
            assertTrue(player.getParent() == container && "v1".equals(player.getVideoId()));
        }
    }

    @Test
    public void theMastersVideoLibraryPageLoadsNoOtherSiteAndStopsOnACertificateError() throws Exception {
        try (TestVoiceRoom room = TestVoiceRoom.asMaster("video", ROOM_INFO, call -> null)) {
            // the master's add-video prompt opens the video library, whose video-source entry opens the web page
            assertTrue(TestApiServer.until(() -> room.get().findViewById(R.id.ltv_video_add).isShown()));
            VoiceRoomViewsTest.tap(room.get().findViewById(R.id.ltv_video_add));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.liv_video_storehouse) != null));
            VoiceRoomViewsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.liv_video_storehouse));
            WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
            WebViewClient client = shadowOf(page).getWebViewClient();
            String own = room.api.url() + "/hl/actions/video_search?page=2";
            client.shouldOverrideUrlLoading(page, own);
            client.shouldOverrideUrlLoading(page, "https://other.test/");
            assertEquals(own, shadowOf(page).getLastLoadedUrl());

            StringBuilder chosen = new StringBuilder();
            client.onReceivedSslError(page, new SslErrorHandler() {
                @Override public void proceed() { chosen.append("proceed"); }
                @Override public void cancel() { chosen.append("cancel"); }
            }, null);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(View.GONE, error.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
            error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("cancel", chosen.toString());
        }
    }
}
