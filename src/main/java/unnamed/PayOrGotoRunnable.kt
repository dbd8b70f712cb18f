/*
 * Runs one of two deferred actions for the lottery screen; text is a product id for kind 0 and a
 * goto target for any other kind. An in-app purchase looks up the product details and starts
 * PayActivity with their currency code, price and description. A goto forwards the text through
 * sendAppGotoToReact and finishes the activity.
 */
package unnamed

import android.text.TextUtils
import com.garteria.PLog
import cybemex.project.common.pay.PayActivity
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.utils.KtUtils
import cybemex.project.lottery.LotteryActivity

class PayOrGotoRunnable(
    val text: String,
    val activity: LotteryActivity,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            KIND_IN_APP_PAY -> {
                PLog.logInfo("HalfScreenWebDialog", "buy: $text")
                // When no details are found, the currency, price and description go out as empty
                // strings and the purchase still starts.
                val productDetails = KtUtils.findProductDetails(text)
                val priceCurrencyCode =
                    if (productDetails == null) "" else KtUtils.getPriceCurrencyCode(productDetails)
                val price =
                    if (productDetails == null) "" else KtUtils.getPrice(productDetails)
                PayActivity.startInAppPay(
                    activity,
                    text,
                    priceCurrencyCode,
                    price,
                    productDetails?.description ?: ""
                )
            }
            else -> {
                // An empty target does nothing and leaves the activity open.
                if (!TextUtils.isEmpty(text)) {
                    AppGotoManager.sendAppGotoToReact(text)
                    activity.finish()
                }
            }
        }
    }

    companion object {
        private const val KIND_IN_APP_PAY = 0
    }

}
