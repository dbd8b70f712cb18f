package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class SpyRoomVoteResultDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();

    @Before
    public void setUp() {
        RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
        engine.contexts.put("spy", socket);
        engine.currentToken = "spy";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("spy");
    }

    /** The voted-out spy's last chance, as the title bar shows it on the guess-word stage. */
    @Test
    public void theVotedOutSpyGuessesTheGoodWordOnce() {
        SpyRoomVoteResultDialog dialog = new SpyRoomVoteResultDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.showGuessWord();
        dialog.startCount(15, null);

        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(socket.sent.isEmpty());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.txt_guess_content)).setText("  apple \n");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("[uc_guess_word {\"word\":\"apple\"}]", socket.sent.toString());
        assertFalse(dialog.isShowing());
    }
}
