package cybemex.project.common.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.R;

import cybemex.project.common.floatwindow.permission.FloatPermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowPermissionDialogTest {

    @Test
    public void withoutTheOverlayRightTheUserIsAskedAndAConfirmOpensItsSettingsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);

        assertFalse(FloatPermissionManager.getInstance().applyFloatWindow(activity));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof FloatWindowPermissionDialog);
        refused.findViewById(R.id.btn_cancel).performClick();
        assertFalse(refused.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertFalse(FloatPermissionManager.getInstance().applyFloatWindow(activity));
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.btn_sure).performClick();
        assertFalse(asked.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(FloatPermissionManager.getInstance().applyFloatWindow(activity));
        assertEquals(asked, ShadowDialog.getLatestDialog());
    }
}
