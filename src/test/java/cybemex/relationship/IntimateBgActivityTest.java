package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garteria.transport.TransportHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class IntimateBgActivityTest {

    @Test
    public void theBackgroundsOfTheRelationshipFillTheList() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"backgrounds\":["
                + "{\"background\":\"bg1\",\"is_using\":true,\"is_can_use\":true,\"type\":\"normal\"},"
                + "{\"background\":\"bg2\",\"is_can_use\":true,\"type\":\"normal\"}]}"))) {
            TransportHelper.putTransportable("IntimateBgActivity", "n5");
            IntimateBgActivity activity = Robolectric.buildActivity(IntimateBgActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getAdapter().getItemCount() == 2));
            assertEquals("bg2", activity.getBgList().get(1).background);
            TestApiServer.Call call = api.next();
            assertEquals("GET /nexus/background/list?nexus_id=n5", call.method + " " + call.uri);
            EventBus.getDefault().unregister(activity);
        }
    }

    @Test
    public void anExpiredSessionClosesTheScreen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":1401,\"message\":\"expired\"}")) {
            TransportHelper.putTransportable("IntimateBgActivity", "n5");
            IntimateBgActivity activity = Robolectric.buildActivity(IntimateBgActivity.class).setup().get();
            assertTrue(TestApiServer.until(activity::isFinishing));
            EventBus.getDefault().unregister(activity);
        }
    }
}
