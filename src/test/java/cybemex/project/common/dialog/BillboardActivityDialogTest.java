package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;

import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillboardActivityDialogTest {

    @Test
    public void theManagerWritesANoticeAndAnEmptyOneIsNotSent() {
        String roomId = VoiceRoomConfig.getRoomId();
        VoiceRoomConfig.setRoomId("r1");
        try {
            write();
        } finally {
            VoiceRoomConfig.setRoomId(roomId);
        }
    }

    private static void write() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        BillboardActivityDialog.Companion.launch(room, true);
        Intent intent = shadowOf(room).getNextStartedActivity();
        BillboardActivityDialog activity = Robolectric.buildActivity(BillboardActivityDialog.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.billboardTextHint).getVisibility());

        activity.findViewById(R.id.billboardSend).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.billboardText)).setText("Welcome all");
        assertEquals(View.GONE, activity.findViewById(R.id.billboardTextHint).getVisibility());
        assertEquals(activity.getString(R.string.already_input, "11"), ((TextView) activity.findViewById(R.id.billboardNotice)).getText().toString());
        activity.findViewById(R.id.billboardSend).performClick();
        assertTrue(activity.isFinishing());
    }
}
