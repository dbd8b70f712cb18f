/*
 * Runs one step of a chained purchase-logging sequence that type selects. Type 0 calls
 * billingClient.a with INAPP and passes a type 2 task as its continuation. Type 2 calls the logger
 * with SUBS and passes a type 3 task, which takes the else branch. That branch calls a with SUBS
 * and PurchaseLoggingRunnable type 1. Type 1 calls a with INAPP and PurchaseLoggingRunnable type
 * 0. Every step shares the same billingClientRef, billingVersion and context, and any Throwable is
 * passed to CrashShieldHandler.handleThrowable instead of propagating.
 */
package unnamed

import android.content.Context

import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import kotlin.jvm.internal.Ref

/**
 * InAppPurchaseAutoLogger 的异步任务，按 type 分步处理 INAPP 与 SUBS 商品
 */
class InAppPurchaseLogTask(
    val billingClientRef: Ref.ObjectRef<*>,
    val billingVersion: InAppPurchaseUtils.BillingClientVersion,
    val context: Context,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val instance = InAppPurchaseAutoLogger.a
                // The whole step is skipped when CrashShieldHandler reports the logger class as
                // crashing, and the same gate wraps every branch.
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        // The cast throws if element is null or is not a wrapper, and the catch
                        // below sends that to handleThrowable as well.
                        val billingClient = billingClientRef.element as InAppPurchaseBillingClientWrapper
                        billingClient.a(
                            InAppPurchaseUtils.IAPProductType.INAPP,
                            InAppPurchaseLogTask(billingClientRef, billingVersion, context, 2)
                        )
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, InAppPurchaseAutoLogger::class.java)
                    }
                }
            }
            1 -> {
                val instance = InAppPurchaseAutoLogger.a
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val billingClient = billingClientRef.element as InAppPurchaseBillingClientWrapper
                        billingClient.a(
                            InAppPurchaseUtils.IAPProductType.INAPP,
                            PurchaseLoggingRunnable(billingVersion, context, 0)
                        )
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, InAppPurchaseAutoLogger::class.java)
                    }
                }
            }
            2 -> {
                val instance = InAppPurchaseAutoLogger.a
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val billingClient = billingClientRef.element as InAppPurchaseBillingClientWrapper
                        // Unlike the other branches, this one calls the logger instance's e method
                        // with the wrapper, instead of the wrapper's own a method, and passes a
                        // type 3 task as the continuation.
                        instance.e(
                            billingClient,
                            InAppPurchaseUtils.IAPProductType.SUBS,
                            InAppPurchaseLogTask(billingClientRef, billingVersion, context, 3)
                        )
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, InAppPurchaseAutoLogger::class.java)
                    }
                }
            }
            else -> {
                val instance = InAppPurchaseAutoLogger.a
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val billingClient = billingClientRef.element as InAppPurchaseBillingClientWrapper
                        billingClient.a(
                            InAppPurchaseUtils.IAPProductType.SUBS,
                            PurchaseLoggingRunnable(billingVersion, context, 1)
                        )
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, InAppPurchaseAutoLogger::class.java)
                    }
                }
            }
        }
    }
}
