package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.spyroom.SpyRoomConfig;

@RunWith(RobolectricTestRunner.class)
public class SpyRoomSettingDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private SpyRoomSettingDialog dialog;

    @Before
    public void setUp() {
        RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
        engine.contexts.put("spy", socket);
        engine.currentToken = "spy";
        SpyRoomConfig.INSTANCE.clearConfig();
        SpyRoomConfig.INSTANCE.setPassword("12");
        dialog = new SpyRoomSettingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
    }

    private String box(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void masterChangesPasswordAndSpyCountAndBothGoOut() {
        assertTrue(((CheckBox) dialog.findViewById(R.id.password_switch)).isChecked());
        assertEquals("2", box(R.id.text2));
        assertEquals("", box(R.id.text3));

        ((EditText) dialog.findViewById(R.id.editText)).setText("98765");
        assertEquals("9876", ((EditText) dialog.findViewById(R.id.editText)).getText().toString());
        assertEquals("6", box(R.id.text4));
        dialog.findViewById(R.id.rb_spy_num_2).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();

        assertEquals("[change_password {\"password\":\"9876\"}, "
                + "uc_update_config {\"more_undercover\":true,\"can_guess\":true,\"undercover_count\":2}]", socket.sent.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unchangedSettingsSendNothingAndSwitchingOffClearsThePassword() {
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(socket.sent.isEmpty());

        SpyRoomSettingDialog again = new SpyRoomSettingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        again.show();
        again.findViewById(R.id.password_switch).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.password_container).getVisibility());
        again.findViewById(R.id.btn_sure).performClick();
        assertEquals("[change_password {\"password\":\"\"}]", socket.sent.toString());
    }
}
