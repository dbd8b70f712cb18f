package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FMMusicAddHelpActivityTest {

    @Test
    public void helpPageOpensAndItsBackIconClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FMMusicAddHelpActivity.Companion.Launch(host);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(FMMusicAddHelpActivity.class.getName(), started.getComponent().getClassName());

        FMMusicAddHelpActivity help = Robolectric.buildActivity(FMMusicAddHelpActivity.class, started).setup().get();
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
    }
}
