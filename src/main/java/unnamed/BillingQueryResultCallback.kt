/*
 * Reports a billing query outcome to an InAppPurchaseQueryCallback, true only when the shared
 * success flag and the query result are both true; a throwable from the callback goes to
 * CrashShieldHandler.
 */
package unnamed

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import kotlin.jvm.internal.Ref

class BillingQueryResultCallback (private val callback : InAppPurchaseQueryCallback,
                                  private val successFlag : Ref.BooleanRef
):InAppPurchaseBillingClientWrapperV8Plus.QueryResultCallback{

    override fun onComplete(res: Boolean) {
        // If the wrapper class is marked as crashing, the callback is never called.
        if (CrashShieldHandler.isObjectCrashing(InAppPurchaseBillingClientWrapperV8Plus::class.java)) {
            return
        }
        try {
            callback.onComplete(successFlag.element && res);
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, InAppPurchaseBillingClientWrapperV8Plus::class.java)
        }
    }
}
