package cybemex.project.whisperroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.R;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class WhisperReportDialogTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aReportNeedsFifteenCharactersAndGoesOutWithTheDefaultTypeWhenNoReasonsLoad() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.equals("/report/info")
                ? "{\"code\":5000,\"message\":\"busy\"}" : room.api(call))) {
            // No view of the first commit opens this dialog; it is shown over the entered room.
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(WhisperRoomMsgAdapterTest.enter(room));
            WhisperReportDialog dialog = new WhisperReportDialog(screen.get(), screen.get().getRoomContext(), "u2");
            dialog.show();
            await(() -> api.calls.stream().anyMatch(c -> c.uri.equals("/report/info")));
            ShadowLooper.idleMainLooper();
            assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.report_reason_container)).getChildCount());

            EditText text = dialog.findViewById(R.id.report_reasons);
            text.setText("too     short   ");
            dialog.findViewById(R.id.btn_yes).performClick();
            text.setText("sends links to other apps");
            dialog.findViewById(R.id.btn_yes).performClick();
            await(() -> !dialog.isShowing());

            List<TestApiServer.Call> reports = api.calls.stream().filter(c -> c.uri.equals("/account/report")).collect(Collectors.toList());
            assertEquals(1, reports.size());
            JSONObject report = new JSONObject(reports.get(0).body);
            assertEquals("u2", report.getString("user_id"));
            assertEquals("others", report.getString("type"));
            assertEquals("sends links to other apps", report.getString("message"));
            assertFalse(dialog.isShowing());
            screen.pause().stop().destroy();
        }
    }
}
