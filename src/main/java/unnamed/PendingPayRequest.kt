package unnamed

import android.content.Context
import cybemex.project.common.pay.PayActivity

/**
 * A purchase parked while the recharge waits for a bound email. Running it starts the purchase
 * again with the same arguments, once the bind screen is done.
 */
class PendingPayRequest(
    val context: Context,
    val productId: String?,
    val type: String?,
    val payType: String?,
    val payAmount: String?,
    val payReason: String?
) : Runnable {
    override fun run() {
        PayActivity.startPayActivity(context, productId, type, payType, payAmount, payReason)
    }
}
