package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfSaveDialogTest {

    /** Makes the socket the room's current one, as entering a room does. */
    public static RecordingSocketContext recordRoomSocket() {
        RecordingSocketContext socket = new RecordingSocketContext();
        MainApplication.instance.getRoomSocketEngine().contexts.put("werewolf-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "werewolf-token";
        return socket;
    }

    /** What the game sent for this night action. */
    public static List<String> sent(RecordingSocketContext socket, String action) {
        return socket.sent.stream().filter(sent -> sent.equals(action) || sent.startsWith(action + " ")).collect(Collectors.toList());
    }

    /** What the game sent the room server for this night action ("action payload", or "action" for an empty payload). */
    public static List<String> sent(TestRoomSocketServer room, String action) {
        List<String> sent = new ArrayList<>();
        for (String frame : room.frames) {
            try {
                JSONObject message = new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1));
                JSONObject payload = message.optJSONObject("payload");
                if (action.equals(message.optString("type"))) {
                    sent.add(payload == null || payload.length() == 0 ? action : action + " " + payload);
                }
            } catch (JSONException e) {
                // not a message frame
            }
        }
        return sent;
    }

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theWitchSavesTheKilledSeatOrDeclines() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
            String night = "{\"position\":1,\"can_save\":true,\"duration\":20000}";

            WereWolfRoomPasswordDialogTest.push(room, "save", night, () -> ShadowDialog.getLatestDialog() instanceof WereWolfSaveDialog);
            WereWolfSaveDialog saved = (WereWolfSaveDialog) ShadowDialog.getLatestDialog();
            saved.getTwoButtonRight().performClick();
            assertFalse(saved.isShowing());

            WereWolfRoomPasswordDialogTest.push(room, "save", night, () -> ShadowDialog.getLatestDialog() != saved);
            ((WereWolfSaveDialog) ShadowDialog.getLatestDialog()).getTwoButtonLeft().performClick();
            TestApiServer.until(() -> sent(room, "save").size() == 2);
            assertEquals(List.of("save {\"position\":1}", "save"), sent(room, "save"));
        }
    }
}
