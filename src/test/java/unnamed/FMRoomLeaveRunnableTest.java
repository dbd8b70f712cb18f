package unnamed;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

@RunWith(RobolectricTestRunner.class)
public class FMRoomLeaveRunnableTest {

    /** The last line of the app's log that holds this text ("" while none does). */
    private static String logged(File log, String text) {
        String found = "";
        try {
            for (String line : Files.readAllLines(log.toPath())) {
                found = line.contains(text) ? line : found;
            }
        } catch (java.io.IOException e) {
            // not written yet
        }
        return found;
    }

    @Test
    public void theLeaveReportCountsTheGuestAndAudienceSeatsAndTheStay() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // fm1 on a voice-engine room of a number, as the engine takes it; 9 active seats (8 besides the master's) and 12 audience seats
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room,
                    FMRoomActivityTest.entry(1, FMRoomActivityTest.HOST_AND_ME, "{\"detail\":{\"screens\":1}}").replace("\"t1\"", "\"1001\""));
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return screen.get().getCompanyManager().isInRoom();
            }));
            // the user stays in the room for a second (the report counts the wall clock's seconds)
            long opened = System.currentTimeMillis();
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return System.currentTimeMillis() - opened >= 1000;
            }));
            VoiceRoomViewsTest.tap(FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(R.id.iv_back));
            View quit = ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_quit_room);
            VoiceRoomViewsTest.tap(quit);
            // the voice engine's exit event lets the leave go on; the report goes to the statistics and the app's log
            File log = new File(screen.get().getFilesDir(), "log/app.log");
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return !logged(log, "leave_chat_room").isEmpty();
            }));
            assertTrue(logged(log, "leave_chat_room"), logged(log, "leave_chat_room").contains("arg6=20,"));
            // a first entry: the entry was reported, and the stay counted from it
            assertTrue(logged(log, "enter_chat_room"), logged(log, "enter_chat_room").contains("arg0=fm1"));
            assertTrue(logged(log, "leave_chat_room"), Integer.parseInt(logged(log, "leave_chat_room").replaceFirst(".*arg9=([0-9]+).*", "$1")) >= 1);
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
        }
    }
}
