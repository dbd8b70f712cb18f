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
    /** The helpers are handed the product id where the channel stands. */
    public final String productId;

    public PayHelper(String channel, PayHelperListener listener) {
        this.channel = channel;
        this.listener = listener;
        this.productId = channel;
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
            listener.onFailure(GooglePayUtils.getGoogleErrorMessage(resultCode));
        }
    }

    public void reportError(int resultCode) {
        handleError(resultCode);
    }

    /*
     * The pay screen and its dispatchers call startPay, repay, destroy and retryReportServer; the
     * first three lead to the abstract hooks below, and retryReportServer does something only in a
     * helper that keeps a report to send again.
     */
    public void startPay() {
        launchPurchase();
    }

    public void repay() {
        launchPurchase();
    }

    public void destroy() {
        release();
    }

    public void retryReportServer() {
    }

    public abstract void release();

    public abstract void onActivityResult(PayActivity mPayActivity, int requestCode, Intent data);

    public abstract void launchPurchase();

    public abstract void queryPurchases();

    public abstract void consumePurchase();
}
