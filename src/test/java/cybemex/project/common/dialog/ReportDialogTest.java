package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.R;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    /** The whisper room's report: its reasons are rows of the dialog, and a tapped one goes out with the text. */
    @Test
    public void aReportGoesOutWithTheChosenReasonAndTheTextAsTyped() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer server = new TestApiServer(c -> c.uri.equals("/report/info")
                ? TestApiServer.ok("{\"report_types\":[{\"type\":\"abuse\",\"content\":\"Abuse\"},{\"type\":\"spam\",\"content\":\"Spam\"}]}")
                : room.api(c))) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(WhisperRoomMsgAdapterTest.enter(room));
            assertTrue(TestApiServer.until(() -> screen.get().getRoomContext().getWhisperUser() != null));
            screen.get().findViewById(R.id.report).performClick();
            ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
            assertEquals("Ann", ((TextView) dialog.findViewById(R.id.report_name)).getText().toString());
            assertEquals("/report/info", server.next("/report/info").uri);
            RecyclerView reasons = dialog.findViewById(R.id.report_radiogroup);
            assertTrue(TestApiServer.until(() -> reasons.getChildCount() == 2));
            TextView spam = reasons.getChildAt(1).findViewById(R.id.button);
            assertEquals("Spam", spam.getText().toString());
            spam.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Color.WHITE, ((TextView) reasons.getChildAt(1).findViewById(R.id.button)).getCurrentTextColor());

            EditText text = dialog.findViewById(R.id.report_detail_msg);
            text.setText("too short");
            dialog.findViewById(R.id.confirm).performClick();
            TestApiServer.Call early;
            for (int i = 0; i < 10 && (early = server.calls.poll(300, TimeUnit.MILLISECONDS)) != null; i++) {
                assertFalse(early.uri.startsWith("/account/report"));
            }

            text.setText("he keeps sending spam links");
            dialog.findViewById(R.id.confirm).performClick();
            TestApiServer.Call report = server.next("/account/report");
            assertEquals("/account/report", report.uri);
            JSONObject body = new JSONObject(report.body);
            assertEquals("u2", body.getString("user_id"));
            assertEquals("spam", body.getString("type"));
            assertEquals("he keeps sending spam links", body.getString("message"));

            long end = System.currentTimeMillis() + 5000;
            while (dialog.isShowing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(dialog.isShowing());
            screen.pause().stop().destroy();
        }
    }
}
