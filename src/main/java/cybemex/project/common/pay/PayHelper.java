package cybemex.project.common.pay;

import android.content.Intent;

import cybemex.project.common.pay.google.GooglePayUtils;

/**
 * Base for a store-specific payment flow. Every error hook funnels into handleError, which turns
 * the result code into a message through GooglePayUtils whatever the channel.
 */
public abstract class PayHelper {

    public final String channel;
    public final PayHelperListener listener;

    public PayHelper(String channel, PayHelperListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    public void onConsumeError(int resultCode) {
        handleError(resultCode);
    }

    public void onPurchasesUpdatedError(int resultCode) {
        handleError(resultCode);
    }

    public void onPurchasesQueryError(int resultCode) {
        handleError(resultCode);
    }

    public void onSetupError(int resultCode) {
        handleError(resultCode);
    }

    public void onPurchaseFlowError(int resultCode) {
        handleError(resultCode);
    }

    /**
     * Does nothing when no listener was given. Only onFailure is called from here.
     */
    public void handleError(int resultCode) {
        if (listener != null) {
            listener.onFailure(GooglePayUtils.getErrorMessage(resultCode));
        }
    }

    public abstract void release();

    public abstract void onActivityResult(PayActivity mPayActivity, int requestCode, Intent data);

    public abstract void launchPurchase();

    public abstract void queryPurchases();

    public abstract void consumePurchase();
}
