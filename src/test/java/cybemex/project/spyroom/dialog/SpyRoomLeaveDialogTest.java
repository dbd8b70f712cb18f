package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.spyroom.SpyRoomConfig;
import cybemex.project.spyroom.model.SpyRoomBridgeBean;

/** The spy room's back button asks before leaving; confirming leaves the room. */
@RunWith(RobolectricTestRunner.class)
public class SpyRoomLeaveDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<SpyRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        screen = enterAsMaster(socket);
        socket.sent.clear();
    }

    /** Enters a spy room as its master u1, with Cid on seat 1, as SpyRoomActivity.start hands it over. */
    static ActivityController<SpyRoomActivity> enterAsMaster(RecordingSocketContext socket) {
        TestRooms.openGlEs2();
        GlobalUserState.getGlobalState().setUserId("u1");
        MainApplication.instance.getRoomSocketEngine().contexts.put("spy-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "spy-token";
        SpyRoomConfig.INSTANCE.clearConfig();
        String json = "{\"position\":0,\"media_server\":{\"type\":1},\"room\":{\"room_id\":\"r7\",\"title\":\"Spies\",\"password\":\"\","
                + "\"users\":{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u2\",\"name\":\"Cid\",\"position\":1}},"
                + "\"observers\":{},\"locked_positions\":[],\"config\":{\"room_info\":{\"background\":{\"url\":\"\"}},\"undercover\":{\"undercover_count\":1}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        // what SpyRoomActivity.start hands the screen
        TransportHelper.putTransportable("SpyRoomActivity", new SpyRoomBridgeBean("undercover", "", "spy-token", result));
        Intent intent = new Intent(MainApplication.instance, SpyRoomActivity.class);
        IntentDataHelper.setUserId(intent, "u1");
        IntentDataHelper.setGameType(intent, "undercover");
        ActivityController<SpyRoomActivity> screen = Robolectric.buildActivity(SpyRoomActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("spy-token");
        api.close();
    }

    @Test
    public void backAsksAndConfirmingLeavesTheRoom() throws Exception {
        SpyRoomActivity activity = screen.get();
        activity.findViewById(R.id.rl_spy_room_back_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(activity.getLeaveDialog(), dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestApiServer.until(activity::isFinishing));
        assertEquals("[leave]", socket.sent.toString());
    }
}
