package cybemex.project.common.effect;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;

import cybemex.project.common.exhibition.gift.model.GiftManifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectsMainFestManagerTest {

    @Test
    public void aSavedGiftManifestAndItsVersionAreReadBackAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        EffectsMainFestManager.aManager.init(app);
        GiftManifest manifest = new Gson().fromJson(
                "{\"rev\":5,\"gifts\":[{\"gift_type\":\"rose\",\"name\":\"Rose\"},{\"gift_type\":\"car\",\"name\":\"Car\"}]}",
                GiftManifest.class);
        EffectsMainFestManager.aManager.saveGiftManifest(manifest);

        EffectsMainFestManager.aManager.init(app);
        assertEquals(5, EffectsMainFestManager.aManager.getGiftManifestVersion());
        GiftManifest loaded = EffectsMainFestManager.aManager.getGiftManifest();
        assertEquals("Car", loaded.find("car").name);
        assertEquals(2, loaded.gifts.size());
    }
}
