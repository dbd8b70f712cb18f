package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.spyroom.SpyRoomContext;
import cybemex.project.spyroom.SpyRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class SpyRoomAddFriendDialogTest {

    private static void awaitClosed(SpyRoomAddFriendDialog dialog) throws InterruptedException {
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aFriendRequestIsMarkedHandledWhenShownAndAnsweredThroughTheApi() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            SpyRoomContext context = SpyRoomContextTest.enterSpyRoom();
            context.startProcess();
            SpyRoomContextTest.receive(context, "add_friend", "{\"user_id\":\"u2\"}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            SpyRoomAddFriendDialog accept = new SpyRoomAddFriendDialog(activity, "u2");
            accept.show();
            assertTrue(context.getDatasource().getAddFriendIds().get(0).isHandle);
            accept.findViewById(R.id.btn_sure).performClick();
            awaitClosed(accept);
            assertFalse(accept.isShowing());

            SpyRoomAddFriendDialog refuse = new SpyRoomAddFriendDialog(activity, "u3");
            refuse.show();
            refuse.findViewById(R.id.btn_cancel).performClick();
            awaitClosed(refuse);
            assertFalse(refuse.isShowing());
            assertTrue(api.calls.stream().anyMatch(c -> c.uri.equals("/friend/accept?friend_id=u2")));
            assertTrue(api.calls.stream().anyMatch(c -> c.uri.equals("/friend/reject?friend_id=u3")));
            context.destroy();
        }
    }
}
