package cybemex.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

    private static Intent launch(String type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnityActivity.Companion.startGame(host, "tk", "me", type, "https://game.invalid/index.html", "home");
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aWebGameHidesItsBackButtonOnRequestWhileTheBlockGameKeepsIt() {
        UnityActivity web = Robolectric.buildActivity(UnityActivity.class, launch("xiuxian")).setup().get();
        web.SetBackButtonStatus(false);
        assertEquals(View.GONE, web.findViewById(R.id.back).getVisibility());
        web.SetBackButtonStatus(true);
        assertEquals(View.VISIBLE, web.findViewById(R.id.back).getVisibility());

        UnityActivity block = Robolectric.buildActivity(UnityActivity.class, launch(UnityActivity.Companion.getBLOCK())).setup().get();
        block.SetBackButtonStatus(false);
        assertEquals(View.VISIBLE, block.findViewById(R.id.back).getVisibility());
    }
}
