package cybemex.project.common.bridge.familydecorview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.view.FamilyDecorView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FamilyDecorViewManagerTest {

    @Test
    public void aFamilyBadgeStartsLoadingAndAsksForTheBadgesItLacks() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            FamilyDecorViewManager manager = script.manager(FamilyDecorViewPackage.class, "FamilyDecorView");
            FamilyDecorView.FamilyDecorateImageView view = script.shown(manager.createViewInstance(script.themed), 60, 60);

            manager.setDecor(view, "badge1");
            ShadowLooper.idleMainLooper();

            assertEquals(Arrays.asList("loadStart"), script.events);
            assertTrue(api.next().uri.startsWith("/group_decor/info_list?main_type=group_avatar"));
        }
    }
}
