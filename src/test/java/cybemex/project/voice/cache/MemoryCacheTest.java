package cybemex.project.voice.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheTest {

    private final MemoryCache cache = MemoryCache.getInstance();

    @Before
    public void setUp() {
        cache.destroy();
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void bitmapsCountInWholeKbAndRecycledOnesAreMisses() {
        Bitmap recycled = bitmap();
        recycled.recycle();
        cache.putMicBytesToMemoryCache("gone", recycled);
        assertEquals(0, cache.getMicCacheSizeKb());

        Bitmap first = bitmap();
        cache.putMicBytesToMemoryCache("a", first);
        cache.putMicBytesToMemoryCache("b", bitmap());
        cache.putMicBytesToMemoryCache("c", bitmap());
        assertEquals(117, cache.getMicCacheSizeKb());
        cache.getMicBitmapFromMemory("a");

        cache.trimAllCachesToHalf();
        assertEquals(39, cache.getMicCacheSizeKb());
        assertNotNull(cache.getMicBitmapFromMemory("a"));
        assertNull(cache.getMicBitmapFromMemory("b"));

        first.recycle();
        assertNull(cache.getMicBitmapFromMemory("a"));
        assertEquals(39, cache.getMicCacheSizeKb());
    }

    @Test
    public void thresholdTrimHalvesOnlyCachesAboveHalfTheirLimit() {
        cache.putEmotionBytesToMemoryCache("e1", new byte[400 * 1024]);
        cache.putEmotionBytesToMemoryCache("e2", new byte[400 * 1024]);
        cache.putMicBytesToMemoryCache("m", bitmap());
        cache.trimCachesToHalfIfOverThreshold();
        assertNotNull(cache.getBytesFromMemory("e1"));
        assertEquals(39, cache.getMicCacheSizeKb());

        cache.putEmotionBytesToMemoryCache("e3", new byte[400 * 1024]);
        cache.trimCachesToHalfIfOverThreshold();
        assertNull(cache.getBytesFromMemory("e2"));
        assertNotNull(cache.getBytesFromMemory("e3"));
        assertEquals(" emotion=400", cache.dumpSizesForDebug().replaceAll(".* emotion", " emotion"));
    }
}
