package cybemex.project.fmroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.store.StoreUtils;

@RunWith(RobolectricTestRunner.class)
public class FMTitleViewTest {

    @After
    public void tearDown() {
        StoreUtils.setAudioType(0);
    }

    @Test
    public void theTitleShowsTheMediaModeOfAVoiceEngineRoomOfTypeOne() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // a user who never chose a mode enters fm1, whose voice-engine room (of a number, as the engine takes it) is of type 1, in media sound
            StoreUtils.setAudioType(0);
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room,
                    FMRoomActivityTest.entry(1, FMRoomActivityTest.HOST_AND_ME, "{\"detail\":{\"screens\":1}}").replace("\"t1\"", "\"1001\"")
                            .replace("\"media_server\":{", "\"media_server\":{\"quality\":1,\"sound_type\":1,"));
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return screen.get().getCompanyManager().isInRoom();
            }));
            ImageView media = FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(R.id.iv_media);
            assertTrue(media.isShown());
            assertEquals(R.drawable.ic_set_media, shadowOf(media.getDrawable()).getCreatedFromResId());
            screen.pause().stop().destroy();
        }
    }
}
