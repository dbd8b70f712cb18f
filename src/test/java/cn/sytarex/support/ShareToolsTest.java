package cn.sytarex.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareToolsTest {

    @Test
    public void aShareTargetIsOfferedOnlyWhenItsAppIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(ShareTools.isShareTargetAvailable(app, "share_through_whatsapp"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        assertTrue(ShareTools.isShareTargetAvailable(app, "share_through_whatsapp"));
        assertFalse(ShareTools.isShareTargetAvailable(app, "whatsapp"));
        assertFalse(ShareTools.isShareTargetAvailable(app, "share_through_line"));
        assertTrue(ShareTools.isShareTargetAvailable(app, "share_through_others"));
    }
}
