package cybemex.project.common.exhibition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsActivityTest {

    @Test
    public void theGiftScreenOpensForAUserFromOutsideARoom() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ExhibitionsActivity.startFromOutsider(caller, "u5", "Ann", 2, "http://img/u5", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ExhibitionsActivity activity = Robolectric.buildActivity(ExhibitionsActivity.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewGroup tabs = activity.exhibitionsFragment.getView().findViewById(R.id.gift_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TabHolder) tabs.getChildAt(i).getTag()).title);
        }
        assertEquals(List.of("Gift tab normal", "Gift tab vip", "Prop", "Gift tab card"), titles);
        }
    }
}
