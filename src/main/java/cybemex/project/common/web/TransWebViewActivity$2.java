/*
 * Billing observer that TransWebViewActivity passes to its BillingManager. Every callback has an
 * empty body, so setup, query, purchase and consume results and errors all arrive here and are
 * dropped.
 */
package cybemex.project.common.web;

import java.util.List;

import cybemex.project.common.pay.google.v2.BillingManager;

class TransWebViewActivity$2 implements BillingManager.BillingManagerObserver {

    /**
     * The activity that created this observer; none of the callbacks read it.
     */
    final TransWebViewActivity activity;

    public TransWebViewActivity$2(TransWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupError(int responseCode) {

    }

    @Override
    public final void onPurchasesQueryError(int responseCode) {

    }

    @Override
    public final void onPurchaseFlowError(int responseCode) {

    }

    @Override
    public final void onConsumeError(int responseCode) {

    }

    @Override
    public final void onPurchasesUpdated(List purchases) {

    }

    @Override
    public final void onPurchasesQuery(List purchases) {

    }

    @Override
    public final void onPurchasesUpdatedError(int responseCode) {

    }

    @Override
    public final void onConsumeSuccess(String purchaseToken) {

    }

    @Override
    public final void onSetupFinished() {

    }
}
