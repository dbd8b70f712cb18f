package cybemex.project.voice.dj.fragmentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoInteractionFragmentDialogTest {

    @Test
    public void theLobbysMoneyAnswerShowsTheGoldAndDim() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DiscoInteractionFragmentDialog dialog = new DiscoInteractionFragmentDialog();
            dialog.show(activity.getSupportFragmentManager(), "disco_interaction");
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(lobby.awaitFrame("user_money_changed"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":120,\"gold\":7}}}"));
            TextView gold = dialog.getView().findViewById(R.id.tv_gold);
            assertTrue(TestApiServer.until(() -> "7".contentEquals(gold.getText())));
            assertEquals("120", ((TextView) dialog.getView().findViewById(R.id.tv_dim)).getText().toString());
        }
    }
}
