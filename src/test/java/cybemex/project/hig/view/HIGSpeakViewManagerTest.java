package cybemex.project.hig.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.gme.GmeVolumeChangedBean;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HIGSpeakViewManagerTest {

    private static GmeVolumeChangedBean volumes(String uid, int volume) {
        GmeVolumeChangedBean bean = new GmeVolumeChangedBean();
        bean.intent = new Intent().putExtra(uid, volume);
        return bean;
    }

    @Test
    public void loudRoomUsersShowAsSpeakersAtMostOnePerSecondAndVanishAfterFiveQuietSeconds() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            VoiceRoomDataSourceManager.getInstance().init(JsonParser.getGson().fromJson("{\"position\":1,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\","
                    + "\"users\":{\"1\":{\"id\":\"u1\",\"uid\":101,\"avatar\":\"https://img.example/ann.png\",\"position\":1},"
                    + "\"2\":{\"id\":\"u2\",\"uid\":102,\"avatar\":\"https://img.example/bob.png\",\"position\":2}},"
                    + "\"observers\":{},\"locked_positions\":[],\"config\":{\"room_info\":{}}}}", EnterRoomResult.class));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout mic = new FrameLayout(activity);
            activity.setContentView(mic);
            HIGSpeakViewManager manager = new HIGSpeakViewManager(mic, null);
            manager.updateViewLocation("MiddleLeft");
            ViewGroup speakers = (ViewGroup) mic.getChildAt(0);

            manager.onVolumeChange(volumes("101", 3));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, speakers.getChildCount());

            manager.onVolumeChange(volumes("101", 20));
            manager.onVolumeChange(volumes("102", 20));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, speakers.getChildCount());
            assertEquals(View.VISIBLE, speakers.getVisibility());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            manager.onVolumeChange(volumes("102", 20));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, speakers.getChildCount());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(0, speakers.getChildCount());
            assertEquals(View.GONE, speakers.getVisibility());
            manager.destroy();
        }
    }
}
