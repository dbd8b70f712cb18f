package cybemex.project.emotion;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsVipHintFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmotionSettingFragmentTest {

    @Test
    public void aVipOnlyPackageIsNotDownloadedForAUserWithoutVipWhoIsShownTheVipHint() throws Exception {
        GlobalUserState.getGlobalState().setVipLevel(-1);
        // The app's start-up hands the packages their store.
        com.quavonor.MainActivity.runStartup(MainApplication.getInstance());
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/emotion_by_fight/get_by_page")
                ? "{\"docs\":[{\"type\":\"cats\",\"name\":\"Cats\",\"vip_level\":2}],\"pages\":1}" : "{\"list\":[]}"))) {
            EmotionSettingActivity activity = Robolectric.buildActivity(EmotionSettingActivity.class).setup().get();
            RecyclerView packages = activity.findViewById(R.id.recycleView);
            assertTrue(TestApiServer.until(() -> {
                packages.measure(0, 0);
                packages.layout(0, 0, 1000, 2000);
                return packages.getChildCount() == 1 && packages.getChildAt(0).findViewById(R.id.add).getVisibility() == View.VISIBLE;
            }));

            packages.getChildAt(0).findViewById(R.id.add).performClick();
            assertTrue(TestApiServer.until(() ->
                    activity.getSupportFragmentManager().findFragmentByTag("BE_VIP_FRAGMENT") instanceof ExhibitionsVipHintFragment));
            assertNull(EmotionPackageManager.INSTANCE.getDownloadPercent("cats"));
        }
    }
}
