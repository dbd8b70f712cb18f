package cybemex.project.emotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmotionSettingActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{\"list\":[]}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void theManageTabTurnsToTheManagePageAndMovesTheMarker() {
        EmotionSettingActivity activity = Robolectric.buildActivity(EmotionSettingActivity.class).setup().get();
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        activity.findViewById(R.id.text2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text2_selected).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text1_selected).getVisibility());
    }
}
