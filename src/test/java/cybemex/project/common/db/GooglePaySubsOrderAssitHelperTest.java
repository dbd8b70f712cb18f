package cybemex.project.common.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePaySubsOrderAssitHelperTest {

    @Test
    public void subscriptionOrdersAreRememberedOnceAndForgotten() {
        GooglePaySubsOrderAssitHelper helper = new GooglePaySubsOrderAssitHelper(new DaoHelper(RuntimeEnvironment.getApplication()).getGoogleSubsOrderAssitEntity());
        helper.insert("GPA.1");
        helper.insert("GPA.1");
        assertTrue(helper.contains("GPA.1"));
        helper.delete("GPA.1");
        assertFalse(helper.contains("GPA.1"));
        assertFalse(helper.contains(""));
    }
}
