package cybemex.project.dialog.graffiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraffitiDialogTest {

    @Test
    public void theLobbysMoneyAnswerShowsTheGoldAndDim() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GraffitiDialog dialog = new GraffitiDialog(activity, activity, "u2", 0);
            dialog.show();

            assertNotNull(lobby.awaitFrame("user_money_changed"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":35,\"gold\":12}}}"));
            TextView gold = dialog.findViewById(R.id.tv_gold);
            assertTrue(TestApiServer.until(() -> "12".contentEquals(gold.getText())));
            assertEquals("35", ((TextView) dialog.findViewById(R.id.tv_dim)).getText().toString());
        }
    }
}
