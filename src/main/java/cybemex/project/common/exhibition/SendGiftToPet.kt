/*
 * Sends a gift to a pet through petApiManager and spreads the outcome over RxToolKit, EventBus and
 * the fragment's own handlers. When the code is 1000, success is reported first. Then
 * PetOperation(2, pet) is posted, the sent count goes to handleCardSendResult, any gift upgrade is
 * applied, pet animation and thank-word events are posted, and finally either the RN container or
 * a local gift show event is notified. A null response, any other code, or a thrown
 * ApiFailedException is reported with the error and shown through showSendError. Other exception
 * types are not caught here.
 */
package cybemex.project.common.exhibition

import android.text.TextUtils
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.quavonor.gdxkit.gdx.PetConstant
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.model.PurchaseGiftResult
import cybemex.project.gdx.model.PetOperation
import cybemex.project.network.ApiResponse
import org.greenrobot.eventbus.EventBus

internal suspend fun ExhibitionItemFragment.sendGiftToPet(userId: String, tempCount: Int, exhibition: IExhibition, sendEvenThoughLocked: Int, perfState: ExhibitionItemFragment.GiftSendPerfState) {
    try {
        // The cast checks only the ApiResponse type, and its PurchaseGiftResult argument is not
        // verified at runtime.
        @Suppress("UNCHECKED_CAST")
        val data: ApiResponse<PurchaseGiftResult>? = petApiManager.sendPetGift(tempCount, exhibition.price, sendEvenThoughLocked, userId, exhibition.packageName, exhibition.realType, roomId, roomType) as ApiResponse<PurchaseGiftResult>?
        if (data != null && data.code == 1000) {
            // Success is reported before any of the side effects below run.
            reportSendResult(perfState, exhibition, null)
            val pet = data.data?.pet
            RxToolKit.post(PetOperation(2, pet))
            handleCardSendResult(exhibition, tempCount)
            // The toast and level-up event need non-empty upgrade_text, but collect info is
            // updated whenever gift_upgrade is present.
            data.data?.gift_upgrade?.let {
                if (!TextUtils.isEmpty(it.upgrade_text)) {
                    ToastToolKit.showSafe(it.upgrade_text)
                    EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                }
                GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(it)
            }
            data.data?.let { it ->
                it.pet_event?.let {
                    if (!TextUtils.isEmpty(it)) {
                        // only expensive gifts are passed on to the pet animation
                        val cost = EffectsManager.GetGiftDimCost(exhibition.realType)
                        val name = if (cost > 200) exhibition.realType else ""
                        EventBus.getDefault().post(PetConstant.PetAnimEvent(it, name))
                    }
                }
                it.pet?.let { pet ->
                    pet.thank_word?.let {
                        if (!TextUtils.isEmpty(it)) {
                            EventBus.getDefault().post(PetConstant.PetThankWordEvent(it))
                        }
                    }
                }
            }
            // Exactly one target is notified: RN when a pet container id is set, and otherwise the
            // local gift show event.
            if (!TextUtils.isEmpty(petContainerId)) {
                sendGiftEndToRn(exhibition.realType, petContainerId, false)
            } else {
                EventBus.getDefault().post(GiftEvent.GiftShowEvent(exhibition.realType))
            }
        } else {
            // A null response yields code 500 with the network-unavailable message. Otherwise the
            // server's code is kept, and its message is used when present.
            val e = ApiFailedException(data?.code
                    ?: 500, data?.message ?: getString(R.string.network_is_unavailable))
            reportSendResult(perfState, exhibition, e)
            ExhibitionItemFragment.showSendError(e.code, e.message ?: getString(R.string.network_is_unavailable), exhibition)
        }
    } catch (e: ApiFailedException) {
        // Failures thrown by the call take the same reporting and error-display path as non-1000
        // codes.
        reportSendResult(perfState, exhibition, e)
        ExhibitionItemFragment.showSendError(e.code, e.message ?: getString(R.string.network_is_unavailable), exhibition)
    }
}
