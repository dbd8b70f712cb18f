package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniGameLaunchRecordDaoHelperTest {

    @Test
    public void theLaunchJsonIsInsertedThenUpdatedPerUserAndGame() {
        MiniGameLaunchRecordDaoHelper helper = new MiniGameLaunchRecordDaoHelper(new DaoHelper(RuntimeEnvironment.getApplication()).getMiniGameLaunchRecord());
        helper.insertOrUpdateLaunch("u1", "snake", "{\"v\":1}");
        helper.insertOrUpdateLaunch("u1", "snake", "{\"v\":2}");
        helper.insertOrUpdateLaunch("u1", "snake", "");

        assertEquals("{\"v\":2}", helper.getLaunch("u1", "snake"));
        assertNull(helper.getLaunch("u1", "tetris"));
        assertNull(helper.getLaunch("", "snake"));
    }
}
