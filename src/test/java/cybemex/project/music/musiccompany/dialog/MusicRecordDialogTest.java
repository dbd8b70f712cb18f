package cybemex.project.music.musiccompany.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.nornedex.GlobalUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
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
import cybemex.project.common.tool.GsonParser;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

@RunWith(RobolectricTestRunner.class)
public class MusicRecordDialogTest {

    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r1\",\"title\":\"Sing\",\"type\":\"audio\",\"child_type\":\"ktv\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"locked_positions\":[],"
            + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":2048,\"detail\":{\"screens\":3}}}}}}";

    private TestApiServer api;
    private RecordingSocketContext socket;
    private ActivityController<VoiceRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        // The upload manager lives once per process and keeps the database helper of the first
        // application it met; each test has an application of its own.
        MusicUploadManager.getInstance().daoHelper = null;
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        socket = new RecordingSocketContext();
        MainApplication.instance.getRoomSocketEngine().contexts.put("ktv-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "ktv-token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRoomActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(ROOM, EnterRoomResult.class), false, "key", "test"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The room's KTV page runs delayed work until its screen is gone.
        room.destroy();
        api.close();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("ktv-token");
        GlobalUserState.getGlobalState().setUserId(null);
    }

    private MusicRecordDialog songSung() {
        MusicDataEntity song = new MusicDataEntity();
        song.setId("rec-1");
        song.setSong_name("Rain");
        EventBus.getDefault().post(new MusicEvent.AccompanyFinishEvent(song));
        ShadowLooper.idleMainLooper();
        return (MusicRecordDialog) ShadowDialog.getLatestDialog();
    }

    /** A finished song offers its recording: saved here under the name the singer gives it. */
    @Test
    public void theSungSongIsSavedUnderTheNameGiven() {
        MusicRecordDialog dialog = songSung();
        ((EditText) dialog.findViewById(com.R.id.txt_song_name)).setText("Rain at night");
        dialog.findViewById(com.R.id.btn_save_to_local).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Rain at night", MainApplication.instance.getMusicDataEntityHelper().queryById("rec-1").getSong_name());
    }

    @Test
    public void aTooShortTextKeepsTheDialogAndSavesNothing() {
        MusicRecordDialog dialog = songSung();
        ((TextView) dialog.findViewById(com.R.id.tv_content)).setText("ok");
        dialog.findViewById(com.R.id.btn_save_to_local).performClick();
        assertTrue(dialog.isShowing());
        assertNull(MainApplication.instance.getMusicDataEntityHelper().queryById("rec-1"));
    }
}
