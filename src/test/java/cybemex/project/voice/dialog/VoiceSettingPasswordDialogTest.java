package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.garteria.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.setting.VoiceNewSettingActivity;

/** The master sets or drops the room's password from the room's settings screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingPasswordDialogTest {

    private TestApiServer api;
    private final RecordingSocketContext socket = new RecordingSocketContext();

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        api.close();
    }

    /** Opens the password dialog from the settings screen of the master's room, locked with the given password. */
    private Dialog open(String password) {
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"password\":\"" + password + "\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"uid\":3125,\"name\":\"Me\",\"position\":0}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
        VoiceTopicManager.getInstance().initTopic("r1", "{\"audio_room_types\":[{\"k\":\"voice\",\"t\":\"Just talk\"}]}");
        VoiceNewSettingActivity activity = Robolectric.buildActivity(VoiceNewSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.pinLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceSettingPasswordDialog);
        return dialog;
    }

    @Test
    public void fourDigitsLockTheRoomAndFewerAreRefused() {
        Dialog dialog = open("");
        SwitchButton lock = dialog.findViewById(R.id.password_switch);
        assertFalse(lock.isChecked());
        lock.setChecked(true);
        EditText input = dialog.findViewById(R.id.editText);
        input.setText("123");
        assertEquals("3", ((TextView) dialog.findViewById(R.id.text3)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("[]", socket.sent.toString());

        input.append("45");
        assertEquals("1234", input.getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("[change_password {\"password\":\"1234\"}]", socket.sent.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchingTheLockOffClearsThePassword() {
        Dialog dialog = open("4321");
        SwitchButton lock = dialog.findViewById(R.id.password_switch);
        assertTrue(lock.isChecked());
        assertEquals("4321", ((EditText) dialog.findViewById(R.id.editText)).getText().toString());
        lock.setChecked(false);
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("[change_password {\"password\":\"\"}]", socket.sent.toString());
    }
}
