package cybemex.project.voice.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitMapTest {

    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onTrimmed(VoiceEvent.MyselfOwnMessages event) {
        posted.add(event);
    }

    @Test
    public void overTheLimitTheOldestHalfIsDroppedAndListenersAreTold() {
        EventBus.getDefault().register(this);
        LimitMap<Long, String> map = new LimitMap<>(4);
        for (long key = 1; key <= 5; key++) {
            map.put(key, "m" + key);
        }
        assertEquals(5, map.size());
        assertEquals(0, posted.size());

        map.put(6L, "m6");
        EventBus.getDefault().unregister(this);

        assertEquals(1, posted.size());
        assertNull(map.get(1L));
        assertNull(map.get(2L));
        assertEquals("[m3, m4, m5, m6]", map.values().toString());
        assertEquals("m4", map.removeByValue("m4"));
        assertEquals(3, map.size());
    }
}
