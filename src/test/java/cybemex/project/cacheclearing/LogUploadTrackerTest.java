package cybemex.project.cacheclearing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogUploadTrackerTest {

    private final List<String> updates = new ArrayList<>();
    private final LogUploadTracker.Listener listener = (average, active) -> updates.add(average + "/" + active);

    @Before
    public void setUp() {
        LogUploadTracker.activeCount = 0;
        LogUploadTracker.samples.clear();
        LogUploadTracker.listeners.add(listener);
    }

    @After
    public void tearDown() {
        LogUploadTracker.listeners.remove(listener);
        LogUploadTracker.samples.clear();
        LogUploadTracker.activeCount = 0;
    }

    @Test
    public void flowEndsOnceAfterScanAndPendingWorkFinish() {
        LogUploadTracker.Flow flow = LogUploadTracker.newFlow();
        flow.addPending();
        flow.finishPending();
        flow.addPending();
        flow.markScanFinished();
        assertEquals(1, LogUploadTracker.activeCount);
        assertEquals(List.of("-1/true"), updates);

        flow.finishPending();
        flow.end();
        flow.markScanFinished();
        assertEquals(0, LogUploadTracker.activeCount);
        assertEquals(List.of("-1/true", "-1/false"), updates);
    }

    @Test
    public void averageOfSamplesIsTruncatedAndReportedOnlyWhileActive() {
        LogUploadTracker.samples.put(1, 3);
        LogUploadTracker.samples.put(2, 4);
        LogUploadTracker.Flow flow = LogUploadTracker.newFlow();
        LogUploadTracker.Flow other = LogUploadTracker.newFlow();
        flow.markScanFinished();
        other.markScanFinished();
        LogUploadTracker.notifyListeners();
        assertEquals(List.of("3/true", "3/true", "3/true", "-1/false", "-1/false"), updates);
    }
}
