package cybemex.thirdparty.qiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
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

    private static final AtomicInteger saveKeys = new AtomicInteger();

    /**
     * The API's answer to /image/token: an upload token in the storage service's format (access key,
     * sign, and the policy with the bucket, an hour's deadline and a returnBody that gives the URL),
     * with a key of its own for the uploads that take the server's key.
     */
    public static String imageToken() {
        try {
            String policy = new JSONObject().put("scope", "media").put("deadline", System.currentTimeMillis() / 1000 + 3600)
                    .put("returnBody", "{\"key\":\"$(key)\",\"hash\":\"$(etag)\",\"url\":\"https://media.test/$(key)\"}").toString();
            String token = "test-ak:c2lnbg==:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            return TestApiServer.ok(new JSONObject().put("token", token).put("expires", 3600).put("saveKey", "media/" + saveKeys.incrementAndGet()).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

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
        ResponseInfo ok = new ResponseInfo(200, null, null);
        QiNiuManager.onLoggerUploadFinished("7", new File("x.log"), () -> steps.add("uploaded"), () -> steps.add("failed"), "k", ok, null);
        QiNiuManager.onLoggerUploadProgress("7", "k", 0.5);
        assertEquals(List.of("uploaded"), steps);
        assertTrue(LogUploadTracker.samples.isEmpty());
    }
}
