package cybemex.minigame.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.minigame.manager.MiniGameDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MiniGameDownloadViewTest {

    @Test
    public void theGameViewFollowsOnlyItsOwnPackageDownloadToItsEnd() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "zip bytes of the game")) {
            String url = api.url() + "/games/g1.zip";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MiniGameDownloadView view = new MiniGameDownloadView(activity);
            activity.setContentView(view);
            new MiniGameDownloadViewManager().setGameInfo(view, "{\"type\":\"g1\",\"name\":\"Dice\",\"download\":\"" + url + "\"}");
            ShadowLooper.idleMainLooper();
            assertEquals("g1", view.gameId);

            view.transparent = false;
            view.setProgress(0);
            MiniGameDownloadManager.addObserver(view);
            MiniGameDownloadManager.startDownload(view.gameId, view.downloadUrl);
            assertTrue(MiniGameDownloadManager.isDownloading("g1"));
            view.onDownloadProgress("g2", 60);
            assertEquals(100, view.getProgress());
            view.onDownloadProgress("g1", 60);
            assertEquals(40, view.getProgress());

            assertTrue(TestApiServer.until(() -> !MiniGameDownloadManager.isDownloading("g1")));
            TestApiServer.Call call = api.next();
            assertEquals("GET /games/g1.zip", call.method + " " + call.uri);
            assertTrue(view.transparent);
            assertTrue(MiniGameDownloadManager.isDownloaded("g1", url));
            activity.setContentView(new android.view.View(activity));
        }
    }
}
