package cybemex.project.fmroom.dialog;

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
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMChangeSeatDialogTest {

    @Test
    public void dialogStartsFromTheRoomsAudienceSeatsAndSendsTheChosenMode() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            FMRoomContextImpl fm = FMRoomActivityTest.enterFmRoom(socket);
            FMChangeSeatDialog dialog = new FMChangeSeatDialog(Robolectric.buildActivity(Activity.class).setup().get(), fm);
            dialog.show();
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_12_seat)).isChecked());
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_can_up_seat)).isChecked());

            dialog.findViewById(R.id.rb_no_up_seat).performClick();
            dialog.findViewById(R.id.btn_sure).performClick();
            String frame = socket.awaitFrame("update_audience_count");
            assertTrue(frame, frame.contains("\\\"count\\\":12") && frame.contains("force"));
        }
    }
}
