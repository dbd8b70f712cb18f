package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.relationship.bean.RelationshipDetailsBean;

@RunWith(RobolectricTestRunner.class)
public class DissolutionRelationshipActivityTest {

    private static DissolutionRelationshipActivity open(int status) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RelationshipDetailsBean details = new RelationshipDetailsBean();
        details.status = status;
        DissolutionRelationshipActivity.Companion.start(host, details, "n5", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DissolutionRelationshipActivity.class, intent).setup().get();
    }

    @Test
    public void theRequesterOfAPendingDissolutionGetsForceAndWithdrawAndADissolvedOneCloses() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"status\":2,\"apply_remove_user\":\"me\",\"left_remove_time\":90000}"))) {
            DissolutionRelationshipActivity pending = open(1);
            View dissolve = pending.findViewById(R.id.relieve_relationship);
            View force = pending.findViewById(R.id.relieve_force);
            assertTrue(TestApiServer.until(() -> force.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, dissolve.getVisibility());
            assertEquals(View.VISIBLE, pending.findViewById(R.id.relieve_withdraw).getVisibility());
            TestApiServer.Call call = api.next();
            assertEquals("GET /nexus/detail?nexus_id=n5&is_special=false", call.method + " " + call.uri);
        }
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"status\":3}"))) {
            DissolutionRelationshipActivity dissolved = open(1);
            assertTrue(TestApiServer.until(dissolved::isFinishing));
        }
    }
}
