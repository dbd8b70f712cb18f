package cybemex.project.common.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayResultDialogTest {

    @Test
    public void aPurchaseTheStoreCannotTakeShowsTheFailureWhichRetriesOrLeavesThePayScreen() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setToken("tok");
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.Companion.startInAppPay(shop, "gems_60", "google", "0.99", "recharge");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        PayDialog choice = activity.getPayDialog();
        choice.findViewById(R.id.google_pay).performClick();
        choice.findViewById(R.id.pay_confirm).performClick();

        // the store answers the connection as the billing library does when it is unavailable
        activity.payHelper.onSetupError(3);
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.findViewById(R.id.pay_retry).performClick();
        assertFalse(result.isShowing());
        assertFalse(activity.isFinishing());

        // the store fails again: this time the user leaves
        activity.payHelper.onSetupError(3);
        assertTrue(TestApiServer.until(() -> result.isShowing()));

        result.findViewById(R.id.pay_cancel).performClick();
        assertFalse(result.isShowing());
        assertTrue(activity.isFinishing());
    }
}
