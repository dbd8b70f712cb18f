package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.sytarex.sdk.model.AppUpgradeInfo;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    private static UpgradeActivity open(int level) {
        AppUpgradeInfo.AppUpgradeDetail detail = new AppUpgradeInfo().new AppUpgradeDetail();
        detail.version_name = "3.2.0";
        detail.description = "Faster rooms";
        detail.update_level = level;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class)
                .putExtra("update_detail", detail);
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
    }

    private static void cancel(UpgradeActivity activity) {
        activity.dialog.negativeButton.performClick();
    }

    @Test
    public void theUpdateShowsItsVersionAndCancelClosesOnlyAnOptionalUpdate() {
        UpgradeActivity optional = open(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(((TextView) shown.findViewById(R.id.version_code)).getText().toString().contains("3.2.0"));
        assertEquals("Faster rooms", ((TextView) shown.findViewById(R.id.version_info)).getText().toString());
        cancel(optional);
        assertTrue(optional.isFinishing());

        UpgradeActivity forced = open(2);
        Dialog update = ShadowDialog.getLatestDialog();
        cancel(forced);
        assertFalse(forced.isFinishing());
        assertNotSame(update, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
