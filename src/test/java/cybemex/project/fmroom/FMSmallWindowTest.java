package cybemex.project.fmroom;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.R;
import com.gme.TMG.ITMGContext;
import com.quavonor.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.floatwindow.FloatWindowInnerManager;
import cybemex.project.common.floatwindow.view.FloatWindowView;

/** The FM room in the small window: it goes on there, its bubble's tap brings it back, and quitting or the close zone leaves it. */
@RunWith(RobolectricTestRunner.class)
public class FMSmallWindowTest {

    @Test
    public void theMastersRoomGoesOnInTheSmallWindowAndItsQuitLeavesIt() throws Exception {
        smallWindowAndBack(FMRoomActivityTest.entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                "{\"state\":2048,\"detail\":{\"screens\":1}}"), false);
    }

    @Test
    public void aGuestsRoomGoesOnInTheSmallWindowAndTheCloseZoneLeavesIt() throws Exception {
        smallWindowAndBack(FMRoomActivityTest.entry(1, FMRoomActivityTest.HOST_AND_ME, "{\"detail\":{\"screens\":1}}"), true);
    }

    /**
     * From the launcher, u1 enters fm1 (its voice room 101, a number as the engine takes) with this
     * entry, puts it in the small window, a chat comes meanwhile, and the bubble's tap brings the
     * room back; then the room is left by the quit dialog, or from the small window again by the
     * bubble dragged to the close zone.
     */
    private static void smallWindowAndBack(String entry, boolean byCloseZone) throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(entry.replace("\"t1\"", "\"101\""));
             TestApiServer api = new TestApiServer(room::api)) {
            newProcessWindowManager();
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            try {
                ActivityController<FMRoomActivity> screen = open(TestRooms.enter(launcher, "", "fm", "fm1"));
                assertTrue(until(() -> Boolean.TRUE.equals(screen.get().roomContext.getFmCompanyManager().isInRoom())));
                toTheSmallWindow(screen, launcher);
                assertEquals("enter", room.sent("mini_mode").getString("state"));
                assertFalse(sentAny(room, "leave"));

                room.push("chat", new JSONObject().put("position", 0).put("message", "Still on air"));
                assertTrue(until(() -> ContextHelper.Companion.getFMRoomContext().getMessageList().getMsg().stream()
                        .anyMatch(chat -> "Still on air".equals(chat.message))));
                assertTrue(engine().IsRoomEntered());

                // the bubble's tap opens the room's screen again, on the same stay
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                    // the screens that the room opened before (the master's share) stay behind
                }
                View bubble = bubble();
                long now = SystemClock.uptimeMillis();
                bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
                assertTrue(TestApiServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
                launcher.pause().stop();
                ShadowChoreographer.setPaused(false);
                ActivityController<FMRoomActivity> again = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                View page = FMRoomActivityTest.secondPage(again.get()).requireView();
                assertTrue(until(() -> TestRooms.shows(page, "Still on air")));
                assertFalse(FloatWindowCommander.IsFloatWindowOpen());
                assertEquals(1, count(room, "\\\"type\\\":\\\"enter\\\""));
                assertFalse(sentAny(room, "leave"));

                if (byCloseZone) {
                    toTheSmallWindow(again, launcher);
                    dragToTheCloseZone(bubble());
                } else {
                    tap(page.findViewById(R.id.iv_back));
                    tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_quit_room));
                    assertTrue(until(again.get()::isFinishing));
                    again.pause().stop().destroy();
                }
                assertTrue(until(() -> sentAny(room, "leave") && !engine().IsRoomEntered()));
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertEquals(1, count(room, "\\\"type\\\":\\\"leave\\\""));
                // the return was no new entry: the entry was reported once
                File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/app.log");
                assertTrue(until(() -> entryReports(log) >= 1));
                assertEquals(1, entryReports(log));
            } finally {
                if (FloatWindowCommander.IsFloatWindowOpen()) {
                    FloatWindowCommander.DestroyFloatWindow(null);
                }
                launcher.destroy();
            }
        }
    }

    /**
     * The small window's manager keeps the window manager of the application it first served, in
     * this JVM an earlier test's: as in a new process, it takes this test's (the bubble moves by
     * its own application's window manager).
     */
    private static void newProcessWindowManager() throws ReflectiveOperationException {
        Field windowManager = FloatWindowInnerManager.class.getDeclaredField("mWindowManager");
        windowManager.setAccessible(true);
        windowManager.set(FloatWindowInnerManager.INSTANCE, null);
    }

    /** Opens the room's screen that the intent names, laid out on the display. */
    private static ActivityController<FMRoomActivity> open(Intent intent) {
        ActivityController<FMRoomActivity> screen = TestRooms.open(intent);
        View root = screen.get().getWindow().getDecorView();
        DisplayMetrics display = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Back, and the quit dialog's "small window" (the overlay allowed): the screen closes and the launcher comes back. */
    private static void toTheSmallWindow(ActivityController<FMRoomActivity> screen, ActivityController<MainActivity> launcher) {
        ShadowSettings.setCanDrawOverlays(true);
        tap(FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(R.id.iv_back));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_small_window));
        assertTrue(screen.get().isFinishing());
        // the launcher comes back in front, its frames paused as before the entry
        screen.pause();
        ShadowChoreographer.setPaused(true);
        launcher.restart().resume();
        screen.stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The small window's bubble over the screens. */
    private static View bubble() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        View bubble = windows.getViews().stream().filter(view -> view instanceof FloatWindowView).findFirst().orElse(null);
        assertTrue(bubble != null && bubble.isAttachedToWindow());
        return bubble;
    }

    /** A finger drags the bubble down to the screen's bottom edge and lets go there. */
    private static void dragToTheCloseZone(View bubble) {
        int bottom = bubble.getResources().getDisplayMetrics().heightPixels;
        long now = SystemClock.uptimeMillis();
        int[][] path = {{10, 10}, {60, bottom / 2}, {60, bottom - 5}, {60, bottom - 5}};
        for (int i = 0; i < path.length; i++) {
            int[] at = path[i];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + 50 * i, action, at[0], at[1], 0);
            // the bubble follows the finger, a little behind it
            event.offsetLocation(0, i == 0 ? 0 : 40 - at[1]);
            bubble.dispatchTouchEvent(event);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The entry reports in the app's log (its one logger thread writes them a little later). */
    private static long entryReports(File log) {
        try {
            return Files.readAllLines(log.toPath()).stream().filter(line -> line.contains("enter_chat_room")).count();
        } catch (java.io.IOException e) {
            return 0; // not written yet
        }
    }

    /** Whether the room's socket sent a message of this type. */
    private static boolean sentAny(TestRoomSocketServer room, String type) {
        return count(room, "\\\"type\\\":\\\"" + type + "\\\"") > 0;
    }

    private static long count(TestRoomSocketServer room, String text) {
        return room.frames.stream().filter(frame -> frame.contains(text)).count();
    }

    private static ITMGContext engine() {
        return ITMGContext.GetInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for the condition while the clock moves on, so that the voice engine's events reach the room. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        return TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
