package cybemex.project.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EmotionActivityTest {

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
    public void theAddButtonOpensTheSettingsAndClosesThePicker() {
        EmotionActivity activity = Robolectric.buildActivity(EmotionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getEmotionFragment().requireView().findViewById(R.id.image_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmotionSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedPickerKeepsASinglePickerFragment() {
        ActivityController<EmotionActivity> controller = Robolectric.buildActivity(EmotionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        long pickers = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> "EmotionActivity".equals(fragment.getTag())).count();
        assertEquals(1, pickers);
    }
}
