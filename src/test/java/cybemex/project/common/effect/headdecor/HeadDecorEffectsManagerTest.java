package cybemex.project.common.effect.headdecor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.bridge.headdecorview.HeadDecorViewManager;
import cybemex.project.common.bridge.headdecorview.HeadDecorViewPackage;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.view.HeadDecorView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadDecorEffectsManagerTest {

    @After
    public void tearDown() {
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        manager.removeHeadDecorManifest();
        manager.removeHeadDecorVersion();
        manager.mHeadDecorManifestHolder.clear();
        EffectsManager.INSTANCE.getHeadDecorEffectsManager().manifest = null;
        EffectsManager.INSTANCE.getHeadDecorEffectsManager().checking = false;
    }

    @Test
    public void anAvatarFrameThatNoStoredManifestKnowsIsFetchedAndItsFramesDownloadedForTheAvatar() throws Exception {
        // The app's start-up opens the effect stores.
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        String[] base = new String[1];
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/avatar_box/")
                ? TestApiServer.ok(("{\"rev\":4,\"avatar_boxs\":[{\"avatar_box_type\":\"crown\",\"image\":\"URL/res/crown.png\","
                        + "\"animate\":{\"repeatFrames\":[{\"remote\":\"URL/res/crown1.png\"},{\"remote\":\"URL/res/crown2.png\"}]}}]}")
                        .replace("URL", base[0]))
                : "frame-bytes")) {
            base[0] = api.url();
            ScriptSide script = new ScriptSide();
            HeadDecorViewManager viewManager = script.manager(HeadDecorViewPackage.class, "HeadDecorView");
            HeadDecorView.HeadDecorateImageView view = script.shown(viewManager.createViewInstance(script.themed), 60, 60);

            viewManager.setDecor(view, "{\"avatar_box_type\":\"crown\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("/avatar_box/android?rev=0", api.next().uri);
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.aManager.getHeadDecorVersion() == 4));

            // The avatar looks the frame up again ten seconds later and fetches its frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            HeadDecorManiFest.HeadDecorManiFestItem crown = EffectsMainFestManager.FindHeadDecorManiFestItem("crown");
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.aManager.mHeadDecorManifestHolder.hasCachedResource(crown.animate.repeatFrames.get(0).remote)
                    && EffectsMainFestManager.aManager.mHeadDecorManifestHolder.hasCachedResource(crown.animate.repeatFrames.get(1).remote)));
        }
    }
}
