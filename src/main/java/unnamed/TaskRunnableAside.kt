package unnamed

import com.facebook.FacebookSdk
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseEventManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.ArrayList
import cybemex.project.common.pay.google.GooglePayManager

/**
 * Tasks 23, 25 and 26 of TaskRunnable, moved aside: no caller constructs these tasks (callers
 * construct 5, 6, 8-10, 12, 13, 16-20, 22 and 27), and they read members that exist nowhere in the
 * program (GooglePayManager.processPending, Facebook's InAppPurchaseEventManager and
 * InAppPurchaseActivityLifecycleTracker shrunk internals).
 */
object TaskRunnableAside {
    fun cases(taskId: Int) {
        when (taskId) {
            23 -> {
                GooglePayManager.processPending()
            }
            25 -> {
                val application = FacebookSdk.getApplicationContext()
                val storedEventsArray =
                    InAppPurchaseEventManager.f(application, InAppPurchaseActivityLifecycleTracker.g)
                var purchases: ArrayList<String>? = storedEventsArray
                // When no stored events exist, purchase history is queried instead. That query
                // happens only when a billing service is set and the service class exposes
                // getPurchaseHistory, otherwise the list is empty. If the manager is flagged as
                // crashing or the query throws, purchases stays null.
                if (storedEventsArray.isEmpty()) {
                    val billingService = InAppPurchaseActivityLifecycleTracker.g
                    var purchaseHistory: ArrayList<String>? = null
                    if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseEventManager::class.java)) {
                        try {
                            val emptyHistory = ArrayList<String>()
                            purchaseHistory = if (billingService != null) {
                                val manager = InAppPurchaseEventManager.a
                                val serviceClass =
                                    manager.b(application, "com.android.vending.billing.IInAppBillingService")
                                if (serviceClass != null && manager.c(serviceClass, "getPurchaseHistory") != null) {
                                    manager.a(manager.d(application, billingService))
                                } else {
                                    emptyHistory
                                }
                            } else {
                                emptyHistory
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.a(InAppPurchaseEventManager::class.java, e)
                        }
                    }
                    purchases = purchaseHistory
                }
                InAppPurchaseActivityLifecycleTracker.a(application, false, purchases)
            }
            26 -> {
                val application = FacebookSdk.getApplicationContext()
                val storedEventsArray =
                    InAppPurchaseEventManager.f(application, InAppPurchaseActivityLifecycleTracker.g)
                // Stored in-app events are reported with false, then subscription history with
                // true. The history is null if the manager is flagged or the query throws.
                InAppPurchaseActivityLifecycleTracker.a(application, false, storedEventsArray)
                val billingService = InAppPurchaseActivityLifecycleTracker.g
                var purchaseHistory: ArrayList<String>? = null
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseEventManager::class.java)) {
                    try {
                        val manager = InAppPurchaseEventManager.a
                        purchaseHistory = manager.a(manager.e(application, "subs", billingService))
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseEventManager::class.java, e)
                    }
                }
                InAppPurchaseActivityLifecycleTracker.a(application, true, purchaseHistory)
            }
        }
    }
}
