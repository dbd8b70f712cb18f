package cybemex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvenex.transport.GlobalDecorateManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    public static class Home extends Activity {
    }

    public static class Room extends Activity {
    }

    @Test
    public void startUpDecoratesRequestsAndTracksScreensUntilTheAppGoesToTheBackground() {
        MainApplication app = MainApplication.getInstance();
        assertTrue(GlobalDecorateManager.INSTANCE.getHeaderDecorate() instanceof HeaderDecorate);
        List<String> events = new ArrayList<>();
        app.setAppStatusListener(() -> events.add("background"));
        assertNull(app.getTopActivity());

        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        ActivityController<Room> room = Robolectric.buildActivity(Room.class).setup();
        assertSame(room.get(), app.getTopActivity());
        assertEquals("Room", app.currentActivityName);

        home.pause().stop();
        assertTrue(events.isEmpty());
        room.pause().stop();
        assertEquals("", app.currentActivityName);
        assertEquals(List.of("background"), events);

        room.destroy();
        assertSame(home.get(), app.getTopActivity());
    }
}
