package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.R;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageDialogTest {

    @Test
    public void aRoomThatMayNotBePlayedNowShowsTheServersNoticeAndClosingItEndsTheLaunch() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/server/get")
                ? "{\"code\":1009,\"message\":\"Rooms are closed at night\",\"data\":{}}" : TestApiServer.ok("{}"))) {
            com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            RoomLaunchActivity.startWithIntentType(home, "TYPE_ENTER_ROOM_FROM_RN", EnterRoomPayload.CreateSimplePayload("r42", "", ""));
            ActivityController<RoomLaunchActivity> controller = Robolectric.buildActivity(RoomLaunchActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            RoomLaunchActivity launch = controller.get();
            try {
                // the lobby gives no answer, so the launch asks the API two seconds later
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof SystemMessageDialog));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals(MessageUtils.getString(R.string.system_hint_dialog_title_noplay),
                        ((TextView) dialog.findViewById(R.id.system_dialog_title)).getText().toString());
                assertEquals("Rooms are closed at night", ((TextView) dialog.findViewById(R.id.system_dialog_msg)).getText().toString());
                assertFalse(launch.isFinishing());

                dialog.findViewById(R.id.system_dialog_button).performClick();
                assertFalse(dialog.isShowing());
                assertTrue(launch.isFinishing());
            } finally {
                controller.pause().stop().destroy();
            }
        }
    }
}
