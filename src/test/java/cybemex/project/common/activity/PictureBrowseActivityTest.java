package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import cybemex.project.common.utils.IntentDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureBrowseActivityTest {

    @Test
    public void thePhotosOpenAtTheTappedOneAndTheLabelFollowsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBrowseActivity.class);
        IntentDataHelper.setImageList(intent, new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:9/1.png", "", "http://127.0.0.1:9/3.png")));
        IntentDataHelper.setImageCurPosition(intent, 1);
        PictureBrowseActivity activity = Robolectric.buildActivity(PictureBrowseActivity.class, intent).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("2/3", activity.indexText.getText().toString());

        activity.viewPager.setCurrentItem(2);
        assertEquals("3/3", activity.indexText.getText().toString());
        assertEquals(2, activity.lastPosition);

        activity.viewPager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
