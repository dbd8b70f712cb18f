package com.nornedex.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;


import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskLruCacheManagerTest {

    private TestApiServer server;
    private String base;
    private final AtomicInteger hits = new AtomicInteger();
    private final DiskLruCacheManager manager = DiskLruCacheManager.aCache;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            hits.incrementAndGet();
            return "svga-bytes";
        });
        base = server.url();
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 100_000, 100_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        manager.createDiskLruCache(app, DiskLruCacheManager.GIFT_IMAGE_CACHE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void downloadedResourceIsServedFromCacheUntilDeleted() throws Exception {
        String url = base + "/gift.svga";
        String cache = DiskLruCacheManager.GIFT_IMAGE_CACHE;
        assertTrue(manager.downloadUrlResourceToCache(cache, url));
        assertTrue(manager.downloadUrlResourceToCache(cache, url));
        assertEquals(1, hits.get());
        assertEquals(10L, manager.getLengthFromCacheByUrl(cache, url));
        try (InputStream in = manager.getInputStreamFromCacheByUrl(cache, url)) {
            byte[] read = new byte[10];
            assertEquals(10, in.read(read));
            assertArrayEquals("svga-bytes".getBytes(StandardCharsets.UTF_8), read);
        }
        manager.deleteCacheByUrl(cache, url);
        assertEquals(0L, manager.getLengthFromCacheByUrl(cache, url));
        assertNull(manager.getInputStreamFromCacheByUrl(cache, url));
    }

    @Test
    public void failedDownloadsAndUnknownCachesLeaveNoEntry() {
        String cache = DiskLruCacheManager.GIFT_IMAGE_CACHE;
        String gone = base + "/gone.svga";
        server.status = 404;
        assertEquals(false, manager.downloadUrlResourceToCache(cache, gone));
        assertEquals(0L, manager.getLengthFromCacheByUrl(cache, gone));
        assertEquals(false, manager.downloadUrlResourceToCache("NoSuchCache", base + "/gift.svga"));
        assertEquals(1, hits.get());
        assertNull(manager.getCacheDirPath(""));
        assertTrue(manager.getCacheDirPath(cache).endsWith("/Gift"));
    }
}
