/*
 * Sends a gift from the fragment's current pet to a user through petApiManager, then reports the
 * result. Only a non-null response with code 1000 counts as success: it records the send, handles
 * the card result, applies any gift upgrade and finishes the activity. Any other response, a null
 * one, or an ApiFailedException from the call ends in reportSendResult with an error and then
 * showSendError.
 */
package cybemex.project.common.exhibition

import android.text.TextUtils

import com.garteria.ToastToolKit

import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectUpgrade
import cybemex.project.network.ApiResponse

import org.greenrobot.eventbus.EventBus

/**
 * Must be called from a coroutine, because the API call suspends.
 */
internal suspend fun ExhibitionItemFragment.sendGiftFromPetToPerson(
    userId: String,
    tempCount: Int,
    exhibition: IExhibition,
    sendEvenThoughLocked: Int,
    perfState: ExhibitionItemFragment.GiftSendPerfState,
) {
    try {
        // If fromPetId or roomId is unset, an empty string is sent instead. The nullable cast lets
        // a null response reach the failure branch.
        val response = petApiManager.giftPetToUser(
            tempCount, exhibition.price, sendEvenThoughLocked,
            userId, fromPetId ?: "", exhibition.packageName,
            exhibition.realType, roomId ?: "",
        ) as ApiResponse<*>?
        if (response != null && response.code == 1000) {
            reportSendResult(perfState, exhibition, null)
            ExhibitionItemFragment.handleCardSendResult(this@sendGiftFromPetToPerson, exhibition, tempCount)
            val cardPurchaseResult = response.data as ExhibitionCollectUpgrade?
            val upgrade = cardPurchaseResult?.giftResult?.data?.gift_upgrade
            if (upgrade != null) {
                // The toast and GiftLevelUpEvent fire only when the upgrade text is non-empty. The
                // local config update runs for any non-null upgrade.
                if (!TextUtils.isEmpty(upgrade.upgrade_text)) {
                    ToastToolKit.showSafe(upgrade.upgrade_text)
                    EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                }
                // 更新本地配置
                GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(upgrade)
            }
            // 关闭窗口
            activity?.finish()
        } else {
            // A null response becomes code 500 with the network-unavailable message; a response
            // with code 2001 keeps 2001 and its own message.
            val code = response?.code ?: 500
            val msg = response?.message ?: getString(com.R.string.network_is_unavailable)
            val error = ApiFailedException(code, msg)
            reportSendResult(perfState, exhibition, error)
            ExhibitionItemFragment.showSendError(error.code, error.message ?: getString(com.R.string.network_is_unavailable), exhibition)
        }
    } catch (e: ApiFailedException) {
        // Only ApiFailedException is caught here; any other exception goes on to the calling
        // coroutine.
        reportSendResult(perfState, exhibition, e)
        ExhibitionItemFragment.showSendError(e.code, e.message ?: getString(com.R.string.network_is_unavailable), exhibition)
    }
}
