package cybemex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cybemex.project.common.share.PublicShareCase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonShareUtilsTest {

    @Test
    public void roomPictureLeavesOutTheCroppedTopAndAddsTheShareStripInProportion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = new View(activity);
        assertNull(CommonShareUtils.captureView(screen, null, false, -1, 0));
        screen.layout(0, 0, 750, 1434);

        PublicShareCase.ShareBean.ScreenShare share = new PublicShareCase.ShareBean.ScreenShare();
        share.link = "https://share.invalid/room/5";
        share.color = "not a colour";
        Bitmap withStrip = CommonShareUtils.captureView(screen, share, true, 0, 100);
        assertEquals(750, withStrip.getWidth());
        assertEquals(1334 + 220, withStrip.getHeight());

        assertEquals(1434, CommonShareUtils.captureView(screen, share, false, -1, 0).getHeight());
        assertEquals(1434, CommonShareUtils.captureView(screen, null, true, -1, 0).getHeight());
        assertNull(CommonShareUtils.captureView(screen, share, true, 0, 1434));
    }
}
