package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.view.WereWolfMatchView;

@RunWith(RobolectricTestRunner.class)
public class WerewolfMatchExitConfirmDialogTest {

    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r9\",\"pairing\":true,\"locked_positions\":[],"
            + "\"config\":{\"type\":\"werewolf\",\"room_info\":{\"owner_id\":\"u0\"}},"
            + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"enter_time\":\"1000\"},"
            + "\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1,\"enter_time\":\"2000\"}},\"observers\":{}}}";

    @Test
    public void leavingATeamMatchIsSentOnlyOnceConfirmed() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = new WereWolfRoomContext(activity, new FrameLayout(activity),
                    JsonParser.getGson().fromJson(ROOM, EnterRoomResult.class));
            // The team match view as WereWolfGameUIController shows it for a room of several players.
            WereWolfMatchView match = new WereWolfMatchView(context, 6, null);

            match.getRootView().findViewById(com.calmelix.R.id.id_werewolf_match_back).performClick();
            WerewolfMatchExitConfirmDialog cancelled = (WerewolfMatchExitConfirmDialog) ShadowDialog.getLatestDialog();
            cancelled.findViewById(com.calmelix.R.id.btn_cancel).performClick();
            assertFalse(cancelled.isShowing());
            assertEquals(List.of(), WereWolfSaveDialogTest.sent(socket, "cancel_merge"));

            match.getRootView().findViewById(com.calmelix.R.id.id_werewolf_match_back).performClick();
            WerewolfMatchExitConfirmDialog confirmed = (WerewolfMatchExitConfirmDialog) ShadowDialog.getLatestDialog();
            confirmed.getSure().performClick();
            assertFalse(confirmed.isShowing());
            assertEquals(List.of("cancel_merge {}"), WereWolfSaveDialogTest.sent(socket, "cancel_merge"));
            context.destroy();
        }
    }
}
