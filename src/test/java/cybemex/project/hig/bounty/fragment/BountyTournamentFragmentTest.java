package cybemex.project.hig.bounty.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.bounty.context.BountyContextImpl;
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;
import cybemex.project.hig.bounty.dialog.QuitBountyDialog;
import cybemex.project.online.RecordingSocketContext;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BountyTournamentFragmentTest {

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

    /** The bounty hall as the room entry opens it for "sud_high", on a recorded socket. */
    static ActivityController<BountyHallAvtivity> enterHall(RecordingSocketContext socket) {
        RoomSocketContextImpl room = new RoomSocketContextImpl("t", socket.newRoomEngine("sud_high"));
        return enterHall(room, new BountyContextImpl(room, TestRooms.entered("sud_high", "h4", "{\"player_count\":6}")));
    }

    static ActivityController<BountyHallAvtivity> enterHall(RoomSocketContextImpl room, BountyContextImpl context) {
        room.roomContexts.put("sud_high", context);
        TransportHelper.putTransportable("ChampionshipsActivity", context);
        ActivityController<BountyHallAvtivity> controller = Robolectric.buildActivity(BountyHallAvtivity.class).setup();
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
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            controller = enterHall(socket);
            page(controller.get(), BountyTournamentFragment.class).findViewById(R.id.iv_entrants).performClick();
            BountyInputMethodDialog input = (BountyInputMethodDialog) ShadowDialog.getLatestDialog();
            assertTrue(input.isShowing());
            ((EditText) input.findViewById(R.id.et_input)).setText("see you in the final");
            input.findViewById(R.id.iv_send).performClick();

            String frame = socket.awaitFrame("see you in the final");
            assertNotNull(String.valueOf(socket.frames), frame);
            assertTrue(frame, frame.contains("chat"));
            assertFalse(input.isShowing());
        }
    }

    @Test
    public void aSignedUpPlayerLeavingConfirmsInTheQuitDialogWhoseExitUnlocksAfterFiveSeconds() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/getSignUpUserInfos")
                ? "{\"userInfos\":[{\"id\":\"u1\",\"name\":\"Bob\"}]}" : "{}"))) {
            RoomSocketContextImpl room = new RoomSocketContextImpl("t", socket.newRoomEngine("sud_high"));
            BountyContextImpl context = new BountyContextImpl(room, TestRooms.entered("sud_high", "h4", "{\"player_count\":6}"));
            controller = enterHall(room, context);
            // The sign-up list, as the room's round action loads it.
            context.loadTournamentInfo();
            assertTrue(TestApiServer.until(() -> context.getSignUpData("u1") != null));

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
}
