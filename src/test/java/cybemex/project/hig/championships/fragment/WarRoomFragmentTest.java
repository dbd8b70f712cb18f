package cybemex.project.hig.championships.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.hig.championships.action.ChampionshipsEvent;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.hig.championships.activity.ChampionshipsActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WarRoomFragmentTest {

    private final TestRoomSocketServer room = new TestRoomSocketServer("");
    private ActivityController<ChampionshipsActivity> controller;
    private SudPracticeContextImpl context;

    public WarRoomFragmentTest() throws java.io.IOException {
    }

    @After
    public void tearDown() throws Exception {
        room.close();
        if (controller != null && !controller.get().isDestroyed()) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        GlobalUserState.getGlobalState().setCurGameType("");
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The war page of the room while the user watches a table, as a click on that table starts it. */
    private View watchATable() throws Exception {
        controller = ChampionshipsActivityTest.enter(room, "[]");
        context = (SudPracticeContextImpl) controller.get().getSudContext();
        View war = ChampionshipsFragmentTest.page(controller.get(), WarRoomFragment.class);
        context.postWatch(new ChampionshipsEvent.ChampionshipsWatch("t2", 0, 60_000, 0, true));
        ShadowLooper.idleMainLooper();
        return war;
    }

    @Test
    public void aWatcherSendsChatToTheRoomAndLeavesTheTableWithExitSpectating() throws Exception {
        try (TestApiServer api = new TestApiServer(room::api)) {
            View war = watchATable();
            View exit = war.findViewById(R.id.ltv_exit_spectators);
            assertEquals(View.VISIBLE, exit.getVisibility());

            war.findViewById(R.id.liv_news).performClick();
            ChampionshipsInputMethodDialog input = (ChampionshipsInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("nice move");
            input.findViewById(R.id.iv_send).performClick();
            assertTrue(room.sent("chat").toString().contains("nice move"));

            exit.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(null, context.getWatchLiveData().getValue());
            assertEquals(View.GONE, exit.getVisibility());
        }
    }
}
