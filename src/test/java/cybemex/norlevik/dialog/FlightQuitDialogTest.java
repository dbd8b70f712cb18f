package cybemex.norlevik.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.norlevik.activity.NorleVikActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FlightQuitDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void leavingTheFlightRoomAsksFirstAndOnlyTheConfirmLeaves() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(server::api)) {
            NorleVikActivity room = NorleVikActivityTest.enter(server);
            room.findViewById(com.norlevik.R.id.iv_back).performClick();
            FlightQuitDialog ask = (FlightQuitDialog) ShadowDialog.getLatestDialog();
            ask.findViewById(com.norlevik.R.id.btn_cancel).performClick();
            assertFalse(ask.isShowing());
            assertFalse(room.isFinishing());

            room.findViewById(com.norlevik.R.id.iv_back).performClick();
            ask = (FlightQuitDialog) ShadowDialog.getLatestDialog();
            ask.findViewById(com.norlevik.R.id.btn_sure).performClick();
            assertFalse(ask.isShowing());
            assertTrue(TestApiServer.until(room::isFinishing));
        }
    }
}
