package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

/** The FM room's deed, from the room's setting menu: buying it, and handing it to a member. */
@RunWith(RobolectricTestRunner.class)
public class FMDeedDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        FMRoomActivityTest.enterFmRoom(socket);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    private Dialog fromMenu(int row) {
        FMSettingDialog menu = new FMSettingDialog(activity);
        menu.show();
        menu.findViewById(row).performClick();
        assertFalse(menu.isShowing());
        Dialog deed = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(deed), deed instanceof FMDeedDialog);
        return deed;
    }

    @Test
    public void theDeedIsBoughtOrHandedToAMember() {
        Dialog apply = fromMenu(R.id.ll_voice_apply_deed);
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("[purchase_room]", socket.sent.toString());
        assertFalse(apply.isShowing());

        socket.sent.clear();
        Dialog change = fromMenu(R.id.ll_voice_change_deed);
        change.findViewById(R.id.btn_sure).performClick();
        assertEquals("[handover_creator {\"user_id\":\"u0\"}]", socket.sent.toString());
        assertFalse(change.isShowing());
    }
}
