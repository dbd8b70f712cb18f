package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomPasswordDialogTest {

    @Test
    public void onlyAFourDigitPasswordIsConfirmedAndLongerInputIsCut() {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        RoomPasswordDialog dialog = new RoomPasswordDialog("Room 1", activity, "", confirmed::add, null);
        EditText input = dialog.findViewById(R.id.editText);

        input.setText("123");
        dialog.findViewById(R.id.btn_sure).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(confirmed.isEmpty());
        assertEquals(activity.getString(R.string.string_room_password_illegal), ShadowToast.getTextOfLatestToast());

        input.setText("123456");
        assertEquals("1234", input.getText().toString());
        assertEquals("4", ((TextView) dialog.findViewById(R.id.text4)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, confirmed.size());
        assertEquals("1234", confirmed.get(0));
    }
}
