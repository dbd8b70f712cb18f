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
            listener.onFailure(GooglePayUtils.getErrorMessage(resultCode));
        }
    }

    public void reportFailure(int resultCode) {
        reportError(resultCode);
    }

    public void reportError(int resultCode) {
        handleError(resultCode);
    }

    /*
     * The store helpers name their hooks differently (pay, startPay or startPurchase; destroy,
     * release or disposeResources; restartPay; retryPendingReport or retryReport). The pay screen
     * calls startPay, destroy, repay and retryReportServer, and each leads here to the name that a
     * helper overrides.
     */
    public void startPay() {
        pay();
    }

    public void pay() {
        startPurchase();
    }

    public void startPurchase() {
        launchPurchase();
    }

    public void destroy() {
        release();
    }

    public void repay() {
        restartPay();
    }

    public void restartPay() {
        startPay();
    }

    public void retryReportServer() {
        retryPendingReport();
    }

    public void retryPendingReport() {
        retryReport();
    }

    public void retryReport() {
    }

    public void restorePurchases() {
        queryPurchases();
    }

    public void queryHistory() {
    }

    public void disposeResources() {
    }

    public void release() {
        disposeResources();
    }

    public abstract void onActivityResult(PayActivity mPayActivity, int requestCode, Intent data);

    public void launchPurchase() {
    }

    public void queryPurchases() {
    }

    public void consumePurchase() {
    }
}
