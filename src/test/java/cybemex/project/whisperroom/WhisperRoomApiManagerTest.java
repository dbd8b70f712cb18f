package cybemex.project.whisperroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.ApiFailedException;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class WhisperRoomApiManagerTest {

    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setToken("tok");
    }

    private static Object[] await(CompletableFuture<Object[]> future) throws Exception {
        return future.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void starScoreRatingAndReportReasonsComeFromTheApi() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/whisper/star?")
                ? TestApiServer.ok("{\"score\":4.5}")
                : call.uri.equals("/report/info")
                ? TestApiServer.ok("{\"report_types\":[{\"content\":\"Rude\",\"type\":\"abuse\"}]}")
                : TestApiServer.ok("{}"))) {
            CompletableFuture<Object[]> star = new CompletableFuture<>();
            WhisperRoomApiManager.INSTANCE.getStar("u2", (score, e) -> { star.complete(new Object[] {score, e}); return Unit.INSTANCE; });
            assertEquals(4.5, (Double) await(star)[0], 0);
            TestApiServer.Call call = api.next();
            assertEquals("/whisper/star?user_id=u2", call.uri);
            assertEquals("tok", call.token);

            CompletableFuture<Object[]> rated = new CompletableFuture<>();
            WhisperRoomApiManager.INSTANCE.rateStar("u2", "w1", 4, (body, e) -> { rated.complete(new Object[] {body, e}); return Unit.INSTANCE; });
            assertNull(await(rated)[1]);
            call = api.next();
            assertEquals("POST", call.method);
            JSONObject body = new JSONObject(call.body);
            assertEquals("w1", body.getString("room_id"));
            assertEquals(4, body.getInt("score"));

            CompletableFuture<Object[]> info = new CompletableFuture<>();
            WhisperRoomApiManager.INSTANCE.getReportInfo("u2", "w1", (result, e) -> { info.complete(new Object[] {result, e}); return Unit.INSTANCE; });
            ReportInfo reportInfo = (ReportInfo) await(info)[0];
            assertEquals("abuse", reportInfo.getReport_types().get(0).getType());
            assertEquals("Rude", reportInfo.getReport_types().get(0).getContent());
        }
    }

    @Test
    public void refusalsReachCallersAsFailuresAndAMissingScoreAsNaN() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/whisper/star?")
                ? TestApiServer.ok("{}")
                : "{\"code\":4003,\"message\":\"rated already\"}")) {
            CompletableFuture<Object[]> star = new CompletableFuture<>();
            WhisperRoomApiManager.INSTANCE.getStar("u2", (score, e) -> { star.complete(new Object[] {score, e}); return Unit.INSTANCE; });
            assertTrue(Double.isNaN((Double) await(star)[0]));

            CompletableFuture<Object[]> rated = new CompletableFuture<>();
            WhisperRoomApiManager.INSTANCE.rateStar("u2", "w1", 5, (body, e) -> { rated.complete(new Object[] {body, e}); return Unit.INSTANCE; });
            ApiFailedException failure = (ApiFailedException) await(rated)[1];
            assertEquals(4003, failure.getCode());
            assertEquals("rated already", failure.getMessage());

            CompletableFuture<Object[]> info = new CompletableFuture<>();
            WhisperRoomApiManager.INSTANCE.getReportInfo("u2", "w1", (result, e) -> { info.complete(new Object[] {result, e}); return Unit.INSTANCE; });
            Object[] reply = await(info);
            assertNull(reply[0]);
            assertEquals(4003, ((ApiFailedException) reply[1]).getCode());
        }
    }
}
