package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreeFriendRequestDialogTest {

    @Test
    public void acceptAndRejectEachSendTheirAnswerForTheRequesterAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            AgreeFriendRequestDialog dialog = new AgreeFriendRequestDialog(activity, "u7");
            dialog.show();
            dialog.findViewById(R.id.tv_accept).performClick();
            assertEquals("/friend/accept?friend_id=u7", server.next().uri);
            assertFalse(dialog.isShowing());

            AgreeFriendRequestDialog again = new AgreeFriendRequestDialog(activity, "u8");
            again.show();
            again.findViewById(R.id.tv_reject).performClick();
            assertEquals("/friend/reject?friend_id=u8", server.next().uri);
            assertFalse(again.isShowing());
        }
    }
}
