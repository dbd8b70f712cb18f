package cybemex.project.common.bridge.namedecorview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.view.RnPageAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DecorViewManagerTest {

    @Test
    public void aNameDecorShowsTheDecorImageAndAFullProfileDecorThePageAnimation() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            DecorViewManager manager = script.manager(DecorViewPackage.class, "DecorCommonView");
            RnPageAnimationView view = script.shown(manager.createViewInstance(script.themed), 60, 60);

            manager.decorJson(view, "{\"type\":\"name\",\"decor\":\"gold\"}");
            ShadowLooper.idleMainLooper();
            assertEquals(1, view.getChildCount());
            assertTrue(view.getChildAt(0) == view.decorImageView);
            assertTrue(api.next().uri.startsWith("/all_decor/common/res?decor_type=pendant_effect"));

            manager.decorJson(view, "{\"type\":\"full_profile\",\"decor\":\"stars\"}");
            ShadowLooper.idleMainLooper();
            assertEquals(1, view.getChildCount());
            assertTrue(view.getChildAt(0) == view.pageAnimationView);
            assertEquals("stars", view.pageAnimationView.currentEffect);
        }
    }
}
