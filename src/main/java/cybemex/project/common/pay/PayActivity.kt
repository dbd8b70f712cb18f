/*
 * Hosts the payment screen. The companion either sends the user to mailbox binding first, or
 * starts this activity with product and payment extras; onCreate then reads those extras and opens
 * the purchase dialog. A store-specific PayHelper is attached through the public payHelper field
 * and receives onActivityResult. It reports progress through payHelperListener, whose callbacks
 * switch the loading dialog and pick one of two result dialogs or a toast. The helper is destroyed
 * and cleared in both finish and onDestroy, so whichever runs first releases it and the other sees
 * null.
 */
package cybemex.project.common.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.garteria.PLog
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState

import cybemex.project.ProjectConfig
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.mailbox.MailboxBindActivity

import unnamed.CallbackDispatcher2
import unnamed.PayRetryRunnable
import unnamed.PendingPayRequest

open class PayActivity : SafeActivity() {

    companion object {
        /**
         * State passed to the store-error dialog, since store errors carry no server state of
         * their own.
         */
        private const val DEFAULT_STATE = 0
        // 上传充值失败日志
        fun reportRechargeFail(ctx: PayActivity, reason: String?) {
            // Reads the payment details back from the launching intent. Any missing extra is sent
            // as an empty string, so the report never gets null for those three, while reason is
            // passed through as given.
            val intent = ctx.intent
            ReportUtils.rechargeFail(ctx.mProductID,
                    IntentDataHelper.getPayType(intent) ?: ""
                    , IntentDataHelper.getPayAmount(intent) ?: "",
                    IntentDataHelper.getPayReason(intent) ?: ""
                    , reason)
        }

        @JvmStatic
        fun startInAppPay(ctx: Context, productId: String, payType: String?, payAmount: String?, payReason: String?) {
            // Fixes the product type to "inapp"; every other argument passes through unchanged.
            startPayActivity(ctx, productId, "inapp", payType, payAmount, payReason)
        }

        @JvmStatic
        fun startPayActivity(ctx: Context, productId: String?, type: String?
                                     , payType: String?, payAmount: String?, payReason: String?) {
            val globalState = GlobalUserState.getGlobalState()
            // Both the bound-email flag and the recharge binding type must hold to divert the
            // purchase; otherwise the payment activity opens directly.
            if (globalState.bindedEmailState && globalState.getBindEmailType("recharge")) {
                // Captures every launch argument and stores it through TransportHelper under the
                // key "MailboxBindActivity", rather than as an intent extra.
                val pendingPayRequest = PendingPayRequest(ctx, productId,
                        type, payType, payAmount, payReason)
                val bindEmailForce = globalState.getBindEmailForce("recharge")
                val intent = Intent(ctx, MailboxBindActivity::class.java)
                TransportHelper.putTransportable("MailboxBindActivity", pendingPayRequest)
                intent.putExtra("is_force_shutdown", bindEmailForce)
                ctx.startActivity(intent)

            } else {
                val intent = Intent(ctx, PayActivity::class.java)
                // Each argument, nulls included, is written through IntentDataHelper, so onCreate
                // and reportRechargeFail can read it back with the matching getters.
                IntentDataHelper.setProductId(intent, productId)
                IntentDataHelper.setType(intent, type)
                IntentDataHelper.setPayType(intent, payType)
                IntentDataHelper.setPayAmount(intent, payAmount)
                IntentDataHelper.setPayReason(intent, payReason)
                ctx.startActivity(intent)
            }
        }
    }
    private var mPayDialog: PayDialog? = null
    /**
     * Read-only view of the purchase dialog; it is null until onCreate runs.
     */
    val payDialog: PayDialog?
        get() = mPayDialog
    private var mLoadingDialog: PayLoadingDialog? = null
    /**
     * mDialog1 shows server-side errors, and mDialog2 shows store errors reported through
     * onErrorFromGoogle.
     */
    private var mDialog1: PayResultDialog? = null
    private var mDialog2: PayResultDialog? = null
    /**
     * Exposed as a plain field for Java callers. This class only calls and clears it and never
     * assigns a helper itself.
     */
    @JvmField
    var payHelper: PayHelper? = null
    /**
     * Both start empty and are overwritten in onCreate from the intent extras.
     */
    private var mProductID: String = ""
    private var mPayType: String = ""
    /** The product and its type ("inapp" or "subs") from the launch intent. */
    val productId: String
        get() = mProductID
    val productType: String
        get() = mPayType
    /**
     * Callbacks from the active PayHelper. Each UI change is posted through runOnUiThreadSafely
     * instead of touching the dialogs directly.
     */
    val payHelperListener = object : PayHelperListener {
        override fun onStart() {
            PLog.logInfo("PayActivity", "onStart: ")
            this@PayActivity.runOnUiThreadSafely(Runnable { setLoadingVisible(true) })
        }

        override fun onSuccess() {
            PLog.logInfo("PayActivity", "onSuccess: ")
            this@PayActivity.runOnUiThreadSafely(Runnable { setLoadingVisible(false) })
        }

        override fun onErrorFromServer(state: Int, reason: String?) {
            PLog.logInfo("PayActivity", "onErrorFromServer: $state, reason=$reason")
            this@PayActivity.runOnUiThreadSafely(Runnable {
                // Example: state -1 keeps the spinner on. State 0 or 1 hides it and shows either a
                // toast with a failure report or mDialog1. Any other state, say 5, shows mDialog1
                // and leaves the spinner as it was.
                when (state) {
                    -1 -> {
                        setLoadingVisible(true)
                    }
                    0 -> {
                        setLoadingVisible(false)
                        // Only a reason containing this exact text is toasted and reported; an
                        // empty reason or any other text falls through to the result dialog.
                        if (!TextUtils.isEmpty(reason) && reason!!.contains("充值数量未更新！")) {
                            Toast.makeText(this@PayActivity, reason, Toast.LENGTH_SHORT).show()
                            reportRechargeFail(this@PayActivity, reason)
                        } else {
                            mDialog1?.show(state, reason, mProductID)
                        }
                    }
                    1 -> {
                        setLoadingVisible(false)
                        if (!TextUtils.isEmpty(reason)
                                && reason!!.contains("充值请先完善资料")) {
                            Toast.makeText(this@PayActivity, reason, Toast.LENGTH_SHORT).show()
                            reportRechargeFail(this@PayActivity, reason)
                        } else {
                            mDialog1?.show(state, reason, mProductID)
                        }
                    }
                    else -> {
                        mDialog1?.show(state, reason, mProductID)
                    }
                }
            })
        }

        override fun onErrorFromGoogle(reason: String?) {
            PLog.logInfo("PayActivity", "onErrorFromGoogle: $reason")
            this@PayActivity.runOnUiThreadSafely(Runnable {
                setLoadingVisible(false)
                // Store errors never come with a server state, so this dialog always gets
                // DEFAULT_STATE (0).
                mDialog2?.show(PayActivity.DEFAULT_STATE, reason, mProductID)
            })
        }

        override fun onErrorFromHuaWei(reason: String?) {
            // Only reports the failure; it neither hides the loading dialog nor shows a dialog.
            // The Huawei helper calls onDestroy right after its reports.
            ReportUtils.rechargeHuaWeiFail(mProductID, IntentDataHelper.getPayType(intent) ?: ""
                    , IntentDataHelper.getPayAmount(intent) ?: "",
                    IntentDataHelper.getPayReason(intent) ?: "", reason)
        }

        // The store helpers' own failure hooks lead to the two handlers above.
        override fun onOrderCreated(OrderNo: String?) {
            PLog.logInfo("PayActivity", "onOrderCreated: $OrderNo")
        }

        override fun onFailure(message: String?) = onErrorFromGoogle(message)

        override fun onFailureCode(resultCode: Int, message: String?) = onErrorFromServer(resultCode, message)

        override fun onDestroy() {
            // Closes the screen only on the huawei channel; on any other channel the activity
            // stays open after the helper gives up.
            if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                finish()
            }
        }
    }

    /**
     * Destroys the helper after finishing; clearing the field keeps onDestroy from destroying it a
     * second time.
     */
    override fun finish() {
        super.finish()
        if (payHelper != null) {
            payHelper!!.destroy()
            payHelper = null
        }
    }

    override fun onActivityWindowInitFinish() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setWindowStatusBarColor(this, android.R.color.transparent)
        // The extras must be read before the dialogs are built, because the dialog callbacks and
        // failure reports use mProductID.
        mProductID = IntentDataHelper.getProductId(intent)
        mPayType = IntentDataHelper.getType(intent)
        mLoadingDialog = PayLoadingDialog(this)
        PLog.logInfo("PayActivity", "mProductID" + mProductID)
        // Each result dialog gets two PayRetryRunnable instances bound to this activity with
        // distinct numbers; the purchase dialog gets another, plus a CallbackDispatcher2.
        mDialog1 = PayResultDialog(this, PayRetryRunnable(this, 0), PayRetryRunnable(this, 1))
        mDialog2 = PayResultDialog(this, PayRetryRunnable(this, 2), PayRetryRunnable(this, 3))
        mPayDialog = PayDialog(this, PayRetryRunnable(this, 4),
                CallbackDispatcher2(this, 23))
        mPayDialog!!.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (payHelper != null) {
            // The helper sees the result before the superclass does, and only when one is
            // attached. resultCode is not forwarded, so the helper decides from requestCode and
            // data alone.
            payHelper!!.onActivityResult(this, requestCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.logInfo("PayActivity", "onDestroy: ")
        if (payHelper != null) {
            payHelper!!.destroy()
            payHelper = null
        }
    }

    /**
     * Does nothing before onCreate creates the dialog. The isShowing checks keep repeated calls,
     * such as one onStart per page of owned purchases, from showing it twice or dismissing it when
     * hidden.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (mLoadingDialog != null) {
            if (visible && !mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.show()
            } else if (!visible && mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }
}
