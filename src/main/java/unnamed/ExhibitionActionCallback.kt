/*
 * Handles an asynchronous result in one of two modes. Mode 0 treats target as an exhibition item
 * fragment and result as a gift purchase result, then updates the selected item. Any other mode
 * hands target, position and result to WereWolfRoomContext.handleGameMember. In mode 0, position
 * is used as the amount to subtract from the item's count.
 */
package unnamed

import com.mirezo.action.Action

import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.model.PurchaseGiftResult
import cybemex.project.common.tool.GsonParser
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.model.WereWolfGameMember

class ExhibitionActionCallback(@JvmField val position: Int, @JvmField val mode: Int, @JvmField val target: Any?) : Action<Any?> {
    override fun func(result: Any?) {
        when (mode) {
            0 -> {
                // These casts run outside the try, so a target or result of the wrong type throws
                // to the caller.
                val itemFragment = target as ExhibitionItemFragment
                val purchaseGiftResult = result as PurchaseGiftResult?
                try {
                    if (purchaseGiftResult != null) {
                        itemFragment.showPresentSuccess()
                        var gift = itemFragment.selectedExhibition
                        // For example, a count of 10 and a position of 3 passes 7 on as the new
                        // count.
                        val count = gift!!.count - position
                        itemFragment.updateSouvenirCountOnSend(gift!!, count)
                    }
                    // A rebate is applied only when its value is above zero: the item's id becomes
                    // that value as text, and its icon becomes the rebate serialized as JSON.
                    purchaseGiftResult?.rebate?.let { rebate ->
                        if (rebate.value > 0) {
                            var gift2 = itemFragment.selectedExhibition
                            gift2!!.id = rebate.value.toString()
                            var gift3 = itemFragment.selectedExhibition
                            gift3!!.icon = GsonParser.getGson().toJson(rebate)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure inside the block, including a null selectedExhibition hitting
                    // !!, is printed and the rest of the update is skipped.
                    e.printStackTrace()
                }
            }
            else -> WereWolfRoomContext.handleGameMember(target as WereWolfRoomContext?, position, result as WereWolfGameMember?)
        }
    }
}
