package cybemex.liteVideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class LitePlayerActivityTest {

    @Test
    public void theVideoFeedOpensOnTheFirstPageOfVideos() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"to\":900,\"datas\":["
                + "{\"_id\":\"v1\",\"text\":\"dance\",\"sort\":1000},{\"_id\":\"v2\",\"text\":\"song\",\"sort\":950}]}"))) {
            LitePlayerActivity activity = Robolectric.buildActivity(LitePlayerActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getMVideoList().size() == 2));
            assertEquals("v1", activity.getMVideoList().get(0)._id);
            assertEquals(2, activity.mViewPager.getAdapter().getCount());
            TestApiServer.Call call = api.next();
            assertTrue((call.method + " " + call.uri).startsWith("POST /feed/list/video?from=0&limit=10"));
            activity.finish();
        }
    }
}
