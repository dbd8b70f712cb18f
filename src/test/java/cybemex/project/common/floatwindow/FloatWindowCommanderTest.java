package cybemex.project.common.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowCommanderTest {

    @Test
    public void theSmallWindowOpensOnlyWithTheOverlayPermissionAndClosesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();

        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowCommander.StartService(activity, "tok", results::add);
        assertTrue(FloatWindowCommander.IsFloatWindowOpen());
        FloatWindowCommander.StartService(activity, "tok", results::add);
        FloatWindowCommander.StopService(results::add);
        assertFalse(FloatWindowCommander.IsFloatWindowOpen());
        FloatWindowCommander.StopService(results::add);
        assertEquals(List.of(0, 0), results);

        ShadowSettings.setCanDrawOverlays(false);
        FloatWindowCommander.StartService(activity, "tok", results::add);
        assertFalse(FloatWindowCommander.IsFloatWindowOpen());
        assertEquals(List.of(0, 0, -1), results);
    }
}
