package cybemex.project.minigame.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniGameManagerTest {

    private final List<String> stages = new CopyOnWriteArrayList<>();
    private final CountDownLatch ended = new CountDownLatch(1);
    private volatile String hostUrl;
    private HttpServer server;
    private String base;

    private final MiniGameManager.MiniGameLoadObserver observer = new MiniGameManager.MiniGameLoadObserver() {
        public void onDownloadStart() { stages.add("download"); }
        public void onDownloadEnd() { }
        public void onCheckStart() { }
        public void onVerifyComplete() { stages.add("verified"); }
        public void onUnzipStart() { }
        public void onUnzipEnd() { stages.add("unzipped"); }
        public void onManifestStart() { }
        public void onManifestEnd() { }
        public void onLoadFinish() { }
        public void onServerStart() { }
        public void onServerReady(String url) { hostUrl = url; stages.add("ready"); ended.countDown(); }
        public void onError(String reason) { stages.add("error"); ended.countDown(); }
        public void onProgress(float progress) { }
        public void onCacheHit() { stages.add("cached"); }
        public boolean isCancelled() { return false; }
        public void needDownload() { }
    };

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>snake</html>".getBytes());
            out.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/games/snake_v3.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        MiniGameManager.releaseServer("Snake");
        MiniGameManager.releaseServer("Snake");
        server.stop(0);
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void aGameIsDownloadedUnpackedAndServedLocally() throws Exception {
        MiniGameManager.acquireServer("Snake", base + "/games/snake_v3.zip", observer, false);
        assertTrue(ended.await(10, TimeUnit.SECONDS));

        assertEquals(List.of("cached", "download", "verified", "unzipped", "ready"), stages);
        assertEquals("<html>snake</html>", get(hostUrl + "index.html"));
        assertTrue(MiniGameManager.isZipValid("Snake", base + "/games/snake_v3.zip"));

        MiniGameManager.acquireServer("Snake", base + "/games/snake_v3.zip", observer, false);
        assertEquals("cached", stages.get(5));
    }

    @Test
    public void aSecondCallerBeforeTheServerIsUpSharesTheFirstCallersServer() throws Exception {
        String[] first = new String[1];
        CountDownLatch firstReady = new CountDownLatch(1);
        MiniGameManager.acquireServer("Snake", base + "/games/snake_v3.zip", new EmptyMiniGameLoadObserver() {
            @Override
            public void onServerReady(String url) { first[0] = url; firstReady.countDown(); }
        }, false);
        MiniGameManager.acquireServer("Snake", base + "/games/snake_v3.zip", observer, false);
        assertTrue(firstReady.await(10, TimeUnit.SECONDS) && ended.await(10, TimeUnit.SECONDS));

        // the first caller's game still answers at the address it was given
        assertEquals("<html>snake</html>", get(first[0] + "index.html"));
    }
}
