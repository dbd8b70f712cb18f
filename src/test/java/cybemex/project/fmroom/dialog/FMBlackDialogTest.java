package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMBlackDialogTest {

    @Test
    public void masterKicksAUserOutOrBlocksThemWhenTicked() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            FMRoomActivityTest.enterFmRoom(socket);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            FMBlackDialog kick = new FMBlackDialog(activity, "u2");
            kick.show();
            TestApiServer.Call info = api.next();
            while (!info.uri.equals("/user/info")) {
                info = api.next();
            }
            assertEquals("u2", new JSONObject(info.body).getString("user_id"));
            kick.findViewById(R.id.btn_sure).performClick();
            assertFalse(kick.isShowing());

            FMBlackDialog block = new FMBlackDialog(activity, "u3");
            block.show();
            block.findViewById(R.id.add_black).performClick();
            block.findViewById(R.id.btn_sure).performClick();
            assertEquals("[kick_out {\"uid\":\"u2\"}, kick_out {\"uid\":\"u3\",\"block\":1}]", socket.sent.toString());
        }
    }
}
