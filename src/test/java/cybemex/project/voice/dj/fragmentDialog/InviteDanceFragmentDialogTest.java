package cybemex.project.voice.dj.fragmentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.model.ServerMessageEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteDanceFragmentDialogTest {

    @Test
    public void theMoneyAnswerSetsTheDimBalanceThatTheDanceCostIsCheckedAgainst() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            InviteDanceFragmentDialog dialog = new InviteDanceFragmentDialog();
            dialog.show(activity.getSupportFragmentManager(), "invite_dance");
            shadowOf(Looper.getMainLooper()).idle();

            // The dialog asks the lobby for the user's money; the lobby's answer reaches its handler.
            assertNotNull(lobby.awaitFrame("user_money_changed"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":120,\"gold\":7}}}"));
            assertTrue(TestApiServer.until(() -> dialog.getBalance() == 120L));
            assertEquals("120", dialog.tvDim.getText().toString());

            // A message without money leaves the balance as it is. A handler added after the
            // dialog's hears each message once the dialog's has handed it on.
            CountDownLatch heard = new CountDownLatch(1);
            GlobalSocketEngine.INSTANCE.addHandler(new DefaultGlobalSocketHandler() {
                @Override
                public void onServerMessageEvent(ServerMessageEvent event) {
                    heard.countDown();
                }
            });
            lobby.push("notify_server", new JSONObject("{\"type\":\"solo_hall\",\"data\":{}}"));
            assertTrue(heard.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(120L, dialog.getBalance());
        }
    }
}
