package cybemex.liteVideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.BridgeReactContext;
import com.quavonor.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModule;

@RunWith(RobolectricTestRunner.class)
public class LitePlayerActivityTest {

    private ActivityController<MainActivity> launcher;

    @After
    public void closeTheLauncher() {
        launcher.pause().stop().destroy();
    }

    /** The launcher, then the script's ACTION_OPEN_SQUARE_VIDEO with the given params: the player it opens. */
    private LitePlayerActivity openFromTheScript(String params) {
        // Frames come as time passes, as on a device: React Native's UI queue asks for one in each frame.
        ShadowChoreographer.setPaused(true);
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = launcher.get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(home);
        NativeJSModule script = new NativeJSModule(context);
        script.sendMessageToNative("{\"action\":\"ACTION_OPEN_SQUARE_VIDEO\",\"params\":" + params + "}");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        script.unRegisterBridgeFilter();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(LitePlayerActivity.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildActivity(LitePlayerActivity.class, player).setup().get();
    }

    /** Runs the main looper as time passes (its frames too) until the condition holds, for up to five seconds. */
    private static boolean passing(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void theVideoFeedOpensFromTheScriptOnTheFirstPageOfVideos() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/feed/list/video")
                ? "{\"to\":900,\"datas\":[{\"_id\":\"v1\",\"text\":\"dance\",\"sort\":1000},{\"_id\":\"v2\",\"text\":\"song\",\"sort\":950}]}"
                : "{}"))) {
            LitePlayerActivity activity = openFromTheScript("{}");
            assertTrue(passing(() -> activity.getMVideoList().size() == 2));
            assertEquals("v1", activity.getMVideoList().get(0)._id);
            assertEquals(2, activity.mViewPager.getAdapter().getCount());
            assertTrue(api.calls.stream().anyMatch(call -> (call.method + " " + call.uri).startsWith("POST /feed/list/video?from=0&limit=10")));
            assertFalse(api.calls.stream().anyMatch(call -> call.uri.startsWith("/feed/post/get")));
            activity.finish();
        }
    }

    @Test
    public void aPostThatCannotBeFoundIsToldAndTheScreenStaysReady() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/feed/post/get")
                ? "{\"code\":4004,\"message\":\"Post removed\"}" : TestApiServer.ok("{}"))) {
            LitePlayerActivity activity = openFromTheScript("{\"post_id\":\"p9\"}");
            assertTrue(passing(() -> "Post removed".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/feed/post/get?post_id=p9")));
            assertFalse(activity.getMLoadFlag());
            activity.finish();
        }
    }

    @Test
    public void theFeedAsksAgainForMoreVideosAfterAnEmptyPage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(!call.uri.startsWith("/feed/list/video") ? "{}"
                : call.uri.startsWith("/feed/list/video?from=0")
                ? "{\"to\":900,\"datas\":[{\"_id\":\"v1\",\"text\":\"dance\",\"sort\":1000,\"video\":{\"url\":\"http://v/1.mp4\"}},"
                        + "{\"_id\":\"v2\",\"text\":\"song\",\"sort\":950,\"video\":{\"url\":\"http://v/2.mp4\"}}]}"
                : "{\"datas\":[]}"))) {
            LitePlayerActivity activity = openFromTheScript("{}");
            assertTrue(passing(() -> activity.getMVideoList().size() == 2));
            // swiped on to the last video: the next page is asked for, and it is empty
            activity.mViewPager.setCurrentItem(1, false);
            assertTrue(passing(() -> api.calls.stream().filter(call -> call.uri.startsWith("/feed/list/video")).count() == 2));
            assertTrue(passing(() -> !activity.getMLoadFlag()));
            // swiped back, and on to the last video again: the next page is asked for anew
            activity.mViewPager.setCurrentItem(0, false);
            activity.mViewPager.setCurrentItem(1, false);
            assertTrue(passing(() -> api.calls.stream().filter(call -> call.uri.startsWith("/feed/list/video")).count() == 3));
            assertEquals(2, activity.getMVideoList().size());
            activity.finish();
        }
    }
}
