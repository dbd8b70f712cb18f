package cybemex.project.voice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMBlackActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomBlackListAdapterTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok-1");
        server = TestApiServer.forRetrofit(call -> call.uri.startsWith("/room/block/")
                ? TestApiServer.ok("{\"blockUserLength\":2,\"blockUserList\":[{\"id\":\"u1\",\"name\":\"Ann\"},{\"id\":\"u2\",\"name\":\"Bo\"}]}")
                : TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void blackListScreenShowsTheRoomsBlockedUsers() throws Exception {
        FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
        TransportHelper.putTransportable("FMBlackActivity", 0);
        FMBlackActivity activity = Robolectric.buildActivity(FMBlackActivity.class).setup().get();
        assertTrue(TestApiServer.until(() -> !activity.isInitialLoad()));

        TestApiServer.Call call = blackListCall();
        assertEquals("GET /room/block/getblockinfo?room_id=fm1&page=1&page_size=20 tok-1", call.method + " " + call.uri + " " + call.token);
        assertEquals(2, activity.mAdapter.getItems().size());
        RecyclerView list = activity.findViewById(R.id.list_black_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_black_list_name);
        assertEquals("Ann", name.getText().toString());
        assertEquals(Color.BLACK, name.getCurrentTextColor());
    }

    /** The next call of the black list; the room's own start-up requests go to the same server. */
    private TestApiServer.Call blackListCall() throws InterruptedException {
        TestApiServer.Call call = server.next();
        while (call != null && !call.uri.startsWith("/room/block/")) {
            call = server.next();
        }
        return call;
    }
}
