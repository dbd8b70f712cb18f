package cybemex.project.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.emotion.model.EmotionPackage;

@RunWith(RobolectricTestRunner.class)
public class EmotionPackageManagerTest {

    private final EmotionPackageManager manager = EmotionPackageManager.INSTANCE;
    private HttpServer server;
    private String base;

    private static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("image " + name).getBytes());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        byte[] cats = zip("1.gif", "1_t.png");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith("cat.zip") ? cats : path.endsWith("thumb.png") ? "thumb".getBytes() : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/";
        GlobalUserState.getGlobalState().setUserId("u1");
        com.quavonor.MainActivity.runStartup(MainApplication.getInstance());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private EmotionPackage pack(String type, String zipName) {
        EmotionPackage pkg = new EmotionPackage();
        pkg.type = type;
        pkg.name = type;
        pkg.remote_zip = base + zipName;
        pkg.thumbnail_url = base + type + "_thumb.png";
        pkg.thumbnail_name = type + "_thumb.png";
        EmotionPackage.EmotionPackageItem item = new EmotionPackage.EmotionPackageItem();
        item.parent_type = type;
        item.child_type = type + "1";
        item.child_resource_name = "1.gif";
        item.child_thumbnail_name = "1_t.png";
        pkg.list = new ArrayList<>(List.of(item));
        return pkg;
    }

    @Test
    public void downloadedPackageIsUnpackedStoredAndRemovable() {
        EmotionPackage cats = pack("cat", "cat.zip");
        List<Integer> percents = new ArrayList<>();
        manager.addPercentObserver("cat", percents::add);

        manager.downloadWithPercentTask(cats);

        assertEquals(Integer.valueOf(0), percents.get(0));
        assertTrue(percents.toString(), percents.contains(88));
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
        assertNull(manager.getDownloadPercent("cat"));
        assertTrue(manager.hasEmotionPackage("cat"));
        assertTrue(manager.getEmotionFile(cats.list.get(0)).exists());

        assertEquals(0, manager.removeEmojiPackage(cats, true));
        assertFalse(manager.hasEmotionPackage("cat"));
        assertNull(manager.getEmotionFile(cats.list.get(0)));
    }

    @Test
    public void aMissingZipOrAnEscapingTypeFailsWithMinusOne() {
        manager.downloadWithPercentTask(pack("dog", "dog.zip"));
        assertEquals(Integer.valueOf(-1), manager.getDownloadPercent("dog"));
        assertFalse(manager.hasEmotionPackage("dog"));

        manager.downloadWithPercentTask(pack("../../escape", "cat.zip"));
        assertEquals(Integer.valueOf(-1), manager.getDownloadPercent("../../escape"));
        assertFalse(manager.hasEmotionPackage("../../escape"));
    }
}
