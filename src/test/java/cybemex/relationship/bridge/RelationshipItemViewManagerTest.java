package cybemex.relationship.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.relationship.IntimaciesListActivity;
import cybemex.relationship.view.RelationshipItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RelationshipItemViewManagerTest {

    @Test
    public void aTappedRelationshipRowOpensTheUsersIntimaciesList() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            RelationshipItemViewManager manager = script.manager(RelationshipItemViewPackage.class, "RelationshipItemView");
            RelationshipItemView view = script.shown(manager.createViewInstance(script.themed), 300, 120);

            manager.initUserInfo(view, "{\"name\":\"Ann\",\"user_id\":\"u7\",\"level\":3,\"days\":12,"
                    + "\"relation\":{\"type\":\"friend\",\"name\":{\"zh_Hans\":\"挚友\",\"zh_Hant\":\"摯友\"}}}");
            manager.inituserId(view, "u7");
            ShadowLooper.idleMainLooper();
            assertEquals("Ann", ((TextView) view.getContentView().findViewById(R.id.tv_user_name)).getText().toString());

            view.getContentView().performClick();
            Intent started = shadowOf(script.activity).getNextStartedActivity();
            assertEquals(IntimaciesListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("u7", TransportHelper.<String>getTransport("intimacies_id"));
        }
    }
}
