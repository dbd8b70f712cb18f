package cybemex.project.common.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.floatwindow.view.FloatWindowView;
import cybemex.project.common.manager.AppManager;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceTurnRoomDialog;
import cybemex.project.voice.lobby.LobbyRoomActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Going back to a room that the user put in the small window. */
@RunWith(RobolectricTestRunner.class)
public class RoomReturnTest {

    @Test
    public void theScriptReturnsToTheVoiceRoomInTheSmallWindow() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<MainActivity> launcher = voiceRoomInTheSmallWindow(voice -> {
                assertTrue(FloatWindowCommander.IsFloatWindowOpen());
                assertTrue(voice.isFinishing());
                // the bubble stands over other apps with the wave of the room's voice going
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
                View bubble = windows.getViews().stream().filter(view -> view instanceof FloatWindowView).findFirst().orElse(null);
                assertTrue(bubble.isAttachedToWindow());
                assertTrue(((AnimationDrawable) ((ImageView) bubble.findViewById(R.id.wave_view)).getDrawable()).isRunning());
            });

            try {
                // The script asks to go back to the room: the room's screen opens again on the same socket.
                // (The ask, too, comes over the bus: the room's screen is started once it has arrived.)
                TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"REENTER_ROOM\",\"params\":{}}")).unRegisterBridgeFilter();
                assertTrue(TestApiServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
                Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(VoiceSlideActivity.class.getName(), back.getComponent().getClassName());
                launcher.pause().stop();
                ShadowChoreographer.setPaused(false);
                ActivityController<VoiceSlideActivity> again = TestRooms.open(back);
                // A moment on the screen, as the user takes: its page gets its view and takes the
                // room's messages from here on.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertFalse(again.get().isFinishing());
                assertFalse(FloatWindowCommander.IsFloatWindowOpen());
                assertEquals("r1", VoiceRoomConfig.getRoomId());
                // Still the same stay in the room: the socket neither left nor entered again.
                assertEquals(1, room.frames.stream().filter(frame -> frame.contains("\\\"type\\\":\\\"enter\\\"")).count());
                assertTrue(room.frames.stream().noneMatch(frame -> frame.contains("\\\"type\\\":\\\"leave\\\"")));
                // The reopened room acts on the server's pushes: the server takes the user off seat 1
                // and the room closes.
                room.push("kick_out", new JSONObject().put("position", 1));
                assertTrue(TestApiServer.until(again.get()::isFinishing));
                assertNotNull(room.sent("leave"));
                again.pause().stop().destroy();
            } finally {
                // The launcher goes even when the test fails: the next test's script must not find it.
                launcher.destroy();
            }
        }
    }

    @Test
    public void theBubbleStaysOverTheLauncherAndATapReturnsToTheRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            // No screen of an earlier test counts as started, as in a new process.
            AppManager.activityCount = 0;
            ActivityController<MainActivity> launcher = voiceRoomInTheSmallWindow(voice -> { });
            try {
                // The room's screen has stopped with the launcher in front: the bubble stays over it.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
                View bubble = windows.getViews().stream().filter(view -> view instanceof FloatWindowView).findFirst().orElse(null);
                assertTrue(bubble != null && bubble.isAttachedToWindow());
                // A tap on the bubble opens the room's screen again.
                long now = SystemClock.uptimeMillis();
                bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
                assertTrue(TestApiServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
                Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(VoiceSlideActivity.class.getName(), back.getComponent().getClassName());
                launcher.pause();
                ActivityController<VoiceSlideActivity> again = TestRooms.open(back);
                launcher.stop();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertFalse(again.get().isFinishing());
                assertFalse(FloatWindowCommander.IsFloatWindowOpen());
                assertEquals("r1", VoiceRoomConfig.getRoomId());
                again.pause().stop().destroy();
            } finally {
                // A room left in the small window by a failure would turn the next test's launch aside.
                if (FloatWindowCommander.IsFloatWindowOpen()) {
                    FloatWindowCommander.DestroyFloatWindow(null);
                }
                launcher.destroy();
            }
        }
    }

    @Test
    public void resumingThePairRoomLeavesTheVoiceRoomInTheSmallWindow() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<MainActivity> launcher = voiceRoomInTheSmallWindow(voice -> { });
            ActivityController<RoomLaunchActivity> launch = null;
            try {
                // The script resumes the pair room: the voice room in the small window is left, then
                // the pair room is entered through the launch. The window's close comes over the bus,
                // whose delivery another thread's event may hold up a moment: the launch screen
                // (which would ask to turn from an open window's room) comes up once it is closed.
                room.entry = TestRooms.entry("pair", "p1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1);
                TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_RESUM_ROOM_NATIVE\",\"params\":{}}")).unRegisterBridgeFilter();
                assertTrue(TestApiServer.until(() -> !FloatWindowCommander.IsFloatWindowOpen()));
                launch = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                launcher.pause().stop();
                ShadowChoreographer.setPaused(false);
                Intent lobby = TestRooms.nextScreen();
                assertNotNull(room.sent("leave"));
                assertNotNull(room.awaitFrame("\\\"type\\\":\\\"pair\\\""));
                assertEquals(LobbyRoomActivity.class.getName(), lobby.getComponent().getClassName());
                TestRooms.open(lobby).pause().stop().destroy();
            } finally {
                finishAfterFailure(launch, launcher);
            }
        }
    }

    @Test
    public void turningToAnotherRoomLeavesTheVoiceRoomInTheSmallWindow() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<MainActivity> launcher = voiceRoomInTheSmallWindow(voice -> { });
            ActivityController<RoomLaunchActivity> launch = null;
            try {
                // The script asks for voice room r42 while r1 is in the small window: the launch asks first.
                launch = TestRooms.launch(script -> script.sendMessageToNative("{\"action\":\"enterAudioRoom\",\"params\":{\"roomId\":\"r42\"}}"));
                launcher.pause().stop();
                ShadowChoreographer.setPaused(false);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog instanceof VoiceTurnRoomDialog);
                room.entry = TestRooms.entry("audio", "r42", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1);
                // Turning: the small window's room is left (a moment passes while the window closes
                // and its room is let go), then r42's server and socket entry follow and its screen opens.
                dialog.findViewById(R.id.ll_voice_turn_cur_room).performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertNotNull(room.sent("leave"));
                assertFalse(FloatWindowCommander.IsFloatWindowOpen());
                ActivityController<VoiceSlideActivity> next = TestRooms.open(TestRooms.nextScreen());
                assertNotNull(room.awaitFrame("\\\"room_id\\\":\\\"r42\\\""));
                assertTrue(TestApiServer.until(() -> TestRooms.shows(next.get().getWindow().getDecorView(), "Room r42")));
                next.pause().stop().destroy();
            } finally {
                finishAfterFailure(launch, launcher);
            }
        }
    }

    @Test
    public void theScriptResumesThePairRoomThroughTheLaunch() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("pair", "p1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            // Not waiting in a pair room: the small window closes and a pair room is entered anew.
            Intent lobby = TestRooms.enter(script -> script.sendMessageToNative("{\"action\":\"ACTION_RESUM_ROOM_NATIVE\",\"params\":{}}"));
            assertEquals("pair", room.sent("enter").getString("type"));
            assertEquals(LobbyRoomActivity.class.getName(), lobby.getComponent().getClassName());
            ActivityController<LobbyRoomActivity> pair = TestRooms.open(lobby);
            assertFalse(pair.get().isFinishing());
            pair.pause().stop().destroy();
        }
    }

    /**
     * What a failed test would leave to the next ones: a launch screen still open (while it runs,
     * no other launch starts) and the launcher (the next test's script would call on it).
     */
    private static void finishAfterFailure(ActivityController<RoomLaunchActivity> launch, ActivityController<MainActivity> launcher) {
        if (launch != null) {
            launch.get().finish();
        }
        launcher.destroy();
    }

    /**
     * Enters voice room r1 from the launcher, then back and "small window" (the user allows the
     * overlay): the room goes on in the window. {@code inTheWindow} looks at the room's screen
     * before it is closed; then the launcher comes back, with frames paused for the script's call.
     */
    private static ActivityController<MainActivity> voiceRoomInTheSmallWindow(Consumer<VoiceSlideActivity> inTheWindow) throws InterruptedException {
        ActivityController<MainActivity> launcher = TestRooms.launcher();
        ActivityController<RoomLaunchActivity> launch = TestRooms.launch(script -> script.rnEnterRoom("", "audio", "r1"));
        launcher.pause().stop();
        ShadowChoreographer.setPaused(false);
        ActivityController<VoiceSlideActivity> voice = TestRooms.open(TestRooms.nextScreen());
        launch.pause().stop().destroy();
        ShadowSettings.setCanDrawOverlays(true);
        voice.get().getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_small_window).performClick();
        ShadowLooper.idleMainLooper();
        inTheWindow.accept(voice.get());
        // The launcher comes back in front before the closed room's screen stops.
        voice.pause();
        ShadowChoreographer.setPaused(true);
        launcher.restart().resume();
        voice.stop().destroy();
        return launcher;
    }
}
