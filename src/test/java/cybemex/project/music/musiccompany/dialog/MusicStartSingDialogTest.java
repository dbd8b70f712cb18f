package cybemex.project.music.musiccompany.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

@RunWith(RobolectricTestRunner.class)
public class MusicStartSingDialogTest {

    private ActivityController<VoiceRoomActivity> room;

    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r1\",\"title\":\"Sing\",\"type\":\"audio\",\"child_type\":\"ktv\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"locked_positions\":[],"
            + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":2048,\"detail\":{\"screens\":3}}}}}}";

    @After
    public void tearDown() {
        // The room's KTV page runs delayed work until its screen is gone.
        room.destroy();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("ktv-token");
    }

    @Test
    public void theSingerOfTheTurnAbandonsTheSong() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            MainApplication.instance.getRoomSocketEngine().contexts.put("ktv-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "ktv-token";
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            VoiceRoomActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(ROOM, EnterRoomResult.class), false, "key", "test"));
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup();
            ShadowLooper.idleMainLooper();

            RxToolKit.post(new ServerMessageEvent("audio", new JSONObject()
                    .put("type", "auto_sing_confirm").put("payload", new JSONObject().put("duration", 15000))));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof MusicStartSingDialog));
            MusicStartSingDialog dialog = (MusicStartSingDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(com.R.id.btn_cancel).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(socket.sent.toString(), socket.sent.contains("abandon_sing {}"));
        }
    }
}
