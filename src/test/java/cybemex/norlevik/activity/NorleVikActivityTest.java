package cybemex.norlevik.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.IntentDataHelper;

@RunWith(RobolectricTestRunner.class)
public class NorleVikActivityTest {

    private static Intent entry(String token) {
        TransportHelper.putTransportable("NorleVikActivity", JsonParser.getGson().fromJson("{\"position\":0,\"room\":{\"room_id\":\"f1\","
                + "\"password\":\"\",\"locked_positions\":[],\"config\":{\"active_count\":4},"
                + "\"users\":{\"0\":{\"id\":\"me\",\"position\":0,\"is_master\":true}}}}", EnterRoomResult.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorleVikActivity.class);
        IntentDataHelper.setGameType(intent, "flight");
        IntentDataHelper.setSocketEngineToken(intent, token);
        return intent;
    }

    private static void gles2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    @Test
    public void theFlightRoomOpensWithItsEntry() throws Exception {
        gles2();
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            NorleVikActivity room = Robolectric.buildActivity(NorleVikActivity.class, entry("tk")).setup().get();
            assertNotNull(room.mViewManager);
            assertFalse(room.isFinishing());
            assertTrue(GlobalUserState.getGlobalState().isGaming());
            room.exitRoom();
        }
    }

    @Test
    public void aFlightRoomEntryWithoutItsSocketLeavesAgain() throws Exception {
        gles2();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            NorleVikActivity noSocket = Robolectric.buildActivity(NorleVikActivity.class, entry("")).setup().get();
            ShadowLooper.idleMainLooper();
            assertNull(noSocket.mViewManager);
            assertTrue(noSocket.isFinishing());
        }
    }
}
