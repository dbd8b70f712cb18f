package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class WereWolfReportDialogTest {

    @Test
    public void aPlayerIsReportedForTheChosenReasonOnlyWithFifteenCharactersOfDetail() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfReportDialog dialog = new WereWolfReportDialog(room, "u7", "Wolfie");
            dialog.show();
            EditText detail = dialog.findViewById(com.calmelix.R.id.report_detail_msg);

            dialog.findViewById(com.calmelix.R.id.confirm).performClick();
            ((RadioButton) dialog.findViewById(com.calmelix.R.id.report_cheat)).setChecked(true);
            detail.setText("he sees all roles");
            dialog.findViewById(com.calmelix.R.id.confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(api.calls.isEmpty());

            detail.setText("he sees every role at night");
            dialog.findViewById(com.calmelix.R.id.confirm).performClick();
            TestApiServer.Call call = api.next();
            assertEquals("POST /account/report", call.method + " " + call.uri);
            assertTrue(call.body.startsWith("{\"user_id\":\"u7\",\"type\":\"cheat\",\"message\":\"he sees every role at night\""));
        }
    }
}
