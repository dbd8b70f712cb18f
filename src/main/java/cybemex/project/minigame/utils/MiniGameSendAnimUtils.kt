/*
 * Plays the on-screen send animation for a gift chat action in a voice room, and for supported
 * gift types handles reporting and a rebate effect. handleGift builds sender and receiver members,
 * a GiftBoardEvent and a screen-centred point pair. Graffiti gifts become one graffiti event.
 * Other gifts emit the board event and schedule one animation per sent item through the
 * dispatcher, which must be set first. Any exception is printed and the remaining steps are
 * skipped.
 */
package cybemex.project.minigame.utils

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

class MiniGameSendAnimUtils {

    /**
     * Only the non-graffiti branch uses this; if it is null, the !! throws right after the first
     * board event is emitted, and the catch swallows the exception.
     */
    @JvmField
    var dispatcher: SafeCoroutineDispatcher? = null

    fun handleGift(mActivity: Context, bean: ServerActionChat.ServerActionChatGift) {
        @Suppress("LocalVariableName")
        val FROM_POSITION = bean.from
        @Suppress("LocalVariableName")
        val TO_POSITION = bean.to

        val donePx = ScreenUtils.dip2px(80f)
        // Each point is shifted left by half the 80dp box so the box is centred horizontally; for
        // example, centre x 540 with donePx 240 gives x 420.
        val fromPoint = ScreenUtils.getCenterPoint()
        fromPoint.x -= (donePx / 2)
        val toPoint = ScreenUtils.getCenterPoint()
        toPoint.x -= (donePx / 2)
        try {
            // Both members are built from a new, empty EnterRoomUserItem; a null from create
            // returns before any event is sent.
            val fromMember: RoomMember.RoomMemberData? = RoomMember.RoomMemberData.create(EnterRoomResult.EnterRoomUserItem())
                ?: return

            val toMember: RoomMember.RoomMemberData? = RoomMember.RoomMemberData.create(EnterRoomResult.EnterRoomUserItem())
                ?: return

            // It is never reassigned, so every DispatchAnimEvent call receives false.
            var isGiftPinfo = false

            val giftEvent = GiftBoardEvent(fromMember, toMember, bean.type, bean.image, bean.name)
            //判断下是否是涂鸦
            if (!bean.graffiti.isNullOrEmpty()) {
                EffectsManager.GraffitiAnimEvent(bean.graffiti, bean.type, bean.image, giftEvent)
            } else {
                val eventCount = bean.send_count
                // For send_count 3, each board event is emitted at once and the animations are
                // posted with delays 0, 2 and 4; a count of 0 or less sends nothing.
                for (i in 0 until eventCount) {
                    RxToolKit.emit(giftEvent)
                    dispatcher!!.postDelaySafely({
                        EffectsManager.DispatchAnimEvent(
                            mActivity,
                            "GIFT_FROM_TYPE_VOICE",
                            bean.type,
                            fromPoint, toPoint,
                            1, 1,
                            donePx, donePx,
                            FROM_POSITION, TO_POSITION,
                            fromMember?.userImage, fromMember?.userName,
                            toMember?.userImage, toMember?.userName,
                            isGiftPinfo
                        )
                    }, 2L * i)
                }
            }
            // This runs for graffiti and regular gifts alike; the report fires only when the user
            // at the target seat is the logged-in user.
            if (EffectsManager.SupportThisType(bean.type)) {
                val user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(TO_POSITION)
                val userId = user.id
                if (TextUtils.equals(userId, GlobalUserState.getGlobalState().getUserId())) {
                    ApplicationReporter.report("u8grns")
                }
                //返利有关系
                val rebate = bean.rebate
                if (rebate != null) {
                    val rebateValueStr = rebate.value.toString()
                    if (!TextUtils.isEmpty(rebateValueStr)) {
                        // The rebate animation plays only for an up-seat target, and the new
                        // PointF copies keep it apart from the point objects captured by the
                        // delayed lambdas.
                        if (PositionHelper.isUpSeat(TO_POSITION)) {
                            PLog.d("gift-rebate", "to:" + TO_POSITION)
                            EffectsManager.DispatchRebateAnimEvent(
                                mActivity,
                                rebateValueStr,
                                bean.rebate.img,
                                PointF(fromPoint.x, fromPoint.y), PointF(toPoint.x, toPoint.y),
                                1,
                                1,
                                donePx, donePx
                            )

                        }
                        if (!TextUtils.equals(userId, GlobalUserState.getGlobalState().getUserId()) && !Utils.checkUserIdIsTourist(userId)) {
                            //不是自己且不是游客
                            PLog.d("gift-rebate", "is not self and tourist")
                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
