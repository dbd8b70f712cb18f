package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.dialog.BlackWarningDialog;

/** The card of a user who is not seated, as the seat view shows it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSeatRedPacketDialogTest {

    @Test
    public void blockingFromTheCardPutsTheUserOnTheLocalBlackList() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info")
                ? TestApiServer.ok("{\"id\":\"u6\",\"name\":\"Bo\",\"uid\":77,\"game\":{\"level\":3}}")
                : TestApiServer.ok("{}"))) {
            VoiceSeatRedPacketDialog card = new VoiceSeatRedPacketDialog(Robolectric.buildActivity(Activity.class).setup().get(), "u6");
            card.setPosition(-1);
            card.setNeedController(false);
            card.build().show();

            card.findViewById(R.id.tv_user_add_black_list).performClick();
            BlackWarningDialog warning = (BlackWarningDialog) ShadowDialog.getLatestDialog();
            warning.getSureButton().performClick();
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/block/add/")) {
                call = api.next();
            }
            assertEquals("/block/add/u6", call.uri);
            assertTrue(TestApiServer.until(() -> AppLifecycleDataStore.blackListManager.isBlacklisted("u6")));
        }
    }
}
