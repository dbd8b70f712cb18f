package unnamed

import android.util.Log
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import cybemex.project.voice.activity.HalfScreenWebActivity
import cybemex.project.voice.activity.HalfScreenWebViewCallbacks
import java.lang.reflect.Proxy

/**
 * Cases 10, 14, 15 and 25 of CaseRunnable, moved aside: no caller constructs these kinds, and they
 * need classes and members that exist nowhere in the program: HalfScreenWebViewCallbacks (the
 * half-screen web purchase runs inline in HalfScreenWebJsInterface.purchase), Facebook's
 * InAppPurchaseBillingClientWrapperV2V4 and V8Plus with their shrunk fields (f, b, j, a, n, h, p,
 * r, q, o), and the shrunk ExoPlayer members listener.n, dispatcher.a and dispatcher.b.
 */
object CaseRunnableAside {
    fun case10(first: Any?, type: Int, second: Any?, third: Any?) {
        when(type) {
            10 -> {
                val productId = first as String
                val productType = second as String
                val activity = third as HalfScreenWebActivity
                HalfScreenWebViewCallbacks.runPurchase(productId, productType, activity)
            }
        }
    }

    fun case14(first: Any?, type: Int, second: Any?, third: Any?) {
        when(type) {
            14 -> {
                val wrapper = first as InAppPurchaseBillingClientWrapperV2V4
                val productType = second as InAppPurchaseUtils.IAPProductType
                val completionHandler = third as Runnable
                // Nothing runs when CrashShieldHandler.b returns true for the class. Any Throwable
                // goes to CrashShieldHandler.a instead of propagating out of run().
                if (!CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV2V4::class.java)) {
                    try {
                        val listenerClass = wrapper.f
                        // The listener is a java.lang.reflect.Proxy implementing listenerClass.
                        // This lets the billing interface be satisfied through reflection, without
                        // a compile-time type.
                        val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass),
                                wrapper.PurchaseHistoryResponseListenerWrapper(productType, completionHandler))
                        val billingClientClass = wrapper.b
                        val queryMethod = wrapper.j
                        var billingClient: Any? = null
                        if (!CrashShieldHandler.b(wrapper)) {
                            try {
                                // If reading wrapper.a throws, billingClient stays null and the
                                // query call below still runs with that null receiver.
                                billingClient = wrapper.a
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(wrapper, e)
                            }
                        }
                        InAppPurchaseUtils.d(billingClientClass, billingClient, queryMethod, productType.type, listener)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV2V4::class.java, e)
                    }
                }
            }
        }
    }

    fun case15(first: Any?, type: Int, second: Any?, third: Any?) {
        when(type) {
            15 -> {
                val wrapper = first as InAppPurchaseBillingClientWrapperV8Plus
                val listenerClass = wrapper.n
                val productType = second as InAppPurchaseUtils.IAPProductType
                val callback = third as InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResultCallback

                // Query parameters are built in three chained reflective calls. A null result or a
                // thrown error at any step leaves queryParams null.
                if (!CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV8Plus::class.java)) {
                    try {
                        val builderClass = wrapper.j
                        var queryParams: Any?
                        if (!CrashShieldHandler.b(wrapper)) {
                            try {
                                val builder = InAppPurchaseUtils.d(wrapper.h, null, wrapper.p)
                                if (builder != null) {
                                    val typedBuilder = InAppPurchaseUtils.d(builderClass, builder, wrapper.r, productType.type)
                                    if (typedBuilder != null) {
                                        queryParams = InAppPurchaseUtils.d(builderClass, typedBuilder, wrapper.q)
                                    } else {
                                        queryParams = null
                                    }
                                } else {
                                    queryParams = null
                                }
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(wrapper, e)
                                queryParams = null
                            }
                        } else {
                            queryParams = null
                        }
                        // Without parameters no query is made. The warning is logged, and the
                        // callback still receives a PurchaseQueryResult built from productType
                        // alone, so the caller is always answered.
                        if (queryParams == null) {
                            Log.w("com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus",
                                    "Failed to build GPBL 8 query purchases parameters")
                            callback.a(InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResult(productType))
                        } else {
                            val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass),
                                    wrapper.ListenerWrapper(arrayOf<Any>(productType, callback)))
                            val billingClientClass = wrapper.b
                            val queryMethod = wrapper.o
                            var billingClient: Any? = null
                            if (!CrashShieldHandler.b(wrapper)) {
                                try {
                                    billingClient = wrapper.a
                                } catch (e: Throwable) {
                                    CrashShieldHandler.a(wrapper, e)
                                }
                            }
                            InAppPurchaseUtils.d(billingClientClass, billingClient, queryMethod, queryParams, listener)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV8Plus::class.java, e)
                    }
                }
            }
        }
    }

    fun case25(first: Any?, type: Int, second: Any?, third: Any?) {
        when(type) {
            25 -> {
                val dispatcher = first as MediaSourceEventListener.EventDispatcher
                val listener = second as MediaSourceEventListener
                val mediaLoadData = third as MediaLoadData

                listener.n(dispatcher.a, dispatcher.b, mediaLoadData)

            }
        }
    }
}
