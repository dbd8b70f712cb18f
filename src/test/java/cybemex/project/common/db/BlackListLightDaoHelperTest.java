package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cybemex.project.common.db.entity.BlackListLightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListLightDaoHelperTest {

    private static BlackListLightEntity entity(String userId) {
        BlackListLightEntity entity = new BlackListLightEntity();
        entity.setUserId(userId);
        return entity;
    }

    @Test
    public void refreshAllKeepsOnlyTheEntriesStampedWithTheLatestTime() {
        BlackListLightDaoHelper helper = new BlackListLightDaoHelper(RuntimeEnvironment.getApplication());
        helper.refresh("me", entity("a"), 100);
        helper.refresh("me", entity("b"), 100);
        helper.refresh("other", entity("a"), 100);
        helper.refresh("me", entity("a"), 200);
        helper.refreshAll("me", 200);

        assertTrue(helper.hasEntity("me", "a"));
        assertFalse(helper.hasEntity("me", "b"));
        assertTrue(helper.hasEntity("other", "a"));
        assertEquals(1, helper.getAllList("me").size());
    }

    @Test
    public void insertAddsNoDuplicateAndDeleteScopesToTheOwner() {
        BlackListLightDaoHelper helper = new BlackListLightDaoHelper(RuntimeEnvironment.getApplication());
        helper.insert("me", entity("a"));
        helper.insert("me", entity("a"));
        helper.insert("you", entity("a"));
        assertEquals(1, helper.getAllList("me").size());

        helper.delete("you", "a");
        assertTrue(helper.hasEntity("me", "a"));
        helper.deleteAll("me");
        assertFalse(helper.hasEntity("me", "a"));

        helper.insert("", entity("c"));
        assertNull(helper.getAllList(""));
        assertFalse(helper.hasEntity("", "c"));
    }
}
