package cybemex.couple.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.model.couple.CoupleInfoResult;

@RunWith(RobolectricTestRunner.class)
public class CoupleApiManagerTest {

    @Test
    public void ownCoupleInfoIsFetchedAndParsed() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"_id\":\"c1\",\"pass_days\":12,\"status\":-1}"))) {
            CompletableFuture<Object[]> answer = new CompletableFuture<>();
            CoupleApiManager.getSelfCoupleInfo((ex, result) -> answer.complete(new Object[]{ex, result}));
            Object[] got = answer.get(5, TimeUnit.SECONDS);
            assertNull(got[0]);
            CoupleInfoResult info = (CoupleInfoResult) got[1];
            assertEquals("c1", info._id);
            assertEquals(12, info.pass_days);
            assertEquals(CoupleInfoResult.DIVORCING, info.status);
        }
    }

    @Test
    public void aRefusalCarriesTheServersCodeAndMessage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":4003,\"message\":\"no couple\"}")) {
            CompletableFuture<Exception> refused = new CompletableFuture<>();
            CoupleApiManager.getSelfCoupleInfo((ex, result) -> refused.complete(ex));
            ApiFailedException failure = (ApiFailedException) refused.get(5, TimeUnit.SECONDS);
            assertEquals(4003, failure.getCode());
            assertEquals("no couple", failure.getMessage());
        }
    }
}
