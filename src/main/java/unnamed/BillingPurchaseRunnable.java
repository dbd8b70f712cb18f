/*
 * Starts a Google Play Billing purchase for one product, either directly or by reposting itself. A
 * runnable of type 0 builds the product parameters from productDetails and picks an offer token.
 * It then launches the billing flow on the manager's client and activity, and reports a failed
 * launch code to the manager's observer. A runnable of any other type only queues a type-0 copy of
 * itself on the manager's handler, so the launch then runs from that handler's queue.
 */
package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.utils.SafeHandler;

public final class BillingPurchaseRunnable implements Runnable {
    // 0 launches the purchase flow, any other value posts it to the manager's handler.
    public final int type;
    /**
     * Supplies the billing client, the activity, the optional observer and the handler that run()
     * reads.
     */
    public final BillingManager manager;
    public final String productId;
    public final ProductDetails productDetails;
    public final String productType;

    public BillingPurchaseRunnable(BillingManager billingManager, String str, ProductDetails productDetails, String str2, int i) {
        this.type = i;
        this.manager = billingManager;
        this.productId = str;
        this.productDetails = productDetails;
        this.productType = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                BillingManager billingManager = this.manager;
                PLog.log("GooglePay BillingManager", "initiatePurchaseFlow: productId=" + this.productId);
                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                ProductDetails details = this.productDetails;
                paramsBuilder.setProductDetails(details);
                // An offer token of the one-time offer, if present, is set first. For subscriptions
                // it may be replaced below.
                if (details.getOneTimePurchaseOfferDetails() != null) {
                    String offerToken = details.getOneTimePurchaseOfferDetails().getOfferToken();
                    if (offerToken != null) {
                        paramsBuilder.setOfferToken(offerToken);
                    }
                }
                // The subscription branch runs only when productType equals "subs"; for any other
                // value the one-time offer token, if one was found, stays in the builder.
                boolean isSubscription = TextUtils.equals(this.productType, "subs");
                int hasOldPurchase = 0;
                if (isSubscription) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                    // Only the first subscription offer is used; a null or empty offer list leaves
                    // the earlier token, if any, in place.
                    if (offers != null && offers.size() > 0) {
                        String subscriptionToken = offers.get(0).getOfferToken();
                        // A null or empty token for that offer ends run() with an
                        // IllegalArgumentException before any flow is launched.
                        if (TextUtils.isEmpty(subscriptionToken)) {
                            throw new IllegalArgumentException("offerToken can not be empty");
                        }
                        paramsBuilder.setOfferToken(subscriptionToken);
                    }
                }
                // One product per flow; the flow is no subscription update.
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(paramsBuilder.build()))
                        .build();
                BillingResult result = billingManager.client.launchBillingFlow(billingManager.activity, params);
                // A response code of 0 is the billing library's OK: the purchase outcome arrives
                // later through the purchases-updated listener, so nothing more is done here.
                if (result.getResponseCode() == 0) {
                    PLog.log("GooglePay BillingManager", "initiatePurchaseFlow is ok, will call onPurchasesUpdated()");
                } else {
                    PLog.log("GooglePay BillingManager", "initiatePurchaseFlow is error, tip user");
                    BillingManager.BillingManagerObserver observer = billingManager.observer;
                    // With no observer registered, a failed launch is only logged.
                    if (observer != null) {
                        observer.onPurchaseFlowError(result.getResponseCode());
                    }
                }
                return;
            }
            default: {
                BillingManager billingManager = this.manager;
                SafeHandler handler = billingManager.handler;
                // If the handler is null the purchase is dropped without any log or callback.
                if (handler != null) {
                    handler.postSafely(new BillingPurchaseRunnable(billingManager, this.productId, this.productDetails, this.productType, 0));
                }
                return;
            }
        }
    }
}
