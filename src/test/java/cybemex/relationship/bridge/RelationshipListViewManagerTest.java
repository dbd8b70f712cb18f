package cybemex.relationship.bridge;

import static org.junit.Assert.assertEquals;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.relationship.view.RelationshipListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RelationshipListViewManagerTest {

    private static String item(String id) {
        return "{\"name\":\"" + id + "\",\"user_id\":\"" + id + "\",\"level\":1,\"days\":2,"
                + "\"relation\":{\"type\":\"friend\",\"name\":{\"zh_Hans\":\"挚友\",\"zh_Hant\":\"摯友\"}}}";
    }

    @Test
    public void threeRelationshipsMakeTwoPagesAndThePageTellsTheScriptWhichPageShows() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            RelationshipListViewManager manager = script.manager(RelationshipListViewPackage.class, "RelationshipListView");
            RelationshipListView view = script.shown(manager.createViewInstance(script.themed), 600, 200);

            manager.initUserId(view, "u7");
            manager.initData(view, "{\"carousel_duration\":3,\"datas\":[" + item("a") + "," + item("b") + "," + item("c") + "]}");
            ShadowLooper.idleMainLooper();

            assertEquals(3, view.getAdapter().getItems().size());
            assertEquals(2, view.getPageCount());
            assertEquals(3, view.getCarouselDuration());
            assertEquals(Arrays.asList("onPageChange"), script.events);

            manager.initData(view, "not json");
            assertEquals(3, view.getAdapter().getItems().size());
        }
    }
}
