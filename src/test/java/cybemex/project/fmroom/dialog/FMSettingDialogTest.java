package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.R;
import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMBlackActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMSettingDialogTest {

    @Test
    public void menuAsksForTheMasterSeatAndOpensTheBlackList() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            FMRoomActivityTest.enterFmRoom(socket);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            FMSettingDialog dialog = new FMSettingDialog(activity);
            dialog.show();
            dialog.findViewById(R.id.ll_voice_be_master).performClick();
            assertEquals("[request_master]", socket.sent.toString());
            assertFalse(dialog.isShowing());

            FMSettingDialog again = new FMSettingDialog(activity);
            again.show();
            again.findViewById(R.id.ll_voice_black_list).performClick();
            assertEquals(FMBlackActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(Integer.valueOf(0), TransportHelper.getTransport("FMBlackActivity"));
            assertFalse(again.isShowing());
        }
    }
}
