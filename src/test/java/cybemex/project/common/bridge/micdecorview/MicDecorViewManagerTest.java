package cybemex.project.common.bridge.micdecorview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.view.MicDecorView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicDecorViewManagerTest {

    @Test
    public void aBurstOfMicDecorsShowsTheSeatOnceAndAsksForTheDecorsItLacks() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ScriptSide script = new ScriptSide();
            MicDecorViewManager manager = script.manager(MicDecorViewPackage.class, "MicDecorView");
            MicDecorView.MicDecorateImageView view = script.shown(manager.createViewInstance(script.themed), 60, 60);
            view.setVisibility(View.INVISIBLE);

            manager.setDecor(view, "{\"decor_type\":\"crown\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            manager.setDecor(view, "{\"decor_type\":\"wings\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertEquals(1, manager.setDecorMap.size());
            assertEquals(View.INVISIBLE, view.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            assertEquals(0, manager.setDecorMap.size());
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(api.next().uri.startsWith("/mic_effect/android?rev="));
        }
    }
}
