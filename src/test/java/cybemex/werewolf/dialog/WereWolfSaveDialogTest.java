package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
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

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theWitchSavesTheKilledSeatOrDeclines() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
            String night = "{\"position\":1,\"can_save\":true,\"duration\":20000}";

            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "save", night);
            WereWolfSaveDialog saved = (WereWolfSaveDialog) ShadowDialog.getLatestDialog();
            saved.getTwoButtonRight().performClick();
            assertFalse(saved.isShowing());

            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "save", night);
            ((WereWolfSaveDialog) ShadowDialog.getLatestDialog()).getTwoButtonLeft().performClick();
            assertEquals(List.of("save {\"position\":1}", "save"), sent(socket, "save"));
        }
    }
}
