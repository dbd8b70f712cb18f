package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.R;

import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomTitlePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomEditContentActivityTest {

    @Test
    public void theRoomNameEditorCapsTheNameAndSavesItTrimmed() {
        WereWolfRoomSettingItemRoomTitlePresenter roomName = new WereWolfRoomSettingItemRoomTitlePresenter(null);
        roomName.title = "Wolves";
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        RoomEditContentActivity.Launch(settings, roomName);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        RoomEditContentActivity activity = Robolectric.buildActivity(RoomEditContentActivity.class, intent).setup().get();

        assertEquals(roomName.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        EditText input = activity.findViewById(R.id.et_input);
        assertEquals("Wolves", input.getText().toString());
        input.setText("  The Midnight Wolves Club  ");
        assertEquals("  The Midnight ", input.getText().toString());

        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.tv_save));
        assertEquals("The Midnight", roomName.title);
        assertTrue(activity.isFinishing());
    }
}
