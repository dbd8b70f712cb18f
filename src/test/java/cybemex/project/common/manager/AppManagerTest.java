package cybemex.project.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.GlobalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private static List<String> globalActions(int count) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> actions = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (actions.size() < count && System.currentTimeMillis() < end) {
            Intent intent = app.getNextStartedService();
            if (intent == null) {
                Thread.sleep(20);
            } else if (GlobalService.class.getName().equals(intent.getComponent().getClassName())) {
                actions.add(intent.getStringExtra("global_action"));
            }
        }
        return actions;
    }

    @Test
    public void onlyTheFirstStartedAndTheLastStoppedScreenMoveTheAppBetweenForegroundAndBackground() throws Exception {
        GlobalUserState.getGlobalState().setToken("");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AppManager.activityCount = 0;

        AppManager.onEnterForeground();
        AppManager.onEnterForeground();
        AppManager.onEnterBackground();
        assertEquals(List.of("app_on_top"), globalActions(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        AppManager.onEnterBackground();
        assertEquals(List.of("app_in_background"), globalActions(1));
        assertEquals(0, AppManager.activityCount);
    }
}
