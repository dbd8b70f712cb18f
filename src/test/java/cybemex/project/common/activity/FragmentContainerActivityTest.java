package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    private static FragmentContainerActivity open(String clazzData) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.start(caller, clazzData);
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theNamedFragmentIsHostedAndANameThatIsNoFragmentClosesTheScreen() {
        FragmentContainerActivity activity = open(Fragment.class.getName());
        assertFalse(activity.isFinishing());
        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(AppResources.IdRes.root);
        assertEquals(Fragment.class, hosted.getClass());
        assertTrue(hosted.isAdded());

        assertTrue(open(String.class.getName()).isFinishing());
    }
}
