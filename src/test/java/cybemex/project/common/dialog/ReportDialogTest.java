package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.R;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void aReportGoesOutWithTheChosenReasonAndTheTextWithoutSpaces() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (TestApiServer server = new TestApiServer(c -> c.uri.equals("/report/info")
                ? TestApiServer.ok("{\"report_types\":[{\"type\":\"abuse\"},{\"type\":\"spam\"}]}")
                : TestApiServer.ok("{}"))) {
            ReportDialog dialog = new ReportDialog(activity, "u7", "Bob");
            dialog.show();
            assertEquals("Bob", ((TextView) dialog.findViewById(R.id.report_name)).getText().toString());
            assertEquals("/report/info", server.next().uri);
            long end = System.currentTimeMillis() + 5000;
            do {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            } while (dialog.data.size() < 2 && System.currentTimeMillis() < end);

            dialog.selectReportType(1);
            EditText text = dialog.findViewById(R.id.report_detail_msg);
            text.setText("too short");
            dialog.findViewById(R.id.confirm).performClick();
            assertNull(server.calls.poll(300, TimeUnit.MILLISECONDS));

            text.setText("he keeps sending spam links");
            dialog.findViewById(R.id.confirm).performClick();
            TestApiServer.Call report = server.next();
            assertEquals("/account/report", report.uri);
            JSONObject body = new JSONObject(report.body);
            assertEquals("u7", body.getString("user_id"));
            assertEquals("spam", body.getString("type"));
            assertEquals("hekeepssendingspamlinks", body.getString("message"));

            end = System.currentTimeMillis() + 5000;
            while (dialog.isShowing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(dialog.isShowing());
        }
    }
}
