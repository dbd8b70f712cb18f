package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobSingRoomListActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            String page = call.uri.replaceAll(".*page=(\\d+).*", "$1");
            String rooms = page.equals("3") ? "[]"
                    : "[{\"room_id\":\"p" + page + "a\"},{\"room_id\":\"p" + page + "b\"}]";
            return TestApiServer.ok("{\"page\":" + page + ",\"rooms\":" + rooms + "}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void awaitLoaded(RobSingRoomListActivity activity) throws InterruptedException {
        for (int i = 0; i < 250 && activity.getLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.getLoading());
    }

    @Test
    public void roomsArePagedInAndAPullRefreshStartsAgainFromPageOne() throws Exception {
        RobSingRoomListActivity activity = Robolectric.buildActivity(RobSingRoomListActivity.class).setup().get();
        awaitLoaded(activity);
        assertEquals(2, activity.getAdapter().getItemCount());
        assertEquals(2, activity.getPage());
        assertFalse(activity.binding.swipeRefresh.isRefreshing());

        activity.loadRoomList();
        awaitLoaded(activity);
        assertEquals(4, activity.getAdapter().getItemCount());
        activity.loadRoomList();
        awaitLoaded(activity);
        assertEquals(4, activity.getAdapter().getItemCount());
        assertEquals(3, activity.getPage());

        new unnamed.RobSingRoomRefresher(activity).onRefresh();
        awaitLoaded(activity);
        assertEquals(2, activity.getAdapter().getItemCount());
        assertEquals("p1a", activity.getRooms().get(0).getRoom_id());
    }
}
