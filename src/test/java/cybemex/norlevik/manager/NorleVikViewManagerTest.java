package cybemex.norlevik.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garteria.RxToolKit;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.norlevik.activity.NorleVikActivityTest;
import cybemex.project.voice.event.VoiceEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NorleVikViewManagerTest {

    @After
    public void tearDown() {
        NorleVikDataSourceManager.getInstance().destroy();
    }

    @Test
    public void aGameSocketDownForEightSecondsCoversTheRoomUntilItReconnects() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(server::api)) {
            NorleVikActivity room = NorleVikActivityTest.enter(server);
            ShadowLooper.idleMainLooper();
            // The room's own cover, beside the chess room that holds another view of that id.
            ViewGroup root = room.findViewById(com.norlevik.R.id.activity_flight_room_root_view);
            View cover = null;
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i).getId() == com.norlevik.R.id.view_voice_disconnect) {
                    cover = root.getChildAt(i);
                }
            }
            cover.setVisibility(View.GONE);

            RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(false));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertEquals(View.GONE, cover.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, cover.getVisibility());

            RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(true));
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, cover.getVisibility());
            room.exitRoom();
        }
    }
}
