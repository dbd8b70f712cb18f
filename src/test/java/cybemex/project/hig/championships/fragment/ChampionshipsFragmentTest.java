package cybemex.project.hig.championships.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.hig.championships.action.ServerActionChampionshipsActionResult;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;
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
public class ChampionshipsFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private ActivityController<ChampionshipsActivity> controller;
    private SudPracticeContextImpl context;

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        GlobalUserState.getGlobalState().setCurGameType("");
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The championship room as the room entry builds it for "sud_match", on a recorded socket. */
    static SudPracticeContextImpl enter(RecordingSocketContext socket) {
        EnterRoomResult result = TestRooms.entered("sud_match", "c6", "{\"player_count\":6}");
        RoomSocketContextImpl room = new RoomSocketContextImpl("t", socket.newRoomEngine("sud_match"));
        SudPracticeContextImpl context = new SudPracticeContextImpl(room, result, false);
        room.roomContexts.put("sud_match", context);
        GlobalUserState.getGlobalState().setCurGameType("sud_match");
        return context;
    }

    /** The screen as the championship sync opens it from the top activity. */
    static ActivityController<ChampionshipsActivity> open(SudPracticeContextImpl context) {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ChampionshipsActivity.Companion.launchFromActivity(top, context);
        ActivityController<ChampionshipsActivity> controller =
                Robolectric.buildActivity(ChampionshipsActivity.class, shadowOf(top).getNextStartedActivity()).setup();
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return controller;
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

    private View openRoom() {
        context = enter(socket);
        controller = open(context);
        return page(controller.get(), ChampionshipsFragment.class);
    }

    @Test
    public void aMessageTypedInTheChatInputGoesToTheRoomAsChat() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            openRoom().findViewById(R.id.liv_news).performClick();
            ChampionshipsInputMethodDialog input = (ChampionshipsInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("good luck all");
            input.findViewById(R.id.iv_send).performClick();

            String frame = socket.awaitFrame("good luck all");
            assertNotNull(String.valueOf(socket.frames), frame);
            assertTrue(frame, frame.contains("chat"));
        }
    }

    @Test
    public void aSpectatorLeavingWithBackClosesTheRoom() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            openRoom().findViewById(R.id.iv_back).performClick();
            assertTrue(TestApiServer.until(controller.get()::isFinishing));
        }
    }

    @Test
    public void aPlayerLeavingConfirmsInTheQuitDialogWhoseExitUnlocksAfterFiveSeconds() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            View page = openRoom();
            // The championship's state as the room socket hands it on: the user plays in it.
            context.onChampionshipsAction(GsonParser.getGson().fromJson(
                    "{\"data\":{\"championships_info\":{\"room_id\":\"c6\",\"user_ids\":[\"u1\"]}}}",
                    ServerActionChampionshipsActionResult.class));
            ShadowLooper.idleMainLooper();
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
