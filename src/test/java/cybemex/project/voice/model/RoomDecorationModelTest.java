package cybemex.project.voice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.seat.FmSeatDecorationManifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomDecorationModelTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        GlobalUserState.getGlobalState().setToken("tok-1");
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok(
                "{\"seat\":[{\"type\":\"gold\",\"name\":\"Gold\"},{\"type\":\"default_empty\"}],\"fm_dc_v\":3}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void newModelFetchesTheRoomsSeatDecorations() throws Exception {
        RoomDecorationModel model = new RoomDecorationModel();
        model.setRoomId("room 7");
        assertTrue(TestApiServer.until(() -> model.getFmSeatDecorationManifest().getValue() != null));

        TestApiServer.Call call = server.next();
        assertEquals("GET /room/seat/decorations?room_id=room%207 tok-1", call.method + " " + call.uri + " " + call.token);
        FmSeatDecorationManifest manifest = model.getFmSeatDecorationManifest().getValue();
        assertEquals(3, manifest.fm_dc_v);
        assertEquals("Gold", manifest.seat.get(0).name);
        assertEquals(0, manifest.audience_d_s.size());
    }

    @Test
    public void aFailedRequestShowsTheNetworkToastAndPostsNothing() throws Exception {
        server.status = 500;
        RoomDecorationModel model = new RoomDecorationModel();
        assertTrue(TestApiServer.until(() -> ShadowToast.getTextOfLatestToast() != null));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_is_unavailable), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNull(model.getFmSeatDecorationManifest().getValue());
    }
}
