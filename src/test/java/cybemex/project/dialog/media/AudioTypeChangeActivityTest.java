package cybemex.project.dialog.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.R;

import cybemex.project.store.StoreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTypeChangeActivityTest {

    @After
    public void tearDown() {
        StoreUtils.setAudioType(0);
    }

    @Test
    public void opensOnTheStoredTypeAndSavesTheCheckedOne() {
        StoreUtils.setAudioType(2);
        AudioTypeChangeActivity activity = Robolectric.buildActivity(AudioTypeChangeActivity.class).setup().get();
        RadioButton call = activity.findViewById(R.id.rb_call);
        RadioButton media = activity.findViewById(R.id.rb_media);
        assertTrue(media.isChecked());

        call.setChecked(true);
        media.setChecked(false);
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, StoreUtils.getAudioType());
        assertTrue(activity.isFinishing());
    }
}
