package cybemex.project.common.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cybemex.project.common.utils.IntentDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    @Test
    public void aLongPressOnTheAvatarOffersToSaveItAndNoAvatarOffersNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        IntentDataHelper.setUserAvater(intent, "http://127.0.0.1:9/head.png");
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        activity.photoView.performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());

        PictureActivity empty = Robolectric.buildActivity(PictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)).setup().get();
        assertFalse(empty.photoView.isLongClickable());
    }
}
