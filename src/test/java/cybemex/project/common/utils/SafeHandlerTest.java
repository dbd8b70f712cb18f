package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeHandlerTest {

    @Test
    public void releaseDropsPendingAndBlocksSafePostsUntilResume() {
        List<String> ran = new ArrayList<>();
        SafeHandler handler = new SafeHandler();
        handler.postDelaySafely(() -> ran.add("pending"), 1000);
        handler.release();
        handler.postSafely(() -> ran.add("after release"));
        handler.post(() -> ran.add("plain post"));
        handler.resume();
        handler.postSafely(() -> ran.add("after resume"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of("plain post", "after resume"), ran);
    }
}
