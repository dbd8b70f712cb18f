package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.mirezo.action.ActionListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTaskManagerTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theBoundTextCountsDownToEmptyAndANewTaskReplacesTheOld() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        CountDownTaskManager manager = new CountDownTaskManager();
        manager.bindTarget(text);
        List<String> events = new ArrayList<>();
        ActionListener listener = new ActionListener() {
            public void onStart() { events.add("start"); }
            public void onComplete() { events.add("done"); }
        };

        manager.addCountDownTask("VOTE", 3, listener);
        idle(0);
        assertEquals("3", text.getText().toString());
        idle(1000);
        assertEquals("2", text.getText().toString());
        idle(3000);
        assertEquals("", text.getText().toString());
        assertEquals(List.of("start", "done"), events);

        manager.addCountDownTask("VOTE", 10, listener);
        idle(2000);
        manager.addCountDownTask("SPEAK", 5);
        idle(0);
        assertEquals("5", text.getText().toString());
        manager.addCountDownTask("SPEAK", 0);
        idle(10_000);
        assertEquals("", text.getText().toString());
        assertEquals(List.of("start", "done", "start"), events);
    }
}
