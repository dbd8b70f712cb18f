package cybemex.project.voice.wedding;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReweddingConfigManagerTest {

    private TestApiServer server;
    private final AtomicInteger calls = new AtomicInteger();
    private final List<Object> refreshed = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onRefreshed(VoiceEvent.RefreshReweddingAction event) {
        refreshed.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> calls.incrementAndGet() == 1
                ? "{\"code\":5001,\"message\":\"busy\"}"
                : TestApiServer.ok("{\"config\":{\"time_len\":30}}"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Test
    public void aFailedConfigFetchIsRetriedOnceAndTheResultAnnounced() throws Exception {
        ReweddingConfigManager.INSTANCE.refreshReweddingConfig();
        for (int i = 0; i < 100 && refreshed.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, calls.get());
        assertEquals(1, refreshed.size());
        assertEquals(30, ReweddingConfigManager.Companion.getReweddingConfig().config.time_len);
        assertEquals(2, calls.get());
    }
}
