package cybemex.project.chat.bless;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.R;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.TestApiServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlessSendConfirmDialogTest {

    /** The card being composed, as the script's ACTION_SET_BLESS_CONFIG hands it over. */
    private static BlessCardActivity compose() {
        ConversationMsg.Data data = new ConversationMsg.Data();
        data.fromRnSend = true;
        data.params = new ConversationMsg.Data.Params();
        data.params.event_id = "e5";
        data.params.theme_type = "t1";
        data.attrs = new HashMap<>();
        data.attrs.put("USER_ID", "u2");
        data.attrs.put("USER_NAME", "Ann");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BlessCardActivity.Companion.start(chat, data);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(BlessCardActivity.class, intent).setup().get();
    }

    private static Dialog askToSend(BlessCardActivity card) {
        card.findViewById(R.id.send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BlessSendConfirmDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static TestApiServer.Call commit(TestApiServer api) {
        return api.calls.stream().filter(c -> c.uri.contains("action=bless_commit")).findFirst().orElse(null);
    }

    @Test
    public void cancelSendsNothingAndConfirmCommitsTheCardWithItsWords() throws Exception {
        // The app's start-up: the card's frame reads the effects' manifests.
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            BlessCardActivity card = compose();
            card.sendTextView.setText("Cheers");

            Dialog first = askToSend(card);
            first.findViewById(R.id.btn_cancel).performClick();
            assertFalse(first.isShowing());
            Thread.sleep(600);
            assertNull(commit(api));

            askToSend(card).findViewById(R.id.btn_sure).performClick();
            assertTrue(TestApiServer.until(() -> commit(api) != null));
            assertTrue(commit(api).uri.startsWith(
                    "/activity/operator?type=birthday&action=bless_commit&event_id=e5&theme_type=t1&words=Cheers&send_time_str="));
            assertTrue(TestApiServer.until(card::isFinishing));
        }
    }
}
