/*
 * Keeps the billing ProductDetails lists in shared object state and answers lookups against them:
 * findProductDetails searches the one-time list and then the subscription list, and
 * getPrice/getPriceCurrencyCode read the result's one-time offer first, then the first
 * subscription phase. findReportPurchaseItem uses its own lazily built table keyed by product id.
 * The getRoomTopic overloads match a room type against VoiceTopicManager's topics and fall back to
 * the type itself.
 */
package cybemex.project.common.utils

import android.text.TextUtils
import com.android.billingclient.api.ProductDetails
import cybemex.project.common.model.PurchaseResult.PurchaseReportItem
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.VoiceTopicManager

object KtUtils {
    /**
     * Keys of the report table; the number in each constant name is the CNY amount
     * findReportPurchaseItem reports, not the diamond count in the id.
     */
    private const val DIAMOND_1: String = "cn.cybemex.werewolf.10diamonds"
    private const val DIAMOND_3: String = "cn.cybemex.werewolf.30diamonds"
    private const val DIAMOND_6: String = "cn.cybemex.werewolf.60diamonds"
    private const val DIAMOND_18: String = "cn.cybemex.werewolf.180diamonds"
    private const val DIAMOND_30: String = "cn.cybemex.werewolf.300diamonds"
    private const val DIAMOND_60: String = "cn.cybemex.werewolf.660diamonds"
    private const val DIAMOND_108: String = "cn.cybemex.werewolf.1188diamonds"
    private const val DIAMOND_300: String = "cn.cybemex.werewolf.3450diamonds"
    private const val DIAMOND_518: String = "cn.cybemex.werewolf.6216diamonds"
    private const val DIAMOND_800: String = "cn.cybemex.werewolf.10068diamonds"

    /**
     * Both stay null until their setter runs, so lookups before then find nothing.
     */
    private var mSkuDetails: List<ProductDetails>? = null
    private var mSubSkuDetails: List<ProductDetails>? = null

    fun setSkuDetails(skuDetails: List<ProductDetails>?) {
        mSkuDetails = skuDetails
    }

    fun setSubSkuDetails(subSkuDetails: List<ProductDetails>?) {
        mSubSkuDetails = subSkuDetails
    }

    /**
     * One-time products win: an id present in both lists returns the one-time entry. Returns null
     * when neither list is set or nothing matches.
     */
    fun findProductDetails(productId: String): ProductDetails? {
        val productDetails = mSkuDetails?.firstOrNull {
            TextUtils.equals(it.productId, productId)
        }
        if (productDetails == null) {
            if (mSubSkuDetails == null) {
                return null
            }
            return mSubSkuDetails?.firstOrNull {
                TextUtils.equals(it.productId, productId)
            }
        }
        return productDetails
    }

    /**
     * The isEmpty check in findReportPurchaseItem is the only trigger for filling, so once filled
     * it holds all ten entries.
     */
    private val mReportPurchase = HashMap<String, PurchaseReportItem>()
    /**
     * The table is filled lazily on the first call and reused after that. Each product id maps to
     * a fixed CNY report amount, e.g. "cn.cybemex.werewolf.660diamonds" gives 60.0 CNY. An
     * unknown id returns null.
     */
    fun findReportPurchaseItem(productId: String): PurchaseReportItem? {
        if (mReportPurchase.isEmpty()) {
            mReportPurchase[DIAMOND_1] = PurchaseReportItem(1.0f, DIAMOND_1, "CNY")
            mReportPurchase[DIAMOND_3] = PurchaseReportItem(3.0f, DIAMOND_3, "CNY")
            mReportPurchase[DIAMOND_6] = PurchaseReportItem(6.0f, DIAMOND_6, "CNY")
            mReportPurchase[DIAMOND_18] = PurchaseReportItem(18.0f, DIAMOND_18, "CNY")
            mReportPurchase[DIAMOND_30] = PurchaseReportItem(30.0f, DIAMOND_30, "CNY")
            mReportPurchase[DIAMOND_60] = PurchaseReportItem(60.0f, DIAMOND_60, "CNY")
            mReportPurchase[DIAMOND_108] = PurchaseReportItem(108.0f, DIAMOND_108, "CNY")
            mReportPurchase[DIAMOND_300] = PurchaseReportItem(300.0f, DIAMOND_300, "CNY")
            mReportPurchase[DIAMOND_518] = PurchaseReportItem(518.0f, DIAMOND_518, "CNY")
            mReportPurchase[DIAMOND_800] = PurchaseReportItem(800.0f, DIAMOND_800, "CNY")
        }
        return mReportPurchase[productId]
    }

    /**
     * Returns the first matching topic's description; if the topics are missing, nothing matches
     * or the description is null, roomType itself comes back.
     */
    fun getRoomTopic(roomType: String): String {
        val item = VoiceTopicManager.getInstance().getTopic()?.topics?.firstOrNull {
            TextUtils.equals(it.type, roomType)
        }
        return item?.description ?: roomType
    }

    /**
     * Same lookup, keyed by VoiceRoomConfig's current room type, which is read again for the
     * fallback.
     */
    fun getRoomTopic(): String {
        val item = VoiceTopicManager.getInstance().getTopic()?.topics?.firstOrNull {
            TextUtils.equals(it.type, VoiceRoomConfig.getRoomType())
        }
        return item?.description ?: VoiceRoomConfig.getRoomType()
    }
    /**
     * For example, a subscription without a one-time offer shows the first pricing phase of its
     * first offer; null input or no phase gives an empty string.
     */
    fun getPrice(productDetails: ProductDetails?): String {
        if (productDetails == null) {
            return ""
        }
        if (productDetails.oneTimePurchaseOfferDetails != null) {
            return productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        }
        return productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: ""
    }

    /**
     * Uses the same offer and phase order as getPrice, so the code matches the price shown.
     */
    fun getPriceCurrencyCode(productDetails: ProductDetails?): String {
        if (productDetails == null) {
            return ""
        }
        if (productDetails.oneTimePurchaseOfferDetails != null) {
            return productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        }
        return productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode ?: ""
    }
}
