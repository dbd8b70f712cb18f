package cybemex.project.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreUtilsTest {

    @Test
    public void audioTypeIsKeptAndOnlyTwoCountsAsTypeTwo() {
        StoreUtils.setAudioType(2);
        assertTrue(StoreUtils.isAudioTypeTwo());
        StoreUtils.setAudioType(3);
        assertEquals(3, StoreUtils.getAudioType());
        assertFalse(StoreUtils.isAudioTypeTwo());
    }
}
