/*
 * Receives billing events from BillingManager and only logs them under the HalfScreenWebDialog
 * tag; no purchase is acted on, consumed or stored. Success callbacks log a fixed message without
 * their arguments, while error callbacks hand their integer code to LogStringUtils.debugLogWithInt
 * together with the message and the tag.
 */
package cybemex.project.voice.activity

import com.android.billingclient.api.Purchase
import com.garteria.PLog

import cybemex.project.common.pay.google.v2.BillingManager

import unnamed.LogStringUtils

class HalfScreenBillingObserver : BillingManager.BillingManagerObserver {
    /**
     * The purchase list is ignored, so empty and non-empty lists produce the same log line.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        PLog.d("HalfScreenWebDialog", "onPurchasesUpdated: ")
    }

    override fun onSetupFinished() {
        PLog.d("HalfScreenWebDialog", "onSetupFinished: ")
    }

    override fun onPurchasesQuery(purchases: List<Purchase>) {
        PLog.d("HalfScreenWebDialog", "onPurchasesQuery: ")
    }

    override fun onConsumeSuccess(token: String) {
        PLog.d("HalfScreenWebDialog", "onConsumeSuccess: ")
    }

    /**
     * Every error callback passes its arguments in the same order: the code first, then the
     * message, then the tag.
     */
    override fun onSetupError(b: Int) {
        LogStringUtils.debugLogWithInt(b,"onSetupError: ","HalfScreenWebDialog")
    }

    override fun onPurchasesQueryError(query: Int) {
        LogStringUtils.debugLogWithInt(query,"onPurchasesQueryError: ","HalfScreenWebDialog")
    }

    override fun onConsumeError(consumeError: Int) {
        LogStringUtils.debugLogWithInt(consumeError,"onConsumeError: ","HalfScreenWebDialog")

    }

    override fun onPurchaseFlowError(error: Int) {
        LogStringUtils.debugLogWithInt(error,"onPurchaseFlowError: ","HalfScreenWebDialog")

    }

    override fun onPurchasesUpdatedError(error: Int) {
        LogStringUtils.debugLogWithInt(error,"onPurchasesUpdatedError: ","HalfScreenWebDialog")
    }

}
