package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.action.ServerActionUpdateConfig;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class SendImgManagerDialogTest {

    @Test
    public void onlyAManagerChangesWhoMaySendPicturesAndTheRoomsAnswerIsShown() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            FMRoomContextImpl fm = FMRoomActivityTest.enterFmRoom(socket);
            SendImgManagerDialog dialog = new SendImgManagerDialog(Robolectric.buildActivity(Activity.class).setup().get());
            dialog.show();
            dialog.findViewById(R.id.rb_anchor_guest).performClick();
            assertTrue(socket.sent.isEmpty());

            fm.onUpdateConfig(GsonParser.getGson().fromJson("{\"config\":{\"active_count\":9,"
                    + "\"room_info\":{\"right\":{\"detail\":{\"image\":3,\"screens\":1}}}}}", ServerActionUpdateConfig.class));
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_anchor_guest_audience)).isChecked());
            assertFalse(((RadioButton) dialog.findViewById(R.id.rb_anchor)).isChecked());
        }
    }
}
