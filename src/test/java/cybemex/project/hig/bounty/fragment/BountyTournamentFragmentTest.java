package cybemex.project.hig.bounty.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;
import cybemex.project.hig.bounty.dialog.QuitBountyDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BountyTournamentFragmentTest {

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

    /** The bounty hall, u1 entering bounty room h4 as the user does (the script's rnEnterRoom, the room server's entry). */
    static ActivityController<BountyHallAvtivity> enterHall(TestRoomSocketServer room) throws InterruptedException {
        room.entry = TestRooms.entry("sud_high", "h4", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1);
        ActivityController<BountyHallAvtivity> controller = TestRooms.open(TestRooms.enter("", "sud_high", "h4"));
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The view of the hall's page of that class. */
    static View page(BountyHallAvtivity hall, Class<? extends Fragment> type) {
        for (Fragment fragment : hall.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void theEntrantsButtonOpensTheChatInputWhoseMessageGoesToTheRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            controller = enterHall(room);
            page(controller.get(), BountyTournamentFragment.class).findViewById(R.id.iv_entrants).performClick();
            BountyInputMethodDialog input = (BountyInputMethodDialog) ShadowDialog.getLatestDialog();
            assertTrue(input.isShowing());
            ((EditText) input.findViewById(R.id.et_input)).setText("see you in the final");
            input.findViewById(R.id.iv_send).performClick();

            assertTrue(room.sent("chat").toString().contains("see you in the final"));
            assertFalse(input.isShowing());
        }
    }

    @Test
    public void aSignedUpPlayerLeavingConfirmsInTheQuitDialogWhoseExitUnlocksAfterFiveSeconds() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/tournament/getSignUpUserInfos")
                     ? TestApiServer.ok("{\"userInfos\":[{\"id\":\"u1\",\"name\":\"Bob\"}]}") : room.api(call))) {
            controller = enterHall(room);
            // The sign-up list, which the room loads as it opens.
            assertTrue(TestApiServer.until(() -> controller.get().getBountyContext().getSignUpData("u1") != null));

            page(controller.get(), BountyTournamentFragment.class).findViewById(R.id.iv_back).performClick();
            QuitBountyDialog quit = (QuitBountyDialog) ShadowDialog.getLatestDialog();
            assertTrue(quit.isShowing());
            quit.findViewById(R.id.cancel).performClick();
            assertFalse(controller.get().isFinishing());
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            quit.findViewById(R.id.cancel).performClick();
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }

    @Test
    public void aTableUpdateWithAWinnerLightsTheWinnersLineOnTheBracket() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            controller = enterHall(room);
            View line = page(controller.get(), BountyTournamentFragment.class).findViewById(R.id.epwv_cham).findViewById(R.id.view1);

            // The server's table update: a beats b 2:1 at table 5000 of the 8-into-4 round.
            room.push("game_action_send", new JSONObject("{\"action\":\"tournament_table_info_update\",\"data\":{\"system_time\":1,\"table_info\":"
                    + "{\"h4015000\":{\"table_id\":\"h4015000\",\"players\":[\"a\",\"b\"],\"winner\":\"a\",\"pk_score\":[2,1],\"status\":2}}}}"));
            int victory = controller.get().getColor(R.color.color_FFCD48);
            assertTrue(TestApiServer.until(() -> ((ColorDrawable) line.getBackground()).getColor() == victory));
            assertTrue(line.isShown());
        }
    }
}
