package cybemex.norlevik.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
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
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.utils.IntentDataHelper;

@RunWith(RobolectricTestRunner.class)
public class FlightFriendDialogTest {

    @Test
    public void aFriendRequestInTheFlightRoomIsAcceptedFromItsDialog() throws Exception {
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

            RxToolKit.post(new ServerMessageEvent("audio", new JSONObject()
                    .put("type", "add_friend").put("payload", new JSONObject().put("user_id", "u5"))));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof FlightFriendDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(com.norlevik.R.id.btn_sure).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/friend/accept"))));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/friend/accept?friend_id=u5")));
            assertFalse(dialog.isShowing());
            room.exitRoom();
        }
    }
}
