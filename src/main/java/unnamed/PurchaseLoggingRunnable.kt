/*
 * Runs the in-app purchase auto-logger with the given billing client version and the app's package
 * name, wrapped in the crash shield. If the logger class is already marked as crashing, the call
 * is skipped. Any throwable goes to the shield instead of propagating. Both commandId branches run
 * identical steps, so every commandId gives the same result.
 */
package unnamed

import android.content.Context

import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class PurchaseLoggingRunnable(
  val version: InAppPurchaseUtils.BillingClientVersion,
  val context: Context,
  val commandId: Int
) : Runnable {

  override fun run() {
    when (commandId) {
      0 -> {
        if (CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
          return
        }
        try {
          val packageName = context.getPackageName()
          InAppPurchaseAutoLogger.d(version, packageName)
        } catch (th: Throwable) {
          CrashShieldHandler.handleThrowable(th, InAppPurchaseAutoLogger::class.java)
        }
      }
      else -> {
        if (CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
          return
        }
        try {
          val packageName2 = context.getPackageName()
          InAppPurchaseAutoLogger.d(version, packageName2)
        } catch (th2: Throwable) {
          CrashShieldHandler.handleThrowable(th2, InAppPurchaseAutoLogger::class.java)
        }
      }
    }
  }

}
