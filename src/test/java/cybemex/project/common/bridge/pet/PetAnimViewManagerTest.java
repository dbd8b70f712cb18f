package cybemex.project.common.bridge.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.gdx.manifest.pet.PetManifest;
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager;
import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.minigame.manager.MiniGameManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PetAnimViewManagerTest {

    @Test
    public void aNewPetOnAPageServesTheFetchedPetRuntimeLocallyAndReleasesItWithThePage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>pet</html>".getBytes());
            out.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pet/PetH5.zip", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        try {
            // What the pet manifest's arrival does at start: keep it and fetch the pets' web runtime.
            String runtime = "http://127.0.0.1:" + server.getAddress().getPort() + "/pet/PetH5.zip";
            PetManifest manifest = GsonParser.getGson().fromJson("{\"version\":5,\"newPets\":{\"runtime\":{\"PetH5\":{\"remoteURL\":\"" + runtime + "\"}}}}", PetManifest.class);
            GdxMainFestManager.aManager.init(RuntimeEnvironment.getApplication());
            GdxMainFestManager.aManager.savePetManifest(manifest);
            GdxMainFestManager.aManager.downloadAndSavePetManifestResource(manifest, true);
            assertTrue(TestApiServer.until(() -> MiniGameDownloadManager.isDownloaded("PetH5", runtime)));
            ScriptSide script = new ScriptSide();
            PetAnimViewManager manager = script.manager(PetAnimViewPackage.class, "GdxRNContainer");
            GdxRNContainer view = script.shown(manager.createViewInstance(script.themed), 300, 300);

            manager.setPet(view, "{\"containerId\":\"home-1\",\"from\":\"home\",\"petId\":\"p1\",\"is_new\":true,\"width\":100,\"height\":100,\"x\":10,\"y\":20}");
            assertTrue(TestApiServer.until(() -> MiniGameManager.INSTANCE.getServerEntries().containsKey("PetH5")));
            assertEquals(List.of("/pet/PetH5.zip"), asked);
            String host = MiniGameManager.INSTANCE.getServerEntries().get("PetH5").getHostUrl();
            try (InputStream page = new URL(host + "index.html").openStream()) {
                assertEquals("<html>pet</html>", new String(page.readAllBytes()));
            }

            manager.onDropViewInstance(view);
            assertFalse(MiniGameManager.INSTANCE.getServerEntries().containsKey("PetH5"));
        } finally {
            server.stop(0);
        }
    }
}
