package cybemex.project.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FMMusicDownLoaderTest {

    private final byte[] song = "ID3 song bytes".getBytes();
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile byte[] received;
    private HttpServer server;
    private String base;

    private final FMMusicDownLoader.MusicDownLoadCallback callback = new FMMusicDownLoader.MusicDownLoadCallback() {
        public void onStart() { events.add("start"); }
        public void onProgress(int percent, int position) { events.add(percent + "@" + position); }
        public void onComplete(byte[] bytes) { received = bytes; events.add("complete"); }
        public void onError(String message) { events.add("error " + message); }
        public void onCancel() { events.add("cancel"); }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", exchange -> {
            if (requests.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, song.length);
                exchange.getResponseBody().write(song);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void awaitEnd() throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (events.stream().noneMatch(e -> e.equals("complete") || e.startsWith("error")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aFailedAttemptIsRetriedAndTheSongArrivesWithItsProgress() throws InterruptedException {
        assertTrue(FMMusicDownLoader.download(base + "/song.mp3", callback, 3));
        awaitEnd();

        assertEquals(2, requests.get());
        assertArrayEquals(song, received);
        assertEquals(List.of("start", "100@3", "complete"), events);
    }

    @Test
    public void anEmptyUrlEndsInAnErrorWithoutStarting() throws InterruptedException {
        FMMusicDownLoader.download("", callback, 0);
        awaitEnd();
        assertEquals(List.of("error Unknown error"), events);
    }
}
