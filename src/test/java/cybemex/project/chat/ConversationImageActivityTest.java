package cybemex.project.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConversationImageActivityTest {

    @Test
    public void aLongPressOnTheChatImageOffersToSaveItAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationImageActivity.class)
                .putExtra("IMAGE_LOCAL_PATH", "/sdcard/a.png")
                .putExtra("IMAGE_URL", "http://127.0.0.1:9/a.png");
        ConversationImageActivity activity = Robolectric.buildActivity(ConversationImageActivity.class, intent).setup().get();
        activity.imageView.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
