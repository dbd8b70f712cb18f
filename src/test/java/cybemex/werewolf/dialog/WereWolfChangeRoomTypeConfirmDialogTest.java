package cybemex.werewolf.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfChangeRoomTypeConfirmDialogTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
        MainApplication.instance.initialized = true;
    }

    /** Before the application's start has finished, a type change asks first. */
    @Test
    public void theOwnerAloneChangesTheRoomTypeOnceHeConfirms() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/werewolf/room_types")
                ? "{\"werewolf_room_types\":[{\"name\":\"Simple\",\"level\":\"simple\",\"child_type\":\"\"},{\"name\":\"Standard\",\"level\":\"standard\",\"child_type\":\"\"}]}" : "{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "update_config",
                    "{\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u1\",\"password\":\"\"}}}");
            WereWolfRoomPasswordDialogTest.openSettings(game);
            assertTrue(TestApiServer.until(() -> game.getWereWolfGameContext().getWereWolfRoomTypeInfo() != null));
            game.getSupportFragmentManager().popBackStackImmediate();
            assertTrue(TestApiServer.until(() -> MainApplication.instance.initialized));
            MainApplication.instance.initialized = false;

            WereWolfRoomPasswordDialogTest.openSettings(game).requireView().findViewById(com.calmelix.R.id.room_type).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView types = ((RoomActionSheetDialog) ShadowDialog.getLatestDialog()).findViewById(com.calmelix.R.id.recycler_view);
            types.findViewHolderForAdapterPosition(1).itemView.performClick();
            ShadowLooper.idleMainLooper();
            WereWolfChangeRoomTypeConfirmDialog confirm = (WereWolfChangeRoomTypeConfirmDialog) ShadowDialog.getLatestDialog();
            assertFalse(socket.sent.toString(), socket.sent.stream().anyMatch(sent -> sent.startsWith("update_room_type")));

            confirm.getTwoButtonRight().performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(confirm.isShowing());
            assertTrue(socket.sent.toString(), socket.sent.contains("update_room_type {\"type\":\"standard\",\"child_type\":\"\"}"));
        }
    }
}
