package cybemex.relationship.dailogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.relationship.IntimateSpaceActivity;
import cybemex.relationship.R;

@RunWith(RobolectricTestRunner.class)
public class RelationshipBlessingsListDailogFragmentTest {

    @Test
    public void theIntimacysBlessingsAreListedAndANewBlessingOpensTheGiftScreenForIt() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/nexus/gift/list")
                ? (call.uri.contains("skip=0") ? "{\"datas\":[{},{}]}" : "{\"datas\":[]}") : "{\"fromPhoto\":{\"name\":\"Ann\"},\"toPhoto\":{\"name\":\"Bo\"},\"blessCount\":2}"))) {
            // The app's start-up: the lists read the relationship manifest.
            com.quavonor.MainActivity.runStartup(MainApplication.instance);
            TransportHelper.putTransportable("intimate_id", "n5");
            IntimateSpaceActivity space = Robolectric.buildActivity(IntimateSpaceActivity.class).setup().get();
            space.findViewById(R.id.ltv_blessing).performClick();
            ShadowLooper.idleMainLooper();
            RelationshipBlessingsListDailogFragment blessings = (RelationshipBlessingsListDailogFragment)
                    space.getSupportFragmentManager().findFragmentByTag("RelationshipBlessingsListDailogFragment");
            assertTrue(TestApiServer.until(() -> blessings.dataList.size() == 2));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/nexus/gift/list?nexus_id=n5&skip=0&limit=20")));

            blessings.requireView().findViewById(R.id.ltv_send_blessings).performClick();
            Intent gifts = shadowOf(space).getNextStartedActivity();
            assertEquals(ExhibitionsActivity.class.getName(), gifts.getComponent().getClassName());
            assertEquals("n5", gifts.getStringExtra("GIFT_TO_COUPLE"));
        }
    }
}
