package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.spyroom.SpyRoomActivity;

/** The spy room's back button asks before leaving; confirming leaves the room. */
@RunWith(RobolectricTestRunner.class)
public class SpyRoomLeaveDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<SpyRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
        screen = enterAsMaster(room);
    }

    /** Enters spy room r7 as its master u1, with Cid on seat 1, as the user does: the script's rnEnterRoom, the room server's entry. */
    static ActivityController<SpyRoomActivity> enterAsMaster(TestRoomSocketServer room) throws InterruptedException {
        room.entry = "{\"position\":0,\"media_server\":{\"type\":1},\"room\":{\"room_id\":\"r7\",\"type\":\"undercover\",\"title\":\"Spies\",\"password\":\"\","
                + "\"users\":{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u2\",\"name\":\"Cid\",\"position\":1}},"
                + "\"observers\":{},\"locked_positions\":[],\"config\":{\"type\":\"undercover\",\"room_info\":{\"background\":{\"url\":\"\"}},\"undercover\":{\"undercover_count\":1}}}}";
        ActivityController<SpyRoomActivity> screen = TestRooms.open(TestRooms.enter("", "undercover", "r7"));
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @After
    public void tearDown() throws Exception {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    @Test
    public void backAsksAndConfirmingLeavesTheRoom() throws Exception {
        SpyRoomActivity activity = screen.get();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.rl_spy_room_back_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(activity.getLeaveDialog(), dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestApiServer.until(activity::isFinishing));
        assertNotNull(room.sent("leave"));
    }
}
