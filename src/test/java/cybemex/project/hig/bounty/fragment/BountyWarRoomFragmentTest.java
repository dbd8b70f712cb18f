package cybemex.project.hig.bounty.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BountyWarRoomFragmentTest {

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
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            controller = BountyTournamentFragmentTest.enterHall(room);
            View war = BountyTournamentFragmentTest.page(controller.get(), BountyWarRoomFragment.class);
            war.findViewById(R.id.liv_news).performClick();
            BountyInputMethodDialog input = (BountyInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("go go go");
            input.findViewById(R.id.iv_send).performClick();

            assertTrue(room.sent("chat").toString().contains("go go go"));
        }
    }

    @Test
    public void aSpectatorLeavingWithBackLeavesTheHall() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            controller = BountyTournamentFragmentTest.enterHall(room);
            BountyTournamentFragmentTest.page(controller.get(), BountyWarRoomFragment.class).findViewById(R.id.iv_back).performClick();
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }
}
