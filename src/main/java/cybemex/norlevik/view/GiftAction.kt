package cybemex.norlevik.view

import android.graphics.PointF
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat

/**
 * Flies one gift from the sender's seat to the receiver's, size px wide, with both names.
 */
class GiftAction(
    private val view: NorleVikView,
    private val gift: ServerActionChat.ServerActionChatGift,
    private val fromPoint: PointF,
    private val toPoint: PointF,
    private val loopCount: Int,
    private val repeatCount: Int,
    private val size: Int,
    private val fromPosition: Int,
    private val toPosition: Int,
    private val fromUser: EnterRoomResult.EnterRoomUserItem,
    private val toData: RoomMember.RoomMemberData
) : Runnable {

    override fun run() {
        EffectsManager.DispatchAnimEvent(
            view.rootViewContainerContext.context, "GIFT_FROM_TYPE_GAME", gift.type, fromPoint, toPoint,
            loopCount, repeatCount, size, size, fromPosition, toPosition, fromUser.name, toData.userName, "", ""
        )
    }
}
