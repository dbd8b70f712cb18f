package cybemex.project.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.pay.google.v2.GooglePayV2InAppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setToken("tok");
    }

    /** The pay screen as the shop starts an in-app purchase, with its choice of payment open. */
    private static PayActivity openPay() {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.Companion.startInAppPay(shop, "gems_60", "google", "0.99", "recharge");
        Intent pay = shadowOf(shop).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertTrue(activity.getPayDialog().isShowing());
        return activity;
    }

    @Test
    public void aChosenStoreStartsThePurchaseOfTheProduct() {
        PayActivity activity = openPay();
        PayDialog dialog = activity.getPayDialog();
        dialog.findViewById(R.id.pay_confirm).performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.google_pay).performClick();
        dialog.findViewById(R.id.pay_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.payHelper instanceof GooglePayV2InAppHelper);
        assertEquals("gems_60", activity.getProductId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closingTheChoiceLeavesThePayScreen() {
        PayActivity activity = openPay();
        activity.getPayDialog().cancel();
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.payHelper);
    }
}
