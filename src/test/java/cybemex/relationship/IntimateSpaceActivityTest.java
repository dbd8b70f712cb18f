package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class IntimateSpaceActivityTest {

    @Test
    public void theIntimacySpaceShowsBothPartnersAndTheirDays() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"fromPhoto\":{\"name\":\"Ann\"},\"toPhoto\":{\"name\":\"Bo\"},"
                + "\"blessCount\":7,\"relationalDays\":400,\"anniversaryCount\":1,\"happyTimes\":3}"))) {
            TransportHelper.putTransportable("intimate_id", "n5");
            IntimateSpaceActivity space = Robolectric.buildActivity(IntimateSpaceActivity.class).setup().get();
            TextView right = space.findViewById(R.id.ltv_right);
            assertTrue(TestApiServer.until(() -> "Bo".contentEquals(right.getText())));
            assertEquals("Ann", ((TextView) space.findViewById(R.id.ltv_left)).getText().toString());
            assertEquals("7", ((TextView) space.findViewById(R.id.ltv_blessing)).getText().toString());
            assertEquals(space.getString(R.string.string_relationship_3), ((TextView) space.findViewById(R.id.ltv_sentiment_value)).getText().toString());
            TestApiServer.Call call = api.next();
            assertEquals("GET /nexus/detail?nexus_id=n5&is_special=false", call.method + " " + call.uri);
        }
    }
}
