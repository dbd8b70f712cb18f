package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMTitleDialogTest {

    @Test
    public void masterRenamesTheRoomButTooShortATitleStaysLocal() throws Exception {
        RecordingSocketContext socket = new RecordingSocketContext();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FMRoomActivityTest.enterFmRoom(socket);
            FMTitleDialog dialog = new FMTitleDialog(Robolectric.buildActivity(Activity.class).setup().get());
            dialog.show();
            EditText title = dialog.findViewById(R.id.txt_topic_content);
            assertEquals("Night FM", title.getText().toString());

            title.setText("  Hi  ");
            dialog.findViewById(R.id.btn_sure).performClick();
            assertTrue(socket.sent.isEmpty());
            assertTrue(dialog.isShowing());

            title.setText("  Late Night FM ");
            dialog.findViewById(R.id.btn_sure).performClick();
            assertEquals("[update_title {\"title\":\"Late Night FM\",\"type\":\"fm\"}]", socket.sent.toString());
            assertFalse(dialog.isShowing());
        }
    }
}
