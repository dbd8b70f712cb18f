/*
 * Runs one of two reflective billing queries for an InAppPurchaseBillingClientWrapperV5V7, chosen
 * by a private type that only the constructor overloads set. Each branch wraps the completion
 * handler in a java.lang.reflect.Proxy built over a class read from the wrapper. It then builds a
 * params object through a chain of InAppPurchaseUtils.d calls and passes both to one last d call.
 * CrashShieldHandler guards both the wrapper class and the wrapper object: a flagged target skips
 * its step, and any thrown error goes to handleThrowable instead of escaping run().
 */
package unnamed

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.lang.reflect.Proxy

class InAppPurchaseProxyTask private constructor(
    private val type: Int,
    private val billingWrapper: InAppPurchaseBillingClientWrapperV5V7,
    private val productType: InAppPurchaseUtils.IAPProductType,
    private val completionHandler: Runnable
) : Runnable {

    /**
     * Taking the product type before the handler selects branch 1. The other overload differs only
     * in this order, and the order is the only thing that tells them apart.
     */
    constructor(
        billingWrapper: InAppPurchaseBillingClientWrapperV5V7,
        productType: InAppPurchaseUtils.IAPProductType,
        completionHandler: Runnable
    ) : this(1, billingWrapper, productType, completionHandler)

    /**
     * Taking the handler before the product type selects branch 0.
     */
    constructor(
        billingWrapper: InAppPurchaseBillingClientWrapperV5V7,
        completionHandler: Runnable,
        productType: InAppPurchaseUtils.IAPProductType
    ) : this(0, billingWrapper, productType, completionHandler)

    override fun run() {
        when (type) {
            0 -> {
                // If the wrapper class is flagged, the whole query is skipped and the completion
                // handler is never wrapped.
                if (CrashShieldHandler.isObjectCrashing(InAppPurchaseBillingClientWrapperV5V7::class.java)) {
                    return
                }
                try {
                    val aClass = billingWrapper.q
                    // The proxy implements only the class read from the wrapper. Every call on it
                    // goes to an OrderIdListenerWrapper that holds the completion handler.
                    val listenerProxy = Proxy.newProxyInstance(
                        aClass.classLoader,
                        arrayOf(aClass),
                        billingWrapper.OrderIdListenerWrapper(completionHandler)
                    )

                    val purchaseHistoryQueryParamsClass = billingWrapper.b
                    val queryPurchaseHistoryMethod = billingWrapper.s
                    val skuType = billingWrapper.d()
                    val handlerClass = billingWrapper.m

                    // The params object is null in three cases: the wrapper object is flagged, the
                    // first d call returns null, or the chain throws. The final call still runs
                    // with that null.
                    val queryPurchaseHistoryParamsObject: Any? =
                        if (!CrashShieldHandler.isObjectCrashing(billingWrapper)) {
                            try {
                                val temp = InAppPurchaseUtils.d(
                                    billingWrapper.j,
                                    null,
                                    billingWrapper.t
                                )
                                if (temp != null) {
                                    // Each step takes the previous result as input.
                                    // productType.type is the only value here that comes from this
                                    // task.
                                    val handler = InAppPurchaseUtils.d(
                                        handlerClass,
                                        temp,
                                        billingWrapper.v,
                                        productType.type
                                    )
                                    InAppPurchaseUtils.d(
                                        handlerClass,
                                        handler,
                                        billingWrapper.u
                                    )
                                } else {
                                    null
                                }
                            } catch (th: Throwable) {
                                // A failure here is charged to the wrapper object rather than its
                                // class, so the outer query goes on with null params.
                                CrashShieldHandler.handleThrowable(th, billingWrapper)
                                null
                            }
                        } else {
                            null
                        }

                    InAppPurchaseUtils.d(
                        purchaseHistoryQueryParamsClass,
                        skuType,
                        queryPurchaseHistoryMethod,
                        queryPurchaseHistoryParamsObject,
                        listenerProxy
                    )
                } catch (th2: Throwable) {
                    // Errors from building the proxy or from the final call are charged to the
                    // wrapper class.
                    CrashShieldHandler.handleThrowable(th2, InAppPurchaseBillingClientWrapperV5V7::class.java)
                }
            }

            else -> {
                if (CrashShieldHandler.isObjectCrashing(InAppPurchaseBillingClientWrapperV5V7::class.java)) {
                    return
                }
                try {
                    val aClass = billingWrapper.r
                    // Branch 1 gives its ListenerWrapper the product type and the completion
                    // handler together in one array.
                    val listenerProxy = Proxy.newProxyInstance(
                        aClass.classLoader,
                        arrayOf(aClass),
                        billingWrapper.ListenerWrapper(arrayOf(productType, completionHandler))
                    )

                    val skuDetailsParamsClass = billingWrapper.b
                    val querySkuDetailsAsyncMethod = billingWrapper.x
                    val billingClient = billingWrapper.d()
                    val builderClass = billingWrapper.l

                    val queryParamsObject: Any? =
                        if (!CrashShieldHandler.isObjectCrashing(billingWrapper)) {
                            try {
                                val temp = InAppPurchaseUtils.d(
                                    billingWrapper.i,
                                    null,
                                    billingWrapper.y
                                )
                                // This is the same three-step chain as in branch 0, but it reads
                                // the wrapper fields i, y, l, A and z.
                                val temp2 = InAppPurchaseUtils.d(
                                    builderClass,
                                    temp,
                                    billingWrapper.A,
                                    productType.type
                                )
                                InAppPurchaseUtils.d(
                                    builderClass,
                                    temp2,
                                    billingWrapper.z
                                )
                            } catch (th: Throwable) {
                                // As in branch 0, a failure in the chain leaves the params null,
                                // and the final call still runs.
                                CrashShieldHandler.handleThrowable(th, billingWrapper)
                                null
                            }
                        } else {
                            null
                        }

                    InAppPurchaseUtils.d(
                        skuDetailsParamsClass,
                        billingClient,
                        querySkuDetailsAsyncMethod,
                        queryParamsObject,
                        listenerProxy
                    )
                } catch (th2: Throwable) {
                    CrashShieldHandler.handleThrowable(th2, InAppPurchaseBillingClientWrapperV5V7::class.java)
                }
            }
        }
    }
}
