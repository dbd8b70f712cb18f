package cybemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.voice.activity.VoiceSlideActivity;

@RunWith(RobolectricTestRunner.class)
public class EnterRoomMangerTest {

    @Test
    public void aRoomAskedForByEventIsLookedUpAndEnteredWithTheServersAddressAndTheKnownPassword() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"type\":\"audio\",\"room_id\":\"r1\",\"server\":\"ws://127.0.0.1:1/room\",\"password_needed\":true,\"title\":\"Chill\"}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            EnterRoomManger manager = new EnterRoomManger(activity);
            EnterRoomPayload payload = new EnterRoomPayload();
            payload.roomId = "r1";
            payload.password = "1234";
            manager.enterRoomByEvent(payload);

            assertTrue(TestApiServer.until(() -> manager.pendingPayload == null));
            Intent room = shadowOf(activity).getNextStartedActivity();
            assertEquals(VoiceSlideActivity.class.getName(), room.getComponent().getClassName());
            assertEquals("1234", IntentDataHelper.getRoomPassword(room));
            EnterRoomPayload entered = IntentDataHelper.getEnterRoomPayload(room);
            assertEquals("ws://127.0.0.1:1/room", entered.socketUrl);
            assertEquals("Chill", entered.title);
            assertEquals("audio", GlobalUserState.getGlobalState().getCurGameType());
            assertNull(manager.getPasswordDialog());
            TestApiServer.Call call = api.next();
            assertEquals("POST /server/get", call.method + " " + call.uri);
            assertTrue(call.body.contains("\"room_id\":\"r1\""));
        }
    }

    @Test
    public void anInterruptedEntryForgetsTheRoomAndRestoresTheGameState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnterRoomManger manager = new EnterRoomManger(activity);
        manager.pendingPayload = new EnterRoomPayload();
        manager.setCurrentGameType("werewolf");
        GlobalUserState.getGlobalState().setGaming(true);
        GlobalUserState.getGlobalState().setCurGameType("audio");
        manager.onInterrupt();
        assertNull(manager.pendingPayload);
        assertFalse(GlobalUserState.getGlobalState().isGaming());
        assertEquals("werewolf", GlobalUserState.getGlobalState().getCurGameType());
    }
}
