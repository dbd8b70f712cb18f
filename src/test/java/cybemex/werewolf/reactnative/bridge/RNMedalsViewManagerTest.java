package cybemex.werewolf.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.view.FlowLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RNMedalsViewManagerTest {

    @Test
    public void medalsTheAppLacksAreFetchedThenShownTheirHeightGoesBackToThePageAndATapOpensTheMedalList() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/animate_role/res/android")
                ? TestApiServer.ok("{\"rev\":5,\"list\":[{\"type\":\"sheriff\",\"animate\":{\"width\":180,\"height\":70,\"repeatFrames\":[]}}]}")
                : TestApiServer.ok("{}"))) {
            EffectsMainFestManager.aManager.init(RuntimeEnvironment.getApplication());
            ScriptSide script = new ScriptSide();
            RNMedalsViewManager manager = script.manager(RNMedalsViewPackage.class, "RNMedalsView");
            RNMedalsView view = script.shown(manager.createViewInstance(script.themed), 600, 100);
            String medals = "{\"width\":230,\"titles\":[{\"type\":\"sheriff\",\"text\":\"Sheriff\"}]}";

            manager.initMedals(view, medals);
            ShadowLooper.idleMainLooper();
            assertTrue(api.next().uri.startsWith("/animate_role/res/android?rev="));
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.FindMedalEffectManiFestItem("sheriff") != null));
            assertEquals(Arrays.asList("checkMedalsEvent"), script.events);

            manager.initMedals(view, medals);
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList("checkMedalsEvent", "checkMedalsEvent"), script.events);

            ((FlowLayout.FlowLayoutScroll) view.medalsLayout.getChildAt(0)).getFlowLayoutInner().getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(script.activity.getSupportFragmentManager().findFragmentByTag("medal_list"));
        }
    }
}
