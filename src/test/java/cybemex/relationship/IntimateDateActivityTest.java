package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.relationship.dailogfragment.RelationshipMemorabiliaDailogFragment;

@RunWith(RobolectricTestRunner.class)
public class IntimateDateActivityTest {

    @Test
    public void theMajorEventsOfTheRelationshipAreListedFromTheFirstPage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"skip\":0,\"limit\":20,\"list\":["
                + "{\"send_user_name\":\"Ann\",\"type\":\"gift\",\"msg\":\"a rose\",\"view_date\":\"2024-01-01\"},"
                + "{\"send_user_name\":\"Bo\",\"type\":\"level\",\"msg\":\"level 2\",\"view_date\":\"2024-02-01\"}]}"))) {
            TransportHelper.putTransportable("IntimateDateActivity", "n5");
            IntimateDateActivity activity = Robolectric.buildActivity(IntimateDateActivity.class).setup().get();
            RelationshipMemorabiliaDailogFragment dialog = (RelationshipMemorabiliaDailogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("voice_on_relationship_memorabilia");
            assertTrue(TestApiServer.until(() -> dialog.getMemorabiliaAdapter() != null && dialog.getMemorabiliaAdapter().getItemCount() == 2));
            assertEquals("level 2", dialog.getMemorabiliaList().get(1).msg);
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/nexus/task/important_log")) {
                call = api.next(); // the relationship config is fetched first
            }
            assertTrue(call.uri, call.uri.startsWith("/nexus/task/important_log?nexus_id=n5&skip=0&limit="));
        }
    }
}
