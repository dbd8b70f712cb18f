package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.relationship.dailogfragment.RelationshipTaskDailogFragment;

@RunWith(RobolectricTestRunner.class)
public class IntimateTaskActivityTest {

    @Test
    public void theTasksOfTheRelationshipAreListed() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"list\":["
                + "{\"task_key\":\"t1\",\"now_value\":1,\"status\":0,\"task_info\":{\"name\":\"Chat\"}},"
                + "{\"task_key\":\"t2\",\"now_value\":3,\"status\":1,\"task_info\":{\"name\":\"Gift\"}}]}"))) {
            TransportHelper.putTransportable("IntimateTaskActivity", "n5");
            IntimateTaskActivity activity = Robolectric.buildActivity(IntimateTaskActivity.class).setup().get();
            RelationshipTaskDailogFragment dialog = (RelationshipTaskDailogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("voice_on_relationship_task");
            assertTrue(TestApiServer.until(() -> dialog.getTaskAdapter() != null && dialog.getTaskAdapter().getItemCount() == 2));
            assertEquals("t2", dialog.getTaskList().get(1).task_key);
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/nexus/task/list")) {
                call = api.next(); // the relationship config is fetched first
            }
            assertEquals("POST /nexus/task/list", call.method + " " + call.uri);
            assertTrue(call.body, call.body.contains("\"nexus_id\":\"n5\""));
        }
    }
}
