package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import org.robolectric.android.controller.ActivityController;

/** The FM room's deed, from the room's setting menu: buying it, and handing it to a member. */
@RunWith(RobolectricTestRunner.class)
public class FMDeedDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
        // u1 on the master seat (who alone sees the title's setting button), the host u0 on seat 1
        screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":1}}", "{\"state\":2048,\"detail\":{\"screens\":1}}"));
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    private Dialog fromMenu(int row) throws InterruptedException {
        FMSettingDialog menu = FMSettingDialogTest.openManage(screen.get());
        menu.findViewById(row).performClick();
        assertFalse(menu.isShowing());
        Dialog deed = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(deed), deed instanceof FMDeedDialog);
        return deed;
    }

    @Test
    public void theDeedIsBoughtOrHandedToAMember() throws Exception {
        Dialog apply = fromMenu(R.id.ll_voice_apply_deed);
        apply.findViewById(R.id.btn_sure).performClick();
        assertNotNull(room.sent("purchase_room"));
        assertFalse(apply.isShowing());
        // the server's answer: the room is u1's now
        room.push("update_config", new JSONObject("{\"config\":{\"active_count\":9,\"room_info\":{\"owner_id\":\"u1\",\"owner_type\":\"purchased\","
                + "\"right\":{\"state\":2048,\"detail\":{\"screens\":1}}}}}"));
        assertTrue(TestApiServer.until(() -> screen.get().roomContext.isSelfInRoom()));

        Dialog change = fromMenu(R.id.ll_voice_change_deed);
        change.findViewById(R.id.btn_sure).performClick();
        assertEquals("{\"user_id\":\"u0\"}", room.sent("handover_creator").toString());
        assertFalse(change.isShowing());
    }
}
