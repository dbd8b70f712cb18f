package cybemex.thirdparty.qiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cybemex.project.cacheclearing.LogUploadTracker;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiNiuManagerTest {

    @After
    public void tearDown() {
        LogUploadTracker.samples.clear();
    }

    @Test
    public void aLogUploadWithARefusedTokenEndsItsProgressEntryAndRunsTheFailureStep() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.log");
        assertTrue(log.createNewFile());
        List<String> steps = new ArrayList<>();
        QiNiuManager.UpLoadLoggerFile(log, "logs/app.log", "not-a-token", () -> steps.add("uploaded"), () -> steps.add("failed"));
        assertTrue(TestApiServer.until(() -> !steps.isEmpty()));
        assertEquals(List.of("failed"), steps);
        assertTrue(LogUploadTracker.samples.isEmpty());
        assertTrue(log.exists());
    }

    @Test
    public void progressIsKeptInWholePercentsUpToAHundredOnlyWhileTheUploadRuns() {
        LogUploadTracker.samples.put(7, 0);
        QiNiuManager.onLoggerUploadProgress("7", "k", 0.456);
        assertEquals(45, (int) LogUploadTracker.samples.get(7));
        QiNiuManager.onLoggerUploadProgress("7", "k", -0.2);
        assertEquals(45, (int) LogUploadTracker.samples.get(7));
        QiNiuManager.onLoggerUploadProgress("7", "k", 1.02);
        assertEquals(100, (int) LogUploadTracker.samples.get(7));

        List<String> steps = new ArrayList<>();
        ResponseInfo ok = ResponseInfo.create(null, 200, "req", "", "", "", "", "", 0, 0, 0, null, null, 0);
        QiNiuManager.onLoggerUploadFinished("7", new File("x.log"), () -> steps.add("uploaded"), () -> steps.add("failed"), "k", ok, null);
        QiNiuManager.onLoggerUploadProgress("7", "k", 0.5);
        assertEquals(List.of("uploaded"), steps);
        assertTrue(LogUploadTracker.samples.isEmpty());
    }
}
