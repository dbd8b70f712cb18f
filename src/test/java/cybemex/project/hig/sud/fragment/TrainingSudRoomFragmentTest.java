package cybemex.project.hig.sud.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.hig.sud.activity.SudPracticeActivity;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;
import cybemex.project.hig.sud.dialog.QuitTrainingGroundDialog;
import cybemex.project.hig.sud.dialog.TrainingOnlineUsersDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrainingSudRoomFragmentTest {

    private TestRoomSocketServer room;
    private ActivityController<SudPracticeActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (room != null) {
            room.close();
        }
        if (controller != null && !controller.get().isDestroyed()) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        GlobalUserState.getGlobalState().setCurGameType("");
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The training room's page, u1 entering practice room p3 as the user does (the script's rnEnterRoom, the room server's entry). */
    private View openTrainingRoom() throws Exception {
        room = new TestRoomSocketServer(TestRooms.entry("sud_train", "p3", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
        controller = TestRooms.open(TestRooms.enter("", "sud_train", "p3"));
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainingSudRoomFragment) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no training page");
    }

    @Test
    public void aMessageTypedInTheTrainingRoomGoesToTheRoomAsChat() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> room.api(call))) {
            openTrainingRoom().findViewById(R.id.liv_online_news).performClick();
            ChampionshipsInputMethodDialog input = (ChampionshipsInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("who wants a rematch");
            input.findViewById(R.id.iv_send).performClick();

            assertTrue(room.sent("chat").toString().contains("who wants a rematch"));
        }
    }

    @Test
    public void backAsksFirstAndOnlyQuitLeavesTheTrainingRoom() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> room.api(call))) {
            View page = openTrainingRoom();
            page.findViewById(R.id.iv_back).performClick();
            QuitTrainingGroundDialog quit = (QuitTrainingGroundDialog) ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.sure).performClick();
            assertFalse(quit.isShowing());
            assertFalse(controller.get().isFinishing());

            page.findViewById(R.id.iv_back).performClick();
            quit = (QuitTrainingGroundDialog) ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.cancel).performClick();
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }

    @Test
    public void theOnlineListShowsTheRoomsMembersAndAMemberOpensTheirProfile() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> room.api(call))) {
            openTrainingRoom().findViewById(R.id.liv_online_listings).performClick();
            ShadowLooper.idleMainLooper();
            TrainingOnlineUsersDialogFragment online = (TrainingOnlineUsersDialogFragment)
                    controller.get().getSupportFragmentManager().findFragmentByTag("to_on_line_users_list");
            View sheet = online.requireDialog().getWindow().getDecorView();
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            sheet.layout(0, 0, 1080, 1920);
            RecyclerView members = sheet.findViewById(R.id.list_online_users);
            assertTrue(TestApiServer.until(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1));
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);

            members.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog() instanceof UserProfileDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
