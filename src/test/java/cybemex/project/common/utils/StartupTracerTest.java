package cybemex.project.common.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupTracerTest {

    @Test
    public void dumpListsMarksInFirstWriteOrderWithDeltas() {
        StartupTracer.onProcessStart();
        SystemClock.sleep(120);
        StartupTracer.mark("test.A");
        SystemClock.sleep(180);
        StartupTracer.mark("test.B");
        SystemClock.sleep(100);
        StartupTracer.mark("test.A");
        ShadowLog.clear();
        StartupTracer.dump();
        String dump = ShadowLog.getLogsForTag("StartupTracer").get(0).msg;
        assertTrue(dump, dump.contains("test.A : +400ms"));
        assertTrue(dump, dump.indexOf("test.A") < dump.indexOf("test.B"));
        assertTrue(dump, dump.contains("test.B : +300ms  (Δ-100ms)"));
    }
}
