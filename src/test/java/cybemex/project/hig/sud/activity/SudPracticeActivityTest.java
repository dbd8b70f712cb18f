package cybemex.project.hig.sud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;
import cybemex.project.voice.event.VoiceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SudPracticeActivityTest {

    @Test
    public void anEnteredPracticeRoomOpensAndARoomExitClosesIt() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            EnterRoomResult result = TestRooms.entered("sud_train", "p3", "{\"player_count\":6}");
            RoomSocketContextImpl socket = TestRooms.socket("sud_train");
            // As the room entry does for "sud_train": the context joins the room socket and travels under the screen's name.
            SudPracticeContextImpl context = new SudPracticeContextImpl(socket, result, true);
            socket.roomContexts.put("sud_train", context);
            TransportHelper.putTransportable("SudPracticeActivity", context);
            ActivityController<SudPracticeActivity> controller = Robolectric.buildActivity(SudPracticeActivity.class).setup();
            SudPracticeActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertEquals("sud_train", GlobalUserState.getGlobalState().getCurGameType());

            // The room exit event, as EventBus hands it to the screen (other screens of earlier tests may still listen).
            activity.onEvent(new VoiceEvent.VoiceRoomExitEvent());
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
