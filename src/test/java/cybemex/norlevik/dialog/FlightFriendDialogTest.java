package cybemex.norlevik.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.norlevik.activity.NorleVikActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FlightFriendDialogTest {

    @Test
    public void aFriendRequestInTheFlightRoomIsAcceptedFromItsDialog() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/user/info")
                     ? TestApiServer.ok("{\"id\":\"u5\",\"name\":\"Kim\",\"game\":{\"level\":3}}") : server.api(call))) {
            NorleVikActivity room = NorleVikActivityTest.enter(server);

            // The server hands on u5's friend request through the room socket.
            server.push("add_friend", new JSONObject().put("user_id", "u5"));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof FlightFriendDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // the requester's name, from their user info
            assertTrue(TestApiServer.until(() -> TestRooms.shows(dialog.getWindow().getDecorView(), "Kim")));
            dialog.findViewById(com.norlevik.R.id.btn_sure).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/friend/accept"))));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/friend/accept?friend_id=u5")));
            assertFalse(dialog.isShowing());
            room.exitRoom();
        }
    }
}
