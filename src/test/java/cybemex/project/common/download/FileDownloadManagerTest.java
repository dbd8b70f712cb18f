package cybemex.project.common.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nornedex.cache.DiskLruCacheManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadManagerTest {

    private static long cachedLength(String type, String url, boolean present) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        long length = DiskLruCacheManager.aCache.getLengthFromCacheByUrl(type, url);
        while ((length > 0) != present && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            length = DiskLruCacheManager.aCache.getLengthFromCacheByUrl(type, url);
        }
        return length;
    }

    @Test
    public void aResourceIsDownloadedIntoItsCacheOnceAndDeletedFromIt() throws Exception {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100_000, 100_000, 100_000);
        DiskLruCacheManager.aCache.createDiskLruCache(RuntimeEnvironment.getApplication(), "DownloadTest");
        try (TestApiServer server = new TestApiServer(c -> "svga-bytes")) {
            String url = server.url() + "/res/rose.svga";
            FileDownloadManager.Companion.downloadFile(url, "DownloadTest", false);
            assertEquals(10, cachedLength("DownloadTest", url, true));
            assertEquals("/res/rose.svga", server.next().uri);
            try (InputStream in = DiskLruCacheManager.aCache.getInputStreamFromCacheByUrl("DownloadTest", url)) {
                assertEquals("svga-bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }

            FileDownloadManager.Companion.downloadFile(url, "DownloadTest", false);
            long end = System.currentTimeMillis() + 5000;
            while (!FileDownloadManager.Companion.getActiveTasks().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(0, server.calls.size());
            FileDownloadManager.Companion.deleteFile(url, "DownloadTest");
            assertEquals(0, cachedLength("DownloadTest", url, false));
        }
    }
}
