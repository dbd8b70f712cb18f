/*
 * Drives an in-app purchase of one product id through the Huawei IAP client and relays the outcome
 * to a PayHelperListener. Construction checks the environment with isEnvReady. launchPurchase
 * creates a purchase intent carrying the current user id as developer payload and passes its
 * status with request code 4002 to IapRequestHelper.a. The hosting activity forwards
 * onActivityResult, where most return codes lead to queryPurchases; that method pages through
 * owned purchases by continuation token and sends each non-empty page to
 * ApiManager.verifyHuaweiPurchases. Failures go through reportError to onErrorFromHuaWei, followed
 * by the listener's onDestroy.
 */
package cybemex.project.common.pay.huawei

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.R
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.support.api.client.Status
import com.huawei.iapdemo.common.ExceptionHandle
import com.huawei.iapdemo.common.IapApiCallback
import com.huawei.iapdemo.common.IapRequestHelper

import cybemex.project.common.manager.ApiManager
import cybemex.project.common.pay.PayActivity
import cybemex.project.common.pay.PayHelper
import cybemex.project.common.pay.PayHelperListener

import unnamed.CallbackDispatcher6
import unnamed.HuaWeiQueryPurchasesListener
import unnamed.LogStringUtils
import unnamed.HuaWeiQueryPurchasesListener as OwnedPurchasesTaskListener
import unnamed.HuaWeiQueryPurchasesListener as PurchaseIntentTaskListener

class HuaWeiPayHelper constructor(private val activity: Activity, private val payProductId: String, private val callback: PayHelperListener, isShowException: Boolean) : PayHelper(payProductId, callback) {

    /**
     * Built once from the constructor's activity and shared by the readiness check, the purchase
     * intent and the owned-purchase queries.
     */
    val iapClient = Iap.getIapClient(activity)
    val logTag = "HuaWeiPayHelper"

    /**
     * Runs during construction, so the readiness check starts as soon as the helper exists. An
     * exception handed to this callback is reported and ends the flow only when isShowException is
     * true and a listener is set.
     */
    init {
        val iapApiCallback = object : IapApiCallback<IsEnvReadyResult> {
            override fun a(e: Exception?) {
                if (e != null) {
                    if (isShowException) {
                        ExceptionHandle.a(activity, e)
                        listener?.let {
                            this@HuaWeiPayHelper.reportError(e, "检查登录的华为帐号所在的国家或地区是否包含在华为IAP支持的国家或地区中。")
                            it.onDestroy()
                        }
                    }
                }
            }
        }
        // The success side goes through hmsSuccess to match the task's typed listener, while the
        // failure side uses CallbackDispatcher6.
        iapClient.isEnvReady().addOnSuccessListener(hmsSuccess<IsEnvReadyResult>(HuaWeiQueryPurchasesListener(iapApiCallback, 23))).addOnFailureListener(
                CallbackDispatcher6(iapApiCallback, 20)
        )
    }

    override fun onActivityResult(ctx: PayActivity, requestCode: Int, data: Intent?) {
        // Results for any other request code are ignored, so this must match the code passed to
        // IapRequestHelper.a in launchPurchase.
        if (requestCode == 4002) {
            // A missing result intent is reported and ends the flow without any parsing.
            if (data == null) {
                PLog.logWarning(logTag, "data is null")
                listener?.let {
                    reportError(null, "data is null")
                    it.onDestroy()
                }
                return
            }
            val purchaseResultInfo = Iap.getIapClient(ctx as Context).parsePurchaseResultInfoFromIntent(data)
            // Example: 0 queries purchases and returns, while -1 and 60051 fall through to the
            // same query after the when. 60000 shows a failure toast and reports. Any other code
            // only calls onDestroy, with no report.
            when (purchaseResultInfo.returnCode) {
                0 -> {
                    this@HuaWeiPayHelper.queryPurchases(null)
                    return
                }
                -1 -> {

                }
                60000 -> {
                    Toast.makeText(ctx, R.string.pay_state_fail, Toast.LENGTH_SHORT).show()
                    listener?.let {
                        reportError(null, "支付失败")
                        it.onDestroy();
                    }
                    return
                }
                60051 -> {

                }
                else -> {
                    listener?.onDestroy()
                    return
                }
            }
            queryPurchases(null)
        }
    }

