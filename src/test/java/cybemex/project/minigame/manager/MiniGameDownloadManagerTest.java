package cybemex.project.minigame.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garteria.ThreadToolKit;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestRooms;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.unity.UnityActivity;

@RunWith(RobolectricTestRunner.class)
public class MiniGameDownloadManagerTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final MiniGameDownloadManager.MiniGameDownloadObserver observer = new MiniGameDownloadManager.MiniGameDownloadObserver() {
        @Override
        public void onDownloadStart(String gameType) {
            events.add("start " + gameType);
        }

        @Override
        public void onDownloadProgress(String gameType, int progress) {
        }

        @Override
        public void onDownloadFinish(String gameType) {
            events.add("finish " + gameType);
        }

        @Override
        public void onDownloadError(String gameType, Exception exception) {
            events.add("error " + gameType);
        }
    };
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/games/Tank.zip", exchange -> {
            byte[] body = "zip bytes of the tank game".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/games/Slow.zip", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "slow zip".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/cdn/runtime-v3.zip", exchange -> {
            byte[] body = "zip bytes of the draw game".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/games/Gone.zip", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Game views of earlier tests stay registered in the JVM-wide list, and some (HIGView)
        // load every finished game, which would race this test for the game's files.
        Field observers = MiniGameDownloadManager.class.getDeclaredField("downloadObservers");
        observers.setAccessible(true);
        ((List<?>) observers.get(null)).clear();
        MiniGameDownloadManager.addObserver(observer);
    }

    @After
    public void tearDown() {
        MiniGameDownloadManager.removeObserver(observer);
        server.stop(0);
    }

    private void awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadedGameIsRecordedAndCountsAsDownloadedOnlyForItsUrl() throws InterruptedException {
        String url = base + "/games/Tank.zip";
        MiniGameDownloadManager.startDownload("Tank", url);
        assertTrue(MiniGameDownloadManager.isDownloading("Tank"));
        awaitEvents(2);

        assertEquals(List.of("start Tank", "finish Tank"), events);
        assertFalse(MiniGameDownloadManager.isDownloading("Tank"));
        assertTrue(new File(MiniGameManager.getGameFolderPath("Tank") + "Tank.zip").exists());
        assertTrue(MiniGameDownloadManager.isDownloaded("Tank", url));
        assertFalse(MiniGameDownloadManager.isDownloaded("Tank", url + "?v=2"));

        events.clear();
        MiniGameDownloadManager.startDownload("Tank", url);
        assertFalse(MiniGameDownloadManager.isDownloading("Tank"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void aRuntimeUnderAnotherNameIsStoredAsTheGamesZipAndFoundDownloaded() throws InterruptedException {
        String url = base + "/cdn/runtime-v3.zip";
        MiniGameDownloadManager.startDownload("Draw", url);
        awaitEvents(2);

        assertEquals(List.of("start Draw", "finish Draw"), events);
        assertTrue(new File(MiniGameManager.getGameFolderPath("Draw") + "Draw.zip").exists());
        assertTrue(MiniGameDownloadManager.isDownloaded("Draw", url));
    }

    @Test
    public void anOpenGameScreenLeavesAnotherGamesFinishedDownloadAlone() throws Exception {
        // the script opens the block hero game, whose screen's game view hears every finished download
        TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_OPEN_XIUXIAN\",\"params\":{\"source\":\"home\",\"app_config\":"
                + "{\"type\":\"game_block_hero\",\"unity_url\":{\"runtime\":{\"game_block_hero\":\"" + base + "/cdn/runtime-v3.zip\"}}}}}")).unRegisterBridgeFilter();
        ActivityController<UnityActivity> screen = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        String url = base + "/games/Tank.zip";
        MiniGameDownloadManager.startDownload("Tank", url);
        awaitEvents(2);
        // once the game loads that the finish started have run, the other game's download is still there
        CountDownLatch loadsDone = new CountDownLatch(1);
        ThreadToolKit.runOnSingle(loadsDone::countDown);
        assertTrue(loadsDone.await(5, TimeUnit.SECONDS));
        assertTrue(MiniGameDownloadManager.isDownloaded("Tank", url));
        screen.pause().stop().destroy();
    }

    @Test
    public void failedDownloadReportsAnErrorAndEndsTheRecord() throws InterruptedException {
        MiniGameDownloadManager.startDownload("Gone", base + "/games/Gone.zip");
        awaitEvents(2);

        assertEquals(List.of("start Gone", "error Gone"), events);
        assertFalse(MiniGameDownloadManager.isDownloading("Gone"));
        assertFalse(MiniGameDownloadManager.isDownloaded("Gone", base + "/games/Gone.zip"));
    }

    @Test
    public void theGameListShowsWhichGamesAreStillDownloading() throws InterruptedException {
        MiniGameItem slow = new MiniGameItem();
        slow.type = "Slow";
        MiniGameItem other = new MiniGameItem();
        other.type = "Other";
        MiniGameDownloadManager.startDownload("Slow", base + "/games/Slow.zip");
        MiniGameDownloadManager.updateDownloadState(List.of(slow, other));
        assertTrue(slow.isDownloading);
        assertFalse(slow.isFinish);
        assertFalse(other.isDownloading);
        assertTrue(other.isFinish);

        release.countDown();
        awaitEvents(2);
        MiniGameDownloadManager.updateDownloadState(List.of(slow));
        assertFalse(slow.isDownloading);
        assertTrue(slow.isFinish);
    }
}
