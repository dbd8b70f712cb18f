package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.garteria.PLog;
import com.google.android.gms.internal.play_billing.zzca;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.utils.SafeHandler;

/**
 * Launches a Play Billing purchase for one product. Any type other than 0 re-posts this task as
 * type 0 through the manager's handler.
 */
public final class BillingPurchaseRunnable implements Runnable {
    // 0 launches the purchase flow, any other value posts it to the manager's handler.
    public final int type;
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
                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                ProductDetails details = this.productDetails;
                paramsBuilder.a = details;
                // An offer token from details.a(), if present, is set first. For subscriptions it
                // may be replaced below.
                if (details.a() != null) {
                    String offerToken = details.a().c;
                    if (offerToken != null) {
                        paramsBuilder.b = offerToken;
                    }
                }
                boolean isSubscription = TextUtils.equals(this.productType, "subs");
                int hasOldPurchase = 0;
                // For "subs" products the first subscription offer's token overrides the earlier
                // one. An empty token throws before anything is launched.
                if (isSubscription) {
                    List offers = details.i;
                    // With no offers, the token set above, if any, stays.
                    if (offers != null && offers.size() > 0) {
                        String subscriptionToken = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).a;
                        if (TextUtils.isEmpty(subscriptionToken)) {
                            throw new IllegalArgumentException("offerToken can not be empty");
                        }
                        paramsBuilder.b = subscriptionToken;
                    }
                }
                BillingFlowParams.Builder flowBuilder = new BillingFlowParams.Builder();
                BillingFlowParams.SubscriptionUpdateParams.Builder updateBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder();
                // Set true so the old-purchase check below does not require an old purchase.
                updateBuilder.a = true;
                flowBuilder.b = updateBuilder;
                if (paramsBuilder.a == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                List list = Collections.singletonList(new BillingFlowParams.ProductDetailsParams(paramsBuilder));
                // The copy always holds exactly one element, since a singleton list goes in.
                if ((flowBuilder.a = new ArrayList<>(list)).isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                ArrayList paramsList = flowBuilder.a;
                if (paramsList != null) {
                    int size = paramsList.size();
                    int index = 0;
                    while (index < size) {
                        Object o = paramsList.get(index);
                        index++;
                        if ((BillingFlowParams.ProductDetailsParams) o == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
                    }
                }
                BillingFlowParams params = new BillingFlowParams();
                // True when the product's packageName is non-empty.
                params.a = !((BillingFlowParams.ProductDetailsParams) flowBuilder.a.get(0)).a.b
                        .optString("packageName").isEmpty();
                BillingFlowParams.SubscriptionUpdateParams.Builder updateParamsBuilder = flowBuilder.b;
                // Both checks receive null, so hasOldPurchase stays 0 and empty is true. With the
                // update flag true, neither throw below fires.
                if (!TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)) {
                    hasOldPurchase = 1;
                }
                boolean empty = TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && !empty) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                if (!updateParamsBuilder.a && hasOldPurchase == 0 && empty) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                params.b = new BillingFlowParams.SubscriptionUpdateParams();
                params.d = new ArrayList<>();
                ArrayList allParams = flowBuilder.a;
                params.c = allParams != null ? zzca.zzj(allParams) : zzca.zzk();
                // The flow is launched on the manager's activity. Per the log, code 0 means the
                // outcome arrives later through onPurchasesUpdated().
                BillingResult result = billingManager.billingClient.launchBillingFlow(billingManager.activity, params);
                if (result.a == 0) {
                    PLog.log("GooglePay BillingManager", "initiatePurchaseFlow is ok, will call onPurchasesUpdated()");
                } else {
                    PLog.log("GooglePay BillingManager", "initiatePurchaseFlow is error, tip user");
                    // A nonzero code goes to the observer when one is set; otherwise it is only
                    // logged.
                    BillingManager.BillingManagerObserver observer = billingManager.observer;
                    if (observer != null) {
                        observer.onPurchaseFlowError(result.a);
                    }
                }
                return;
            }
            default: {
                BillingManager billingManager = this.manager;
                SafeHandler handler = billingManager.handler;
                // With no handler the purchase is dropped silently.
                if (handler != null) {
                    // Re-created as type 0 with the same arguments, so the posted task launches
                    // the flow instead of posting again.
                    handler.postSafely(new BillingPurchaseRunnable(billingManager, this.productId, this.productDetails, this.productType, 0));
                }
                return;
            }
        }
    }
}
