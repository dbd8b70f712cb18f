package cybemex.project.common.bridge.ownerdecorview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.view.HeadDecorView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnerDecorViewManagerTest {

    @Test
    public void aBurstOfOwnerDecorsLoadsOnlyTheLastOnceAndAsksForTheDecorsItLacks() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            OwnerDecorViewManager manager = script.manager(OwnerDecorViewPackage.class, "OwnerDecorView");
            HeadDecorView.RoomHeadDecorateImageView view = script.shown(manager.createViewInstance(script.themed), 60, 60);

            manager.setOwnerDecor(view, "{\"decor_type\":\"crown\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            manager.setOwnerDecor(view, "{\"decor_type\":\"wings\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertTrue(script.events.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            assertEquals(0, manager.setDecorMap.size());
            assertEquals(Arrays.asList("loadStart"), script.events);
            assertTrue(api.next().uri.startsWith("/owner_effect/android?rev="));
        }
    }
}
