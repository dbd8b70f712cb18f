package cybemex.norlevik.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cn.sytarex.support.JsonParser;
import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.voice.event.VoiceEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NorleVikViewManagerTest {

    @After
    public void tearDown() {
        NorleVikDataSourceManager.getInstance().destroy();
    }

    @Test
    public void aGameSocketDownForEightSecondsCoversTheRoomUntilItReconnects() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            TransportHelper.putTransportable("NorleVikActivity", JsonParser.getGson().fromJson("{\"position\":0,\"room\":{\"room_id\":\"f1\","
                    + "\"password\":\"\",\"locked_positions\":[],\"config\":{\"active_count\":4},"
                    + "\"users\":{\"0\":{\"id\":\"me\",\"position\":0,\"is_master\":true}}}}", EnterRoomResult.class));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorleVikActivity.class);
            IntentDataHelper.setGameType(intent, "flight");
            IntentDataHelper.setSocketEngineToken(intent, "tk");
            NorleVikActivity room = Robolectric.buildActivity(NorleVikActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // The room's own cover, beside the chess room that holds another view of that id.
            ViewGroup root = room.findViewById(com.norlevik.R.id.activity_flight_room_root_view);
            View cover = null;
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i).getId() == com.norlevik.R.id.view_voice_disconnect) {
                    cover = root.getChildAt(i);
                }
            }
            cover.setVisibility(View.GONE);

            RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(false));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertEquals(View.GONE, cover.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, cover.getVisibility());

            RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(true));
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, cover.getVisibility());
            room.exitRoom();
        }
    }
}
