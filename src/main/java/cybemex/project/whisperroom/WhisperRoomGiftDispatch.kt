/*
 * Extension on WhisperRoomView that passes a gift's type, its from and to values, start and end
 * points, fromO/toO and result size to EffectsManager.DispatchAnimEvent, together with the content
 * view's context.
 */
package cybemex.project.whisperroom

import android.graphics.PointF

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat

internal fun WhisperRoomView.dispatchGiftAnim(
    gift: ServerActionChat.ServerActionChatGift,
    startPointF: PointF,
    endPointF: PointF,
    fromO: Int,
    toO: Int,
    resultWidth: Int,
    resultHeight: Int,
    fromUser: EnterRoomResult.EnterRoomUserItem?,
    toUser: EnterRoomResult.EnterRoomUserItem?
) {
    // The source tag is always the fixed string GIFT_FROM_TYPE_VOICE, and each avatar or name
    // argument becomes null when its room user is null.
    EffectsManager.DispatchAnimEvent(
        contentView.context,
        "GIFT_FROM_TYPE_VOICE",
        gift.type,
        startPointF,
        endPointF,
        fromO,
        toO,
        resultWidth,
        resultHeight,
        gift.from,
        gift.to,
        fromUser?.avatar,
        fromUser?.name,
        toUser?.avatar,
        toUser?.name
    )
}
