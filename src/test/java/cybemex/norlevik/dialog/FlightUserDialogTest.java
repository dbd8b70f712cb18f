package cybemex.norlevik.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nornedex.GlobalUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.norlevik.activity.NorleVikActivityTest;
import cybemex.project.voice.event.VoiceEvent;

@RunWith(RobolectricTestRunner.class)
public class FlightUserDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aTappedPlayersCardLoadsHimAndSendsAFriendRequest() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info")
                     ? TestApiServer.ok("{\"id\":\"u5\",\"name\":\"Ann\",\"is_friend\":false,\"avatar_box\":{}}") : server.api(call))) {
            NorleVikActivity room = NorleVikActivityTest.enter(server);
            EventBus.getDefault().post(new VoiceEvent.EventWithPosition("u5", 1));
            FlightUserDialog card = (FlightUserDialog) ShadowDialog.getLatestDialog();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/user/info") && call.method.equals("POST")
                    && call.body.contains("\"user_id\":\"u5\""))));
            TextView name = card.findViewById(com.norlevik.R.id.user_name);
            assertTrue(TestApiServer.until(() -> "Ann".contentEquals(name.getText())));

            card.findViewById(com.norlevik.R.id.add_friend).performClick();
            assertFalse(card.isShowing());
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/friend/add"))));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.startsWith("/friend/add") && call.body.contains("\"friend_id\":\"u5\"")));
            room.exitRoom();
        }
    }
}
