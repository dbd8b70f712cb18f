package cybemex.project.voice.lobby.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceFriendDialogTest;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The lobby's input bar sends what the user types to the lobby's chat. */
@RunWith(RobolectricTestRunner.class)
public class LobbyInputMethodDialogTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        VoiceFriendDialogTest.enterLobby();
    }

    @After
    public void tearDown() {
        LobbyInputMethodDialog.Companion.setVoiceText("");
        MainApplication.instance.getRoomSocketEngine().contexts.remove("lobby-token");
        VoiceServerMessageHandler.getInstance().destroy();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        api.close();
    }

    @Test
    public void typedTextIsSentTrimmedAndBlankTextIsNot() {
        RecordingSocketContext socket = (RecordingSocketContext) MainApplication.instance.getRoomSocketEngine().contexts.get("lobby-token");
        Dialog input = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LobbyInputMethodDialog) {
                input = dialog;
            }
        }
        assertNotNull(input);
        socket.sent.clear();
        EditText text = input.findViewById(R.id.msg_input);

        text.setText("   ");
        input.findViewById(R.id.ltv_send).performClick();
        assertEquals("[]", socket.sent.toString());

        text.setText("  who plays chess? ");
        input.findViewById(R.id.ltv_send).performClick();
        assertEquals("[chat {\"message\":\"who plays chess?\",\"barrage\":false}]", socket.sent.toString());
    }
}