    override fun launchPurchase() {
        val productId = payProductId
        val developerPayload = GlobalUserState.getGlobalState().userId

        val iapApiCallback = object : IapApiCallback<PurchaseIntentResult> {
            override fun a(e: Exception) {
                // Processing logic when the pay ID is failed.
                val returnCode = ExceptionHandle.a(activity, e)
                // A zero code from ExceptionHandle.a ends here silently, with no report and no
                // onDestroy.
                if (returnCode != 0) {
                    LogStringUtils.logConcatInt(returnCode, "createPurchaseIntent, returnCode: ", logTag)
                    if (returnCode == 60051) {
                        // If user has paid this product, get the purchase record and check pay status.
                        queryPurchases(null)
                        return
                    }
                    listener?.let {
                        // The report text joins the product id, the client's string form and the
                        // user id.
                        reportError(e, "pay 支付失败" + payProductId + "---" + iapClient + "---" + GlobalUserState.getGlobalState().userId)
                        it.onDestroy()
                    }
                }
            }

            override fun b(result: PurchaseIntentResult?) {
                // Start a pay request after obtaining a pay ID successfully.
                result?.let {
                    val status: Status? = it.status
                    // With a status, the flow continues in onActivityResult under request code
                    // 4002; a null status or a null result is reported and ends the flow.
                    if (status != null) {
                        IapRequestHelper.a(activity, status, 4002)
                        return
                    }
                    PLog.logInfo(logTag, "status is null")
                    listener?.let { payListener ->
                        reportError(null, "status is null")
                        payListener.onDestroy()
                    }
                    return
                }
                PLog.logInfo(logTag, "result is null")
                listener?.let {
                    reportError(null, "result is null")
                    it.onDestroy()
                }
                return
            }
        }
        val req = PurchaseIntentReq()
        // Price type 0 is used here and in queryPurchases, so both requests use the same price
        // type.
        req.setPriceType(0)
        req.setProductId(productId)
        req.setDeveloperPayload(developerPayload)
        // Both listeners wrap the same callback object, so success and failure both land in the
        // anonymous IapApiCallback above.
        iapClient.createPurchaseIntent(req).addOnSuccessListener(hmsSuccess<PurchaseIntentResult>(PurchaseIntentTaskListener(iapApiCallback, 0)))
                .addOnFailureListener(PurchaseIntentTaskListener(iapApiCallback, 0))
    }

    override fun release() {
    }

    override fun queryPurchases() {
        // Passing null starts the paged query from its first page.
        this@HuaWeiPayHelper.queryPurchases(null)
    }

    fun queryHistory() {
    }

    /** Owned purchases are handed to the server in queryPurchases; nothing is consumed here. */
    override fun consumePurchase() {
    }


    /**
     * 充单
     */
    private fun queryPurchases(continuationToken: String?) {
        // onStart runs once per page, so every continuation asks the listener for the loading
        // dialog again; PayActivity ignores the repeat.
        listener?.let {
            it.onStart()
        }
        val tag = "obtainOwnedPurchases"
        val iapApiCallback = object : IapApiCallback<OwnedPurchasesResult> {
            override fun a(e: Exception) {
                LogStringUtils.debugLogConcat("obtainOwnedPurchases, type=0, ", e.message, logTag)
                // Unlike launchPurchase, every exception here is reported and ends the flow,
                // whatever ExceptionHandle.a returns.
                ExceptionHandle.a(activity, e)
                listener?.let {
                    reportError(e, "华为消费订单失败+$iapClient$continuationToken")
                    it.onDestroy()
                }
            }

            override fun b(result: OwnedPurchasesResult?) {
                // Determine whether the verification is successful by checking the result of obtainOwnedPurchases interface.
                result?.let {
                    // A page with no purchase data skips verification but still follows its
                    // continuation token.
                    if (it.inAppPurchaseDataList != null && it.inAppPurchaseDataList.size > 0) {
                        // Each non-empty page is sent for verification on its own, with this
                        // helper wrapped in a CallbackDispatcher6 as the callback.
                        ApiManager.verifyHuaweiPurchases(result, CallbackDispatcher6(this@HuaWeiPayHelper, 18))

                    }
                    // Example: a first page with a token triggers a second request with that
                    // token, and when the second page returns no token, paging stops.
                    if (!TextUtils.isEmpty(result.continuationToken)) {
                        // Continue to query purchased information that is not obtained. The query starts at the continuationToken.
                        queryPurchases(result.continuationToken)
                    }
                    return
                }
                PLog.logWarning(logTag, tag + " result is null")
                listener?.let {
                    reportError(null, tag + " result is null")
                    it.onDestroy()
                }
                return
            }
        }
        val req = OwnedPurchasesReq()
        req.setPriceType(0)
        // Null on the first call; after that, the token from the previous page.
        req.setContinuationToken(continuationToken)
        iapClient.obtainOwnedPurchases(req).addOnSuccessListener(hmsSuccess<OwnedPurchasesResult>(OwnedPurchasesTaskListener(iapApiCallback, 0)))
                .addOnFailureListener(OwnedPurchasesTaskListener(iapApiCallback, 0))
    }


    /**
     * Process error information.
     * @param e Exception
     */
    fun reportError(e: Exception?, reason: String) {
        // The exception type only chooses the branch, and every branch passes the same reason to
        // onErrorFromHuaWei. A null exception takes the elvis path and makes that same call.
        e?.let {
            if (it is IapApiException) {
                val returnCode: Int = it.statusCode
                listener.onErrorFromHuaWei(reason);
            } else { // Other external errors.
                listener.onErrorFromHuaWei(reason)
            }
        } ?: listener.onErrorFromHuaWei(reason)
    }



    /** The shared HMS listener implements the raw OnSuccessListener; view it as the typed one the task wants. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> hmsSuccess(listener: HuaWeiQueryPurchasesListener): OnSuccessListener<T> =
            listener as OnSuccessListener<T>
}
