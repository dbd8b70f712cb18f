package cybemex.project.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nornedex.GlobalUserState;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.db.BlackListLightDaoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListManagerTest {

    private BlackListManager manager;

    @Before
    public void setUp() {
        manager = new BlackListManager();
        manager.daoHelper = new BlackListLightDaoHelper(RuntimeEnvironment.getApplication());
        GlobalUserState.getGlobalState().setUserId("me");
    }

    @Test
    public void blockedUsersAreKeptPerSignedInUser() {
        manager.addToBlackList("spammer");
        assertTrue(manager.isBlacklisted("spammer"));
        assertFalse(manager.isBlacklisted("friend"));
        assertFalse(manager.isBlacklisted(""));

        GlobalUserState.getGlobalState().setUserId("someone-else");
        assertFalse(manager.isBlacklisted("spammer"));
    }

    @Test
    public void refreshReplacesTheLocalListWithTheServersAndNeedsAToken() throws Exception {
        manager.addToBlackList("old");
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{\"users\":[{\"id\":\"new1\"},{\"id\":\"new2\"}]}"))) {
            manager.refreshBlackList();
            TestApiServer.Call call = server.next();
            assertEquals("GET", call.method);
            assertEquals("/block/list/all", call.uri);
            long end = System.currentTimeMillis() + 5000;
            while (manager.isBlacklisted("old") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertFalse(manager.isBlacklisted("old"));
            assertTrue(manager.isBlacklisted("new1"));
            assertTrue(manager.isBlacklisted("new2"));

            GlobalUserState.getGlobalState().setToken("");
            manager.refreshBlackList();
            assertNull(server.calls.poll(300, TimeUnit.MILLISECONDS));
        }
    }
}
