package cybemex.project.common.effect.micdecor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.bridge.micdecorview.MicDecorViewManager;
import cybemex.project.common.bridge.micdecorview.MicDecorViewPackage;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.manifest.MicDecorManifestHolder;
import cybemex.project.common.view.MicDecorView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MicDecorEffectsManagerTest {

    @After
    public void tearDown() {
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        manager.removeMicDecorManifest();
        manager.removeMicDecorVersion();
        manager.mMicDecorManifestHolder.clear();
        EffectsManager.INSTANCE.getMicDecorEffectManager().manifest = null;
        EffectsManager.INSTANCE.getMicDecorEffectManager().retrying = false;
    }

    @Test
    public void aSeatsUnknownMicDecorIsFetchedDownloadedAndThenVerifiedOnTheSeat() throws Exception {
        // The app's start-up opens the effect stores.
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        String[] base = new String[1];
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/mic_effect/")
                ? TestApiServer.ok("{\"rev\":3,\"mic_effects\":[{\"mic_effect_type\":\"crown\",\"image\":\"URL/res/crown.png\","
                        + "\"animate\":{\"firstFrame\":{\"remote\":\"URL/res/crown0.png\"},"
                        + "\"repeatFrames\":[{\"remote\":\"URL/res/crown1.png\"},{\"remote\":\"URL/res/crown2.png\"}]}}]}").replace("URL", base[0])
                : "frame-bytes")) {
            base[0] = api.url();
            ScriptSide script = new ScriptSide();
            MicDecorViewManager viewManager = script.manager(MicDecorViewPackage.class, "MicDecorView");
            MicDecorView.MicDecorateImageView view = script.shown(viewManager.createViewInstance(script.themed), 60, 60);

            viewManager.setDecor(view, "{\"decor_type\":\"crown\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("/mic_effect/android?rev=0", api.next().uri);
            // Until its decor is there the seat plays the default animation.
            assertTrue(view.getDrawable() instanceof AnimationDrawable);

            MicDecorManifestHolder holder = EffectsMainFestManager.aManager.mMicDecorManifestHolder;
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.aManager.getMicDecorVersion() == 3));
            MicDecorManifest.MicDecorManiFestItem crown = EffectsMainFestManager.FindMicDecorManiFestItem("crown");
            assertNotNull(crown);
            assertTrue(TestApiServer.until(() -> holder.hasCachedResource(crown.image)
                    && holder.hasCachedResource(crown.animate.firstFrame.remote)
                    && holder.hasCachedResource(crown.animate.repeatFrames.get(1).remote)));

            // The seat checks again ten seconds later, finds every frame of the decor and plays its
            // frames in place of the default animation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(MicDecorView.MicDecorateImageView.checkMicAnimRunning(view));
            assertFalse(view.getDrawable() instanceof AnimationDrawable);
        }
    }
}
