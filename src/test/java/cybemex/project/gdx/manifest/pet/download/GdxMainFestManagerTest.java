package cybemex.project.gdx.manifest.pet.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.gdx.manifest.pet.PetManifest;
import cybemex.project.gdx.manifest.skin.PetSkinManifest;

@RunWith(RobolectricTestRunner.class)
public class GdxMainFestManagerTest {

    private final GdxMainFestManager manager = GdxMainFestManager.aManager;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager.init(context);
    }

    @Test
    public void savedPetManifestSurvivesARestartUntilRemoved() {
        PetManifest manifest = GsonParser.getGson().fromJson(
                "{\"version\":5,\"newPets\":{\"runtime\":{\"PetH5\":{\"remoteURL\":\"http://127.0.0.1/pet.zip\"}}}}",
                PetManifest.class);
        manager.savePetManifest(manifest);

        manager.init(context);
        assertEquals(5, manager.getPetVersion());
        assertEquals("http://127.0.0.1/pet.zip", manager.getPetWebGlUrl());

        manager.removePet();
        manager.init(context);
        assertEquals(0, manager.getPetVersion());
        assertEquals(-1, manager.getPetManifest().getVersion());
        assertNull(manager.getPetWebGlUrl());
    }

    @Test
    public void skinImagesAreFoundByTypeAndUncachedOnesFailTheCheck() {
        PetSkinManifest skins = GsonParser.getGson().fromJson(
                "{\"version\":2,\"manifest\":[{\"pet_type\":\"cat\",\"skins\":[{\"resource\":["
                        + "{\"type\":\"hat\",\"img\":\"http://127.0.0.1/hat.png\"},"
                        + "{\"type\":\"coat\",\"img\":\"http://127.0.0.1/coat.png\"}]}]}]}",
                PetSkinManifest.class);
        manager.saveSkinManifest(skins);
        assertEquals(2, manager.getSkinVersion());

        String hat = manager.findSkinImageByType("hat");
        assertEquals(manager.getMPetSkinHolder().getCachePath("http://127.0.0.1/hat.png"), hat);
        assertFalse(hat.equals(manager.findSkinImageByType("coat")));
        assertEquals("", manager.findSkinImageByType("shoe"));
        assertEquals("", manager.findSkinImageByType(null));

        Set<String> failed = manager.verifySkinData(skins);
        assertEquals(Set.of("http://127.0.0.1/hat.png", "http://127.0.0.1/coat.png"), failed);
    }
}
