package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import cybemex.project.common.db.entity.IptvChannelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IptvChannelDaoHelperTest {

    private static IptvChannelEntity channel(String source, String title) {
        return new IptvChannelEntity(null, source, "name", title, "http://" + title, null, null, null, null, null);
    }

    @Test
    public void replacingASourceSwapsOnlyItsChannels() {
        IptvChannelDaoHelper helper = new IptvChannelDaoHelper(new DaoHelper(RuntimeEnvironment.getApplication()).getIptvChannelEntityDao());
        helper.replaceSource("s1", "name", Arrays.asList(channel("s1", "a"), channel("s1", "b")));
        helper.replaceSource("s2", "name", Arrays.asList(channel("s2", "x")));
        assertTrue(helper.replaceSource("s1", "name", Arrays.asList(channel("s1", "c"))));

        List<IptvChannelEntity> s1 = helper.loadBySource("s1", "name");
        assertEquals(1, s1.size());
        assertEquals("c", s1.get(0).getTitle());
        assertEquals(2, helper.loadAll().size());
        assertFalse(helper.replaceSource("", "name", null));

        helper.replaceSource("s2", "name", null);
        assertEquals(1, helper.loadAll().size());
    }
}
