/*
 * Finishes a purchase query under Facebook's crash-shield pattern. When the billing wrapper
 * reports completion, it packages the product type and the two maps given at construction into a
 * PurchaseQueryResult. It then hands that result to the stored result callback. The call is
 * skipped once the wrapper class is flagged as crashing.
 */
package unnamed;

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus;
import com.facebook.appevents.iap.InAppPurchaseUtils;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;

public final class InAppPurchaseQueryCallback implements InAppPurchaseBillingClientWrapperV8Plus.QueryResultCallback {
    public final InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResultCallback resultCallback;
    public final LinkedHashMap purchases;
    public final LinkedHashMap purchaseDetails;
    public final InAppPurchaseUtils.IAPProductType productType;

    public InAppPurchaseQueryCallback(InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResultCallback purchaseQueryResultCallback, InAppPurchaseUtils.IAPProductType iAPProductType, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2) {
        this.resultCallback = purchaseQueryResultCallback;
        this.productType = iAPProductType;
        this.purchases = linkedHashMap;
        this.purchaseDetails = linkedHashMap2;
    }

    @Override
    public final void onComplete(boolean z) {
        InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResultCallback purchaseQueryResultCallback = this.resultCallback;
        InAppPurchaseUtils.IAPProductType iAPProductType = this.productType;
        LinkedHashMap linkedHashMap = this.purchases;
        LinkedHashMap linkedHashMap2 = this.purchaseDetails;
        // The crash check and the catch both key on the wrapper class, not this one. A throwable
        // from building or delivering the result is passed to handleThrowable instead of
        // propagating, and the result callback then gets nothing.
        if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseBillingClientWrapperV8Plus.class)) {
            try {
                // Argument order in the result is product type, flag, purchases map, then
                // purchase-details map. Swapping the two maps here would swap them for the
                // receiver.
                purchaseQueryResultCallback.a(new InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResult(iAPProductType, true, MapsKt.m(linkedHashMap), MapsKt.m(linkedHashMap2)));
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, InAppPurchaseBillingClientWrapperV8Plus.class);
            }
        }
    }
}
