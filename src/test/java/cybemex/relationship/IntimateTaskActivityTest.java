package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModuleTest;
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

    @Test
    public void aReplyWithoutATaskListShowsTheEmptyState() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            TransportHelper.putTransportable("IntimateTaskActivity", "n5");
            IntimateTaskActivity activity = Robolectric.buildActivity(IntimateTaskActivity.class).setup().get();
            RelationshipTaskDailogFragment dialog = (RelationshipTaskDailogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("voice_on_relationship_task");
            // the empty text is visible from the layout on, so the reply's handling is waited for
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/nexus/task/list"))
                    && NativeJSModuleTest.requestsDone()));
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, dialog.getNoDataText().getVisibility());
            assertEquals(0, dialog.getTaskAdapter().getItemCount());
        }
    }
}
