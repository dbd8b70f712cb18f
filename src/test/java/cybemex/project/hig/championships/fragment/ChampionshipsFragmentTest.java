package cybemex.project.hig.championships.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.hig.championships.activity.ChampionshipsActivityTest;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChampionshipsFragmentTest {

    private TestRoomSocketServer room;
    private ActivityController<ChampionshipsActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        if (room != null) {
            room.close();
        }
        GlobalUserState.getGlobalState().setCurGameType("");
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The view of the screen's page of that class. */
    static View page(ChampionshipsActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The championship's page, u1 among these players once the server starts all its tables. */
    private View openRoom(String players) throws Exception {
        room = new TestRoomSocketServer("");
        controller = ChampionshipsActivityTest.enter(room, players);
        return page(controller.get(), ChampionshipsFragment.class);
    }

    @Test
    public void aMessageTypedInTheChatInputGoesToTheRoomAsChat() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> room.api(call))) {
            openRoom("[]").findViewById(R.id.liv_news).performClick();
            ChampionshipsInputMethodDialog input = (ChampionshipsInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("good luck all");
            input.findViewById(R.id.iv_send).performClick();

            assertTrue(room.sent("chat").toString().contains("good luck all"));
        }
    }

    @Test
    public void aSpectatorLeavingWithBackClosesTheRoom() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> room.api(call))) {
            openRoom("[]").findViewById(R.id.iv_back).performClick();
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }

    @Test
    public void aPlayerLeavingConfirmsInTheQuitDialogWhoseExitUnlocksAfterFiveSeconds() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> room.api(call))) {
            // The user plays in the championship.
            View page = openRoom("[\"u1\"]");
            page.findViewById(R.id.iv_back).performClick();
            QuitChampionShipsDialog quit = (QuitChampionShipsDialog) ShadowDialog.getLatestDialog();
            assertTrue(quit.isShowing());

            quit.findViewById(R.id.cancel).performClick();
            assertFalse(controller.get().isFinishing());
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            quit.findViewById(R.id.cancel).performClick();
            assertFalse(quit.isShowing());
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }
}
