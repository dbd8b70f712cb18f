package cybemex.project.common.bridge.vipNameViewPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorEffectManager;
import cybemex.project.common.view.VipNameView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VipNameViewManagerTest {

    @After
    public void tearDown() {
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        if (manager.mShimmerDecorManifestHolder != null) {
            manager.removeShimmerDecorManifest();
            manager.removeShimmerDecorVersion();
            manager.mShimmerDecorManifestHolder.clear();
        }
        ShimmerDecorEffectManager.isInitialized = false;
    }

    @Test
    public void theVipNameShowsItsTextInItsColourAndShimmersUntilTheEffectIsCleared() {
        ScriptSide script = new ScriptSide();
        VipNameViewManager manager = script.manager(VipNameViewPackage.class, "RNShimmerLabel");
        VipNameView view = script.shown(manager.createViewInstance(script.themed), 200, 40);

        manager.setText(view, "Ann");
        manager.setStyle(view, "{\"fontSize\":20,\"color\":\"ff0000\"}");
        manager.setNameEffect(view, "00ff00");
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertNotNull(view.getPaint().getShader());

        manager.setNameEffect(view, "");
        ShadowLooper.idleMainLooper();
        assertNull(view.getPaint().getShader());
    }

    /** Native graphics show the screen's window, so the name's blink runs as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBlinkingNameEffectClearedWhileTheNameIsDimmedLeavesTheNameOpaque() throws Exception {
        // The app's start-up opens the effect stores.
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/all_decor/common/res?decor_type=name_effect")
                ? TestApiServer.ok("{\"rev\":2,\"name_effects\":[{\"name_effect_type\":\"gold\","
                        + "\"animate\":{\"blink\":true,\"width\":40,\"speed\":1,\"colors\":[\"ffd700\",\"ffffff\"]}}]}")
                : TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            VipNameViewManager manager = script.manager(VipNameViewPackage.class, "RNShimmerLabel");
            VipNameView view = script.shown(manager.createViewInstance(script.themed), 200, 40);
            manager.setText(view, "Ann");

            // The effect is not known yet: the name fetches the effects and tries again 2 s later.
            manager.setNameEffect(view, "gold");
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.FindShimmerDecorManiFestItem("gold") != null));
            // The name then blinks: late in each 2 s round it dims and comes back. It is cleared
            // while dimmed.
            for (int i = 0; i < 1000 && view.getAlpha() > 0.5f; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertNotNull(view.getPaint().getShader());
            assertTrue(view.getAlpha() <= 0.5f);

            manager.setNameEffect(view, "");
            ShadowLooper.idleMainLooper();
            assertNull(view.getPaint().getShader());
            assertEquals(1f, view.getAlpha(), 0f);
        }
    }
}
