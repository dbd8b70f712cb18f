/*
 * Receives each billing-manager callback for the banner screen and ignores it: setup, purchase
 * query, purchase update, purchase flow and consume results all arrive at empty methods, so
 * nothing on screen changes through this observer.
 */
package cybemex.project.common.web;

import java.util.List;

import cybemex.project.common.pay.google.v2.BillingManager;

class BannerWebViewActivity$2 implements BillingManager.BillingManagerObserver {

    /**
     * Ties the observer to its screen, though none of the methods here reads it.
     */
    final BannerWebViewActivity owner;

    public BannerWebViewActivity$2(BannerWebViewActivity b) {
        owner = b;
    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public void onSetupError(int responseCode) {

    }

    @Override
    public void onPurchasesQuery(List list) {
    }

    @Override
    public void onPurchasesQueryError(int queryResult) {
    }

    @Override
    public void onPurchasesUpdated(List list) {
    }

    @Override
    public void onPurchasesUpdatedError(int responseCode) {
    }

    @Override
    public void onPurchaseFlowError(int responseCode) {
    }

    @Override
    public void onConsumeSuccess(String purchasedToken) {
    }

    @Override
    public void onConsumeError(int responseCode) {

    }
}
