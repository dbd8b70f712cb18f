package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class IntimateRelEffectActivityTest {

    @Test
    public void theRelationshipsEffectsAreListedForItsDressUp() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"list\":[{\"res_type\":\"wing\",\"is_using\":true},{\"res_type\":\"halo\",\"is_can_use\":true}]}"))) {
            TransportHelper.putTransportable("IntimateRelEffectActivity", "n5");
            IntimateRelEffectActivity effects = Robolectric.buildActivity(IntimateRelEffectActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> effects.getAdapter().getItemCount() == 2));
            TestApiServer.Call call = api.next();
            assertEquals("GET /rel_sys/rel_effect/list_by_rel_id?rel_id=n5", call.method + " " + call.uri);
        }
    }
}
