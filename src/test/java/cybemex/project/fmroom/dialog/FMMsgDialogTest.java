package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.helper.FMBoxHelper;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;
import unnamed.DispatchAction;

/**
 * The FM room's master opens the card of a red packet's grabber who is not in the room, as the
 * red packet dialog's profile action does, and goes on to kick the grabber out through the black list's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FMMsgDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}" : "{}"));
        screen = FMRoomActivityTest.enterAsMaster(socket, 1);
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    @Test
    public void theMasterKicksAGrabberOutFromTheCard() {
        // the profile action that FMBoxHelper hands the red packet dialog
        new DispatchAction(new FMBoxHelper(screen.get()), 16).func("u9");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof FMMsgDialog);

        card.findViewById(R.id.btn_add_black).performClick();
        Dialog black = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(black), black instanceof FMBlackDialog);
        assertTrue(black.isShowing());
        assertFalse(card.isShowing());
        socket.sent.clear();
        black.findViewById(R.id.btn_sure).performClick();
        assertEquals("[kick_out {\"uid\":\"u9\"}]", socket.sent.toString());
    }
}
