package cybemex.project.common.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemControllerTest {

    @Test
    public void aUsersNoPlayWindowHoldsFromItsStartToItsEndInclusive() {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        SystemController.updateNoPlayTime("u1", 1_000, 2_000);

        assertEquals("System hint dialog title noplay", SystemController.isInNoPlayTime("u1", 1_000).getTitle());
        assertEquals("System hint dialog title noplay", SystemController.isInNoPlayTime("u1", 2_000).getTitle());
        assertNull(SystemController.isInNoPlayTime("u1", 2_001));
        assertNull(SystemController.isInNoPlayTime("u1", 999));
        assertNull(SystemController.isInNoPlayTime("u2", 1_500));
        assertNull(SystemController.isInNoPlayTime("", 1_500));

        SystemController.clear("u1");
        assertNull(SystemController.isInNoPlayTime("u1", 1_500));
    }
}
