package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;

@RunWith(RobolectricTestRunner.class)
public class VoiceBlackDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
        engine.contexts.put("voice", socket);
        engine.currentToken = "voice";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice");
        VoiceRoomConfig.clearConfig();
        api.close();
    }

    @Test
    public void masterKicksAUserOutOrBlocksThemWhenTicked() {
        VoiceBlackDialog kick = new VoiceBlackDialog(activity, "u2");
        kick.show();
        kick.findViewById(R.id.btn_sure).performClick();
        assertFalse(kick.isShowing());

        VoiceBlackDialog block = new VoiceBlackDialog(activity, "u3");
        block.show();
        block.findViewById(R.id.add_black).performClick();
        block.findViewById(R.id.btn_sure).performClick();
        assertEquals("[kick_out {\"uid\":\"u2\"}, kick_out {\"uid\":\"u3\",\"block\":1}]", socket.sent.toString());
    }

    @Test
    public void theOwnerOfAPurchasedRoomCannotBeRemoved() {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        VoiceRoomConfig.setRoomOwnerId("owner");
        VoiceRoomConfig.setIsPurchased(true);
        VoiceBlackDialog dialog = new VoiceBlackDialog(activity, "owner");
        dialog.show();
        dialog.findViewById(R.id.btn_sure).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(socket.sent.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.str_voice_can_not_kick_deed_owner), ShadowToast.getTextOfLatestToast());
    }
}
