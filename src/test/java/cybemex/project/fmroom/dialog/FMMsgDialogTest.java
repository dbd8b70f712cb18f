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

import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.helper.FMBoxHelper;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import unnamed.DispatchAction;

/**
 * The FM room's master opens the card of a red packet's grabber who is not in the room, as the
 * red packet dialog's profile action does, and goes on to kick the grabber out through the black list's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FMMsgDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
        screen = FMRoomActivityTest.enterAsMaster(room, 1);
    }

    @After
    public void tearDown() throws Exception {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    @Test
    public void theMasterKicksAGrabberOutFromTheCard() throws Exception {
        // the profile action that FMBoxHelper hands the red packet dialog
        new DispatchAction(new FMBoxHelper(screen.get()), 16).func("u9");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof FMMsgDialog);

        card.findViewById(R.id.btn_add_black).performClick();
        Dialog black = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(black), black instanceof FMBlackDialog);
        assertTrue(black.isShowing());
        assertFalse(card.isShowing());
        black.findViewById(R.id.btn_sure).performClick();
        assertEquals("{\"uid\":\"u9\"}", room.sent("kick_out").toString());
    }
}
