package cybemex.project.fmroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.web.TransWebViewActivity;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

@RunWith(RobolectricTestRunner.class)
public class FMMultiNoticeViewTest {

    @Test
    public void thePksDrawerButtonOpensThePksLivePage() throws Exception {
        String live = "http://127.0.0.1:1/pk/live";
        java.util.concurrent.atomic.AtomicBoolean pk = new java.util.concurrent.atomic.AtomicBoolean();
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/pk/pk_config")
                     ? TestApiServer.ok("{\"listConfig\":{\"user\":\"" + live + "\",\"room\":\"http://127.0.0.1:1/pk/room\"}}")
                     : call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok("{\"sidebar_button_list\":[" + (pk.get() ? "{\"type\":\"active_pk\",\"url\":\"\"}" : "") + "]}")
                     : room.api(call))) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterFmRoom(room);
            ViewGroup drawer = (ViewGroup) ((ViewGroup) FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(R.id.drawer_view)).getChildAt(0);
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/config/audio_v2"))));
            // a PK starts: the server has the room's config read again, whose drawer now holds the PK's button
            pk.set(true);
            room.push("update_config_audio", new JSONObject());
            assertTrue(TestApiServer.until(() -> drawer.getChildCount() == 1 && drawer.getChildAt(0).isShown()));
            while (shadowOf(screen.get()).getNextStartedActivity() != null) {
                // what the entry started (the system's permission prompt)
            }
            VoiceRoomViewsTest.tap(drawer.getChildAt(0));
            Intent page = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(TransWebViewActivity.class.getName(), page == null ? null : page.getComponent().getClassName());
            assertEquals(live, page.getStringExtra("LOAD_URL"));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aSidebarListThatStartsWithTheLotteryShowsTheLotteryButton() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/audio_v2")
                     ? TestApiServer.ok("{\"sidebar_button_list\":[{\"type\":\"lottery\"}]}")
                     : room.api(call))) {
            // a room whose rights allow the lottery (bit 1024 and the turntable on)
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(1, FMRoomActivityTest.HOST_AND_ME,
                    "{\"state\":1024,\"detail\":{\"screens\":1,\"turn_table\":1}}"));
            ViewGroup drawer = (ViewGroup) ((ViewGroup) FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(R.id.drawer_view)).getChildAt(0);
            assertTrue(TestApiServer.until(() -> drawer.getChildCount() == 1 && drawer.getChildAt(0).isShown()));
            screen.pause().stop().destroy();
        }
    }
}
