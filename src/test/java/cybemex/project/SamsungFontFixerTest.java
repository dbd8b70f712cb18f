package cybemex.project;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SamsungFontFixerTest {

    @Test
    public void aLargeSystemFontIsScaledBackToOne() {
        RuntimeEnvironment.setFontScale(1.3f);
        Context base = RuntimeEnvironment.getApplication();
        assertEquals(1.3f, base.getResources().getConfiguration().fontScale, 0f);

        Context fixed = SamsungFontFixer.resetFontScale(base);
        assertEquals(1.0f, fixed.getResources().getConfiguration().fontScale, 0f);
        assertEquals(1.3f, base.getResources().getConfiguration().fontScale, 0f);
    }
}
