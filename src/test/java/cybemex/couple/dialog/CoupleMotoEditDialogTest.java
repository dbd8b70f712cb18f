package cybemex.couple.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.couple.R;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class CoupleMotoEditDialogTest {

    @Test
    public void aMottoOfTwentyCharactersAtMostIsSavedAndClosesTheDialog() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            CoupleLaunchData launch = new CoupleLaunchData();
            launch.coupleId = "c1";
            CoupleMotoEditDialog dialog = new CoupleMotoEditDialog(home, launch, "old");
            dialog.show();
            EditText motto = dialog.findViewById(R.id.edit_message);

            motto.setText("twenty-one characters");
            dialog.findViewById(R.id.relieve_withdraw).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(api.calls.isEmpty());
            assertTrue(dialog.isShowing());

            motto.setText("forever");
            dialog.findViewById(R.id.relieve_withdraw).performClick();
            TestApiServer.Call call = api.next();
            assertEquals("POST /couple/info/update_oath", call.method + " " + call.uri);
            assertEquals("{\"oath\":\"forever\"}", call.body);
            assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
        }
    }
}
