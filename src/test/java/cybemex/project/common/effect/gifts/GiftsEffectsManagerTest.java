package cybemex.project.common.effect.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.ExhibitionsFragmentTest;
import cybemex.project.common.view.RingDecorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftsEffectsManagerTest {

    @After
    public void tearDown() {
        ExhibitionsFragmentTest.forgetGiftManifest();
    }

    @Test
    public void aRingThatNoStoredManifestKnowsIsFetchedWithTheStoredRevisionAndItsImageDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start-up opens the effect stores.
        com.quavonor.MainActivity.runStartup(app);
        String[] base = new String[1];
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/gifts/")
                ? TestApiServer.ok("{\"rev\":7,\"cdn\":\"" + base[0] + "\",\"gifts\":[{\"gift_type\":\"ring_gold\","
                        + "\"name\":\"Gold ring\",\"image\":\"/res/ring_gold.png\"}]}")
                : "ring-image")) {
            base[0] = api.url();

            new RingDecorView(app).setRingDecorate("ring_gold");
            assertEquals("/gifts/res_list/android?rev=0", api.next().uri.replaceAll("&.*", ""));

            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.aManager.getGiftManifestVersion() == 7
                    && !GiftsEffectsManager.isChecking()));
            assertEquals("Gold ring", EffectsManager.getGiftManifestItem("ring_gold").name);
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.aManager.mGiftsManifestHolder.isResourceCached("/res/ring_gold.png")));
            assertEquals("/res/ring_gold.png", api.next().uri);
        }
    }

    @Test
    public void aFailedFetchIsAskedForThreeTimesAndLeavesNoManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.quavonor.MainActivity.runStartup(app);
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":5000,\"message\":\"busy\"}")) {
            EffectsManager.RefreshGiftsManifest(null);
            assertTrue(api.next().uri.startsWith("/gifts/res_list/android?rev=0"));
            // With no manifest stored the manager asks the server again, three times in all.
            assertTrue(api.next().uri.startsWith("/gifts/res_list/android?rev=0"));
            assertTrue(api.next().uri.startsWith("/gifts/res_list/android?rev=0"));
            assertTrue(TestApiServer.until(() -> EffectsManager.INSTANCE.getGiftsEffectsManager().retryCount == 3));
            assertEquals(0, EffectsMainFestManager.aManager.getGiftManifestVersion());
            assertFalse(EffectsManager.SupportThisGift("ring_gold"));
        }
    }
}
