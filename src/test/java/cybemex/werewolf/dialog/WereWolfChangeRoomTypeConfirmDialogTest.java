package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfChangeRoomTypeConfirmDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
        MainApplication.instance.initialized = true;
    }

    /** Before the application's start has finished, a type change asks first. */
    @Test
    public void theOwnerAloneChangesTheRoomTypeOnceHeConfirms() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/werewolf/room_types") ? TestApiServer.ok(
                     "{\"werewolf_room_types\":[{\"name\":\"Simple\",\"level\":\"simple\",\"child_type\":\"\"},{\"name\":\"Standard\",\"level\":\"standard\",\"child_type\":\"\"}]}")
                     : room.api(call))) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
            WereWolfRoomPasswordDialogTest.push(room, "update_config", "{\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u1\",\"password\":\"\"}}}",
                    () -> "u1".equals(game.getWereWolfGameContext().getRoomConfig().room_info.owner_id));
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
            assertEquals(List.of(), WereWolfSaveDialogTest.sent(room, "update_room_type"));

            confirm.getTwoButtonRight().performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(confirm.isShowing());
            assertEquals("{\"type\":\"standard\",\"child_type\":\"\"}", room.sent("update_room_type").toString());
        }
    }
}
