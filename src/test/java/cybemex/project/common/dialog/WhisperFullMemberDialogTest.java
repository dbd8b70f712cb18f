package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.R;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WhisperFullMemberDialogTest {

    /** The lobby gives no answer, so the launch asks the API for the room's server two seconds later. */
    private static void awaitFullRoom(RoomLaunchActivity launch) throws Exception {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(TestApiServer.until(() -> launch.whisperDialog != null && launch.whisperDialog.isShowing()));
    }

    @Test
    public void aFullWhisperRoomOffersToGoBackWhichRevertsTheTransferAndAsksAgainOrToLeave() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/server/get")
                ? "{\"code\":1200,\"message\":\"The whisper room is full\",\"data\":{}}" : TestApiServer.ok("{}"))) {
            com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            RoomLaunchActivity.startWithIntentType(home, "TYPE_ENTER_ROOM_FROM_RN", EnterRoomPayload.CreateSimplePayload("r42", "", ""));
            ActivityController<RoomLaunchActivity> controller = Robolectric.buildActivity(RoomLaunchActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            RoomLaunchActivity launch = controller.get();
            try {
                awaitFullRoom(launch);
                WhisperFullMemberDialog dialog = launch.whisperDialog;
                dialog.findViewById(R.id.btn_yes).performClick();
                assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/room/revertTransfer"))));
                assertEquals("r42", new JSONObject(api.calls.stream().filter(call -> call.uri.equals("/room/revertTransfer"))
                        .findFirst().get().body).getString("room_id"));
                assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
                assertFalse(launch.isFinishing());

                // the room is still full when asked again: this time the user leaves
                awaitFullRoom(launch);
                assertEquals(2, api.calls.stream().filter(call -> call.uri.equals("/server/get")).count());
                launch.whisperDialog.findViewById(R.id.close).performClick();
                assertTrue(launch.isFinishing());
            } finally {
                controller.pause().stop().destroy();
            }
        }
    }
}
