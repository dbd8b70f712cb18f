package cybemex.liteVideo.comments.utils;

import static org.junit.Assert.assertEquals;

import com.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTimeUtilsTest {

    @Test
    public void commentTimesReadAsJustNowMinutesHoursDaysThenTheDate() {
        long now = System.currentTimeMillis();
        String just = RuntimeEnvironment.getApplication().getString(R.string.string_online_just);
        assertEquals(just, VideoTimeUtils.formatRelativeTime(now - 59_000));
        assertEquals(just, VideoTimeUtils.formatRelativeTime(now + 600_000));
        assertEquals("2分钟前", VideoTimeUtils.formatRelativeTime(now - 150_000));
        assertEquals("23小时前", VideoTimeUtils.formatRelativeTime(now - 86_399_000));
        assertEquals("29天前", VideoTimeUtils.formatRelativeTime(now - 2_591_000_000L));
        long old = now - 2_600_000_000L;
        assertEquals(String.format(Locale.getDefault(), "%tF", old), VideoTimeUtils.formatRelativeTime(old));
    }
}
