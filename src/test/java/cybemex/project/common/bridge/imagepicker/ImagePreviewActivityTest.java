package cybemex.project.common.bridge.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.R;

import cybemex.project.common.TestApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private static ImagePreviewActivity open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).setData(uri);
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void cropAndConfirmHandTheImageBackAndAnUnreadableOneCloses() throws Exception {
        Uri uri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        ImagePreviewActivity crop = open(uri);
        crop.findViewById(R.id.crop).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(ImagePreviewActivity.CROP_PICKER_REQUEST, shadowOf(crop).getResultCode());
        assertEquals(uri, shadowOf(crop).getResultIntent().getData());

        ImagePreviewActivity sure = open(uri);
        sure.findViewById(R.id.sure).performClick();
        assertEquals(ImagePreviewActivity.SURE_PICKER_REQUEST, shadowOf(sure).getResultCode());

        // No file behind the Uri: the preview has nothing to show and goes back.
        ImagePreviewActivity missing = open(uri);
        assertTrue(TestApiServer.until(missing::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(missing).getResultCode());
    }
}
