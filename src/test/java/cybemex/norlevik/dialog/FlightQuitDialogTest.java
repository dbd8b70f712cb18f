package cybemex.norlevik.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sytarex.support.JsonParser;
import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.IntentDataHelper;

@RunWith(RobolectricTestRunner.class)
public class FlightQuitDialogTest {

    /** The flight room that "me" entered as its master, at seat 0. */
    static NorleVikActivity openRoom() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        GlobalUserState.getGlobalState().setUserId("me");
        TransportHelper.putTransportable("NorleVikActivity", JsonParser.getGson().fromJson("{\"position\":0,\"room\":{\"room_id\":\"f1\","
                + "\"password\":\"\",\"locked_positions\":[],\"config\":{\"active_count\":4,\"room_info\":{\"room_id\":\"f1\"}},"
                + "\"users\":{\"0\":{\"id\":\"me\",\"position\":0,\"is_master\":true}}}}", EnterRoomResult.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorleVikActivity.class);
        IntentDataHelper.setGameType(intent, "flight");
        IntentDataHelper.setSocketEngineToken(intent, "tk");
        return Robolectric.buildActivity(NorleVikActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void leavingTheFlightRoomAsksFirstAndOnlyTheConfirmLeaves() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            NorleVikActivity room = openRoom();
            room.findViewById(com.norlevik.R.id.iv_back).performClick();
            FlightQuitDialog ask = (FlightQuitDialog) ShadowDialog.getLatestDialog();
            ask.findViewById(com.norlevik.R.id.btn_cancel).performClick();
            assertFalse(ask.isShowing());
            assertFalse(room.isFinishing());

            room.findViewById(com.norlevik.R.id.iv_back).performClick();
            ask = (FlightQuitDialog) ShadowDialog.getLatestDialog();
            ask.findViewById(com.norlevik.R.id.btn_sure).performClick();
            assertFalse(ask.isShowing());
            assertTrue(TestApiServer.until(room::isFinishing));
        }
    }
}
