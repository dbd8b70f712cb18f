package cybemex.project.common.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmelix.R;
import com.garteria.RxToolKit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.event.ViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestViewManagerTest {

    private static ViewEvent.ReceiveAddFriendEvent request(String from) {
        return new ViewEvent.ReceiveAddFriendEvent(from, "name of " + from, "https://img.example/" + from + ".png").setFromType("werewolf_friend_request");
    }

    @Test
    public void friendRequestsFromTheGameShowOneAtATimeAndARefusalShowsTheNext() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AnimationViewGroup group = new AnimationViewGroup(activity);
            activity.setContentView(group);
            FriendRequestViewManager manager = group.friendRequestManager;
            ShadowLooper.idleMainLooper();

            RxToolKit.post(request("u7"));
            RxToolKit.post(request("u8"));
            RxToolKit.post(request("u7"));
            ShadowLooper.idleMainLooper();
            assertEquals("u7", manager.requestView.getUserId());
            assertTrue(group.indexOfChild(manager.requestView.getView()) >= 0);
            assertEquals(2, manager.pendingEvents.size());

            manager.requestView.getView().findViewById(R.id.id_werewolf_dialog_two_button_cancel).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("/friend/reject?friend_id=u7", api.next().uri);
            assertEquals("u8", manager.requestView.getUserId());
            assertTrue(manager.pendingEvents.isEmpty());
            assertTrue(manager.requestedUserIds.contains("u7"));
        }
    }
}
