/*
 * Receives the billing callbacks for the web screen's BillingManager and ignores every one of
 * them. Each override has an empty body, so setup, query, purchase and consume results change
 * nothing on the screen.
 */
package cybemex.project.common.web;

import java.util.List;

import cybemex.project.common.pay.google.v2.BillingManager;

class WebViewActivity$2 implements BillingManager.BillingManagerObserver {
    /**
     * The screen that created this observer; none of the callbacks read it.
     */
    final WebViewActivity activity;

    public WebViewActivity$2(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsumeError(int status) {
    }

    @Override
    public final void onConsumeSuccess(String token) {
    }

    @Override
    public final void onPurchaseFlowError(int errorCode) {
    }

    @Override
    public final void onPurchasesQuery(List purchases) {
    }

    @Override
    public final void onPurchasesQueryError(int errorCode) {
    }

    @Override
    public final void onPurchasesUpdated(List purchases) {
    }

    @Override
    public final void onPurchasesUpdatedError(int responseCode) {
    }

    @Override
    public final void onSetupError(int errorCode) {
    }

    @Override
    public final void onSetupFinished() {
    }
}
