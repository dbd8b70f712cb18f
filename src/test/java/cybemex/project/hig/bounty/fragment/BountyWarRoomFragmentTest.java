package cybemex.project.hig.bounty.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;
import cybemex.project.online.RecordingSocketContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BountyWarRoomFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private ActivityController<BountyHallAvtivity> controller;

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        GlobalUserState.getGlobalState().setCurGameType("");
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aMessageTypedOnTheWarPageGoesToTheRoomAsChat() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            controller = BountyTournamentFragmentTest.enterHall(socket);
            View war = BountyTournamentFragmentTest.page(controller.get(), BountyWarRoomFragment.class);
            war.findViewById(R.id.liv_news).performClick();
            BountyInputMethodDialog input = (BountyInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("go go go");
            input.findViewById(R.id.iv_send).performClick();

            String frame = socket.awaitFrame("go go go");
            assertNotNull(String.valueOf(socket.frames), frame);
            assertTrue(frame, frame.contains("chat"));
        }
    }

    @Test
    public void aSpectatorLeavingWithBackLeavesTheHall() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            controller = BountyTournamentFragmentTest.enterHall(socket);
            BountyTournamentFragmentTest.page(controller.get(), BountyWarRoomFragment.class).findViewById(R.id.iv_back).performClick();
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }
}
