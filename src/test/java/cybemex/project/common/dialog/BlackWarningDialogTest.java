package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.optimize.AppLifecycleDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlackWarningDialogTest {

    @Test
    public void confirmingTheWarningBlocksTheUserOnTheServerAndLocally() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            TestApiServer.Reply reply = new TestApiServer.Reply();
            ApiManager.showTemporaryBlackDialog(activity, "u9", true, reply);
            BlackWarningDialog dialog = (BlackWarningDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Voice temporary black confirm", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

            dialog.getSureButton().performClick();
            assertFalse(dialog.isShowing());
            assertNull(reply.error());
            assertEquals("Add into black list success", reply.result());
            assertEquals("/block/add/u9", server.next().uri);
            long end = System.currentTimeMillis() + 5000;
            while (!AppLifecycleDataStore.blackListManager.isBlacklisted("u9") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(AppLifecycleDataStore.blackListManager.isBlacklisted("u9"));
        }
    }

    @Test
    public void cancelClosesTheWarningWithoutARequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            ApiManager.showTemporaryBlackDialog(activity, "u9", true, new TestApiServer.Reply());
            BlackWarningDialog dialog = (BlackWarningDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_cancel).performClick();
            assertFalse(dialog.isShowing());
            assertNull(server.calls.poll(300, java.util.concurrent.TimeUnit.MILLISECONDS));
        }
    }
}
