package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessageCacheTest {

    @Test
    public void queuedMessagesComeOutInOrderAndAFullCacheDropsTheOldest() {
        MessageCache<String> cache = new MessageCache<>();
        for (int i = 0; i < 2001; i++) {
            cache.push("m" + i);
        }
        assertEquals(2000, cache.size());
        assertEquals("m1", cache.pop());
        assertEquals("m2", cache.pop());

        cache.clear();
        assertNull(cache.pop());
    }
}
