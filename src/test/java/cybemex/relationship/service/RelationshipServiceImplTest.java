package cybemex.relationship.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.relationship.IntimaciesListActivity;

@RunWith(RobolectricTestRunner.class)
public class RelationshipServiceImplTest {

    @Test
    public void ownIntimaciesOpenAsAGridWithSpecialOnesFirstAndTheMoreButton() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"total\":2,\"datas\":["
                + "{\"user_id\":\"u1\",\"name\":\"Ann\",\"is_special\":true},{\"user_id\":\"u2\",\"name\":\"Bo\"}]}"))) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            new RelationshipServiceImpl().openRelationshipDialog(host, "me");
            IntimaciesListActivity list = Robolectric.buildActivity(IntimaciesListActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();

            assertEquals(View.VISIBLE, list.moreButton.getVisibility());
            assertTrue(TestApiServer.until(() -> list.getAdapter() != null && list.getAdapter().getItems().size() == 2));
            assertEquals(1, list.getSpanLimit());
            assertTrue(list.isEnd());
            TestApiServer.Call call = api.next();
            assertEquals("GET /nexus/list?user_id=me&skip=0&limit=20", call.method + " " + call.uri);
        }
    }
}
