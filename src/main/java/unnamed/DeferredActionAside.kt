package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Pair
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventStore
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.FlushReason
import com.facebook.appevents.SessionEventsState
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginLogger
import java.util.concurrent.TimeUnit

/**
 * Cases 3-7 and the last case of DeferredAction, moved aside: nothing in the program constructs a
 * DeferredAction, and these cases read Facebook SDK internals that exist nowhere in the program or in
 * the served SDK (AccessTokenManager.b, GraphRequestBatch.d, AppEventQueue.a/b/c/d, AppEventStore.a,
 * AppEventsLoggerImpl.i, LoginLogger.a; the SDK keeps those classes internal).
 */
object DeferredActionAside {
    fun case3(type: Int, obj1: Any?, obj2: Any?) {
        when (type) {
            3 -> {
                val accessTokenManager = obj1 as AccessTokenManager
                val listener = obj2 as AccessToken.AccessTokenRefreshCallback?
                accessTokenManager.b(listener)
            }
        }
    }

    fun case4(type: Int, obj1: Any?, obj2: Any?) {
        when (type) {
            4 -> {
                val callbacks = obj1 as ArrayList<*>
                val graphRequestBatch = obj2 as GraphRequestBatch
                // Each request callback runs first with its own response. After that, every batch
                // callback receives the whole batch.
                for (entry in callbacks) {
                    val pair = entry as Pair<*, *>
                    (pair.first as GraphRequest.Callback).onCompleted(pair.second as GraphResponse)
                }
                for (callbacka in graphRequestBatch.d) {
                    (callbacka as GraphRequestBatch.Callback).onBatchCompleted(graphRequestBatch)
                }
            }
        }
    }

    fun case5(type: Int, obj1: Any?, obj2: Any?) {
        when (type) {
            5 -> {
                // Runs only when CrashShieldHandler.b returns false for the class. Any Throwable
                // goes to CrashShieldHandler.a instead of escaping run().
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        val accessTokenAppId = obj1 as AccessTokenAppIdPair
                        val appEvent = obj2 as AppEvent
                        val collection = AppEventQueue.a
                        // The shared collection is changed only while holding its lock.
                        synchronized(collection) {
                            collection.d(accessTokenAppId)?.a(appEvent)
                        }
                        // Flushes at once with EVENT_THRESHOLD when AppEventQueue.a.c() exceeds
                        // 100 and flush behavior is not EXPLICIT_ONLY. Otherwise it schedules a
                        // run 15 seconds out, but only if AppEventQueue.c is null, so an existing
                        // scheduled future is never replaced.
                        if (AppEventsLoggerImpl.Companion.c() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY
                                && AppEventQueue.a.c() > 100) {
                            AppEventQueue.d(FlushReason.EVENT_THRESHOLD)
                        } else if (AppEventQueue.c == null) {
                            AppEventQueue.c = AppEventQueue.b.schedule(AppEventQueue.d, 15L, TimeUnit.SECONDS)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
        }
    }

    fun case6(type: Int, obj1: Any?, obj2: Any?) {
        when (type) {
            6 -> {
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventStore.a(obj1 as AccessTokenAppIdPair, obj2 as SessionEventsState)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
        }
    }

    fun case7(type: Int, obj1: Any?, obj2: Any?) {
        when (type) {
            7 -> {
                val applicationContext = obj1 as Context
                val logger = obj2 as AppEventsLoggerImpl
                val extraParams = Bundle()
                // kitsClasses and kitsLibraryNames are parallel. Index i in each matches bit i of
                // the mask, and both hold 11 entries to match the loop range 0..10.
                val kitsClasses = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                        "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                        "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                        "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                        "com.android.billingclient.api.BillingClient",
                        "com.android.vending.billing.IInAppBillingService")
                val kitsLibraryNames = arrayOf("core_lib_included", "login_lib_included", "share_lib_included",
                        "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                        "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                        "billing_client_lib_included", "billing_service_lib_included")
                // Example: if only the first and third classes load, the mask is 0b101 = 5.
                var detectedKitsBitmask = 0
                for (i in 0..10) {
                    try {
                        // A class that is absent just leaves its bit clear and its flag unset.
                        Class.forName(kitsClasses[i])
                        extraParams.putInt(kitsLibraryNames[i], 1)
                        detectedKitsBitmask = detectedKitsBitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        // expected
                    }
                }
                val prefs = applicationContext.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // Logs only when the detected set differs from the stored mask, so later starts
                // with the same libraries log nothing. A missing preference reads as 0, so a mask
                // of 0 never logs.
                if (detectedKitsBitmask != prefs.getInt("kitsBitmask", 0)) {
                    prefs.edit().putInt("kitsBitmask", detectedKitsBitmask).apply()
                    logger.i(extraParams, "fb_sdk_initialize")
                }
            }
        }
    }

    fun caseElse(type: Int, obj1: Any?, obj2: Any?) {
        when (type) {
            else -> {
                // Same guard as above, keyed on LoginLogger.
                if (!CrashShieldHandler.b(LoginLogger::class.java)) {
                    try {
                        val loginLogger = obj1 as LoginLogger
                        val extras = obj2 as Bundle
                        loginLogger.a(extras, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(LoginLogger::class.java, e)
                    }
                }
            }
        }
    }
}
