/*
 * Plays the gift-sending animation for a voice room when a gift chat action arrives. It works out
 * the start and end screen points from the room's seat chairs, posts a GiftBoardEvent, and hands
 * the animations to EffectsManager, with an optional rebate animation per receiver. A gift with a
 * non-empty to_list takes the multi-receiver path. Any other gift takes the single-receiver path,
 * which also handles pet senders and pet receivers. The shared dispatcher spaces out repeated or
 * per-receiver animations, and the companion helpers turn seat numbers into points centred on each
 * seat's head.
 */
package cybemex.project.voice.video

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gifts.CurveType
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember.RoomMemberData
import cybemex.project.common.model.action.ServerActionChat.ServerActionChatGift
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

/**
 * sizeDp is read only on the single-receiver path, to place the default start point.
 */
class SendVideoAnimUtils(private val context: Context, private val sizeDp: Float) {

    /**
     * Runs the delayed animation dispatches for both paths; it is public and holds the pending
     * posts of this instance.
     */
    val dispatcher = SafeCoroutineDispatcher()

    constructor(context: Context) : this(context, 20f)

    /**
     * The method does nothing when EffectsManager.SupportThisCard accepts the gift type. Points
     * are measured against chair 0, and the method returns without animating if that chair is
     * missing.
     */
    fun sendGiftAnim(sendActionGift: ServerActionChatGift, voiceChairs: SparseArray<RoomChair>) {
        if (!EffectsManager.SupportThisCard(sendActionGift.type)) {
            // A null or empty to_list falls through to the single-receiver path.
            if (null != sendActionGift.to_list && sendActionGift.to_list.size > 0) {
                //全麦礼物
                val tem = voiceChairs.get(0) ?: return
                // Animation box size, for example a head width of 50 gives 70.
                val itemWidth = (tem.emotionHeadWidth * 1.4f).toInt()
                val fromPoint = ScreenUtils.getStartPoint(80f)
                // A payee width of 0 shifts the point by the full half box, for example 70 shr 1 =
                // 35 on each axis.
                offsetPointCentered(fromPoint, itemWidth, 0)
                val toPoints = ArrayList<PointF>()
                val curves = ArrayList<CurveType>()
                // An explicit iterator lets receivers that are not seated be removed from
                // sendActionGift.to_list itself. That keeps to_list, toPoints and curves the same
                // length and order, which the later loops need because they index them in
                // parallel.
                val iterator = sendActionGift.to_list.iterator()
                while (iterator.hasNext()) {
                    val tem = iterator.next()//接收者位置
                    // A missing chair for any listed receiver aborts the whole animation, even for
                    // receivers that would have been removed.
                    val to = voiceChairs.get(tem) ?: return
                    if (PositionHelper.isUpSeatAll(tem)) {
                        //0号麦位为直线轨迹，其余为三次贝塞尔曲线轨迹
                        if (tem == 0) {
                            curves.add(CurveType.LINEAR)
                        } else {
                            curves.add(CurveType.CUBIC)
                        }
                        val it = getSeatPointOnScreen(tem, voiceChairs)
                        offsetPointCentered(it, itemWidth, to.emotionHeadWidth)
                        toPoints.add(it)
                    } else {
                        // The removal changes to_list in place, so the board tip count and the
                        // rebate size check both see the filtered list.
                        iterator.remove()
                    }
                }
                // No seated receiver means nothing to animate.
                if (toPoints.isEmpty()) return
                var fromUser: EnterRoomResult.EnterRoomUserItem
                try {
                    fromUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(sendActionGift.from) ?: return
                    val fromMemberData = RoomMemberData.create(fromUser)
                    val to = VoiceRoomDataSourceManager.getInstance().findUserByPosition(sendActionGift.to_list[0])
                            ?: return
                    // The board names only the first receiver and shows a tip built from the
                    // receiver count.
                    val toMemberData = RoomMemberData.create(to, MessageUtils.getString(R.string.str_voice_room_gift_all_seat_board_tip, sendActionGift.to_list.size))
                    // The board event is posted once, before any animation, and is not repeated
                    // per receiver.
                    RxToolKit.post(GiftBoardEvent(fromMemberData, toMemberData, sendActionGift.type, sendActionGift.image, sendActionGift.name, 0))
                    val giftManifest = EffectsMainFestManager.FindGiftAnimFromGiftManifest(sendActionGift.type)
                    //如果全麦目标点是屏幕中心，走单个礼物逻辑
                    val point = giftManifest?.point
                    // With no manifest, or a point list without exactly one entry, one
                    // multi-target dispatch animates every receiver at once.
                    if (giftManifest == null || point == null || point.size != 1) {
                        EffectsManager.DispatchAnimEventMore(context, "GIFT_FROM_TYPE_VOICE", sendActionGift.type, curves, fromPoint, toPoints, 1, 1, itemWidth, itemWidth, sendActionGift.from, sendActionGift.to_list)
                    } else if (TextUtils.equals(giftManifest.point[0].location, "screenMid")) {
                        val size = toPoints.size
                        for (i in 0 until size) {
                            val tp = toPoints[i]
                            val index = sendActionGift.to_list[i]
                            // If a later receiver cannot be found, the method returns, but earlier
                            // receivers are already scheduled.
                            val toUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(index) ?: return
                            // Staggered by 200 * i, so three receivers are dispatched at 0, 200
                            // and 400.
                            dispatcher.postDelaySafely({ ->
                                EffectsManager.DispatchAnimEvent(context, "GIFT_FROM_TYPE_VOICE", sendActionGift.type, fromPoint, tp, 1, 1, itemWidth, itemWidth,
                                        sendActionGift.from, index, fromUser.avatar, fromUser.name, toUser.avatar, toUser.name)
                            }, (200 * i).toLong())
                        }
                    } else {
                        EffectsManager.DispatchAnimEventMore(context, "GIFT_FROM_TYPE_VOICE", sendActionGift.type, curves, fromPoint, toPoints, 1, 1, itemWidth, itemWidth,
                                sendActionGift.from, sendActionGift.to_list)
                    }
                    //返点数据和接收人个数对应时才走返点动画
                    if (sendActionGift.rebate_list != null && sendActionGift.rebate_list.size > 0 && sendActionGift.rebate_list.size == sendActionGift.to_list.size) {
                        // i pairs to_list[i] with rebate_list[i] and toPoints[i], relying on the
                        // equal sizes checked above.
                        for (i in sendActionGift.to_list.indices) {
                            // The check does not depend on i, so either every receiver is
                            // processed or none is.
                            if (!EffectsManager.SupportThisType(sendActionGift.type)) {
                                break
                            }
                            val tem = sendActionGift.to_list[i]
                            val rebate = sendActionGift.rebate_list[i]
                            val endPoint = toPoints[i]
                            val toUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(tem)
                            if (TextUtils.equals(toUser.id, GlobalUserState.getGlobalState().userId)) {
                                ApplicationReporter.report("u8grns")
                            }
                            if (null != rebate) {
                                val value = rebate.value.toString()
                                // An empty value returns from the whole method, skipping the
                                // remaining receivers.
                                if (TextUtils.isEmpty(value)) return
                                // The rebate animation uses isUpSeat, a different check from the
                                // isUpSeatAll used to pick receivers.
                                if (PositionHelper.isUpSeat(tem)) {
                                    PLog.d("gift-rebate", "to:$tem")
                                    // New PointF objects are passed, so the animation cannot move
                                    // fromPoint or the stored toPoints.
                                    EffectsManager.DispatchRebateAnimEvent(context, value, rebate.img, PointF(fromPoint.x, fromPoint.y), PointF(endPoint.x, endPoint.y), 1, 1, itemWidth, itemWidth)
                                }
                                if (!TextUtils.equals(toUser.id, GlobalUserState.getGlobalState().userId) && !Utils.checkUserIdIsTourist(toUser.id)) {
                                    PLog.d("gift-rebate", "is not self and tourist")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from lookups or dispatches ends the multi-receiver path after
                    // printing the trace.
                    e.printStackTrace()
                    return
                }
            } else {//普通礼物
                val from = sendActionGift.from
                val to = sendActionGift.to
                val tem = voiceChairs.get(0) ?: return
                val itemWidth = (tem.emotionHeadWidth * 1.4f).toInt()
                // sizeDp is 20 when the one-argument constructor is used.
                var fromPoint: PointF? = ScreenUtils.getStartPoint(sizeDp)
                // These defaults are replaced by the four branches below, which cover every seated
                // and off-seat pairing of sender and receiver.
                var toPoint: PointF? = ScreenUtils.getOffSeatPoint()
                // Both seated: each point is centred on its own chair's head width.
                if (PositionHelper.isUpSeatAll(from) && PositionHelper.isUpSeatAll(to)) {
                    fromPoint = getSeatPointOnScreen(from, voiceChairs)
                    offsetPointCentered(fromPoint, itemWidth, (voiceChairs.get(from) ?: return).emotionHeadWidth)
                    toPoint = getSeatPointOnScreen(to, voiceChairs)
                    offsetPointCentered(toPoint, itemWidth, (voiceChairs.get(to) ?: return).emotionHeadWidth)
                } else if (!PositionHelper.isUpSeatAll(from) && PositionHelper.isUpSeatAll(to)) {
                    // A sender who is not seated starts from the off-seat point, offset by the
                    // full half box.
                    fromPoint = ScreenUtils.getOffSeatPoint()
                    offsetPointCentered(fromPoint, itemWidth, 0)
                    toPoint = getSeatPointOnScreen(to, voiceChairs)
                    offsetPointCentered(toPoint, itemWidth, (voiceChairs.get(to) ?: return).emotionHeadWidth)
                } else if (PositionHelper.isUpSeatAll(from) && !PositionHelper.isUpSeatAll(to)) {
                    fromPoint = getSeatPointOnScreen(from, voiceChairs)
                    offsetPointCentered(fromPoint, itemWidth, (voiceChairs.get(from) ?: return).emotionHeadWidth)
                    toPoint = ScreenUtils.getOffSeatPoint()
                    offsetPointCentered(toPoint, itemWidth, 0)
                } else if (!PositionHelper.isUpSeatAll(from) && !PositionHelper.isUpSeatAll(to)) {
                    fromPoint = ScreenUtils.getOffSeatPoint()
                    offsetPointCentered(fromPoint, itemWidth, 0)
                    toPoint = ScreenUtils.getOffSeatPoint()
                    offsetPointCentered(toPoint, itemWidth, 0)
                }
                // A missing chair in the branches above has already returned, so this guard only
                // protects the later smart casts.
                if (fromPoint == null || toPoint == null) return
                try {
                    var fromUser:EnterRoomResult.EnterRoomUserItem?
                    var fromMemberData:RoomMemberData? = null
                    //10001 为宠物送礼的位置
                    fromMemberData = if(from == 10001){
                        // A pet sender needs pinfo, and without it the method returns.
                        RoomMemberData.createPet(sendActionGift.pinfo ?: return)
                    }else{
                        fromUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(from) ?: return
                        RoomMemberData.create(fromUser)
                    }
                    var toUser:EnterRoomResult.EnterRoomUserItem?
                    var toMemberData:RoomMemberData? = null
                    var isGiftCat = false
                    //10000 为送给宠物的位置
                    toMemberData = if(to == 10000){
                        isGiftCat = true
                        // A pet receiver is resolved in order: pinfo, then the room's current pet
                        // if its _id matches target_id, then the guest pet cache.
                        if(sendActionGift.pinfo != null){
                            RoomMemberData.createPet(sendActionGift.pinfo ?: return)
                        }else{
                            var pet  = VoiceRoomDataSourceManager.getInstance().getPetInfo()
                            if(pet != null && TextUtils.equals(pet._id,sendActionGift.target_id)){
                                RoomMemberData.createPet(pet)
                            }else{
                                var list  = VoiceRoomDataSourceManager.getInstance().getPetCache()
                                var tem:GuestPetCacheEntity? = null
                                // forEach scans the whole cache, so when several entries match,
                                // the last one wins.
                                list.forEach {
                                    if(TextUtils.equals(it.pet?._id,sendActionGift.target_id)){
                                        tem = it
                                    }
                                }
                                if(tem != null){
                                    RoomMemberData.createPet(tem?.pet)
                                }else{
                                    // A null here makes the check below return without animating.
                                    null
                                }
                            }
                        }
                    }else{
                        // The receiver is resolved in order: seat lookup, then uinfo, then a
                        // lookup by target_id. If all three are null, the method returns.
                        toUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(to) ?: sendActionGift.uinfo ?: VoiceRoomDataSourceManager.getInstance().findUserById(sendActionGift.target_id) ?: return
                        RoomMemberData.create(toUser ?: return)
                    }
                    if(toMemberData == null || fromMemberData == null) return
                    val giftBoardEvent = GiftBoardEvent(fromMemberData, toMemberData, sendActionGift.type, sendActionGift.image, sendActionGift.name)
                    // A graffiti gift becomes one GraffitiAnimEvent that carries the board event,
                    // instead of the per-count loop.
                    if (!TextUtils.isEmpty(sendActionGift.graffiti)) {
                        EffectsManager.GraffitiAnimEvent(sendActionGift.graffiti, sendActionGift.type, sendActionGift.image, giftBoardEvent)
                    } else {
                        // One board post and one animation per send_count, delayed by i * 2 (0, 2,
                        // 4 for three). A send_count of 0 posts nothing.
                        for (i in 0 until sendActionGift.send_count) {
                            RxToolKit.post(giftBoardEvent)
                            dispatcher.postDelaySafely({ ->
                                EffectsManager.DispatchAnimEvent(context, "GIFT_FROM_TYPE_VOICE", sendActionGift.type, fromPoint, toPoint, 1, 1, itemWidth, itemWidth, from, to, fromMemberData.userImage,
                                        fromMemberData.userName, toMemberData.userImage, toMemberData.userName,isGiftCat)
                            }, (i * 2).toLong())
                        }
                    }
                    // Rebates are handled only for types that EffectsManager.SupportThisType
                    // accepts.
                    if(EffectsManager.SupportThisType(sendActionGift.type)){
                        // The receiver is looked up again by seat position, without the uinfo or
                        // target_id fallbacks used above.
                        toUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(to)
                        if (TextUtils.equals(toUser.id, GlobalUserState.getGlobalState().userId)) {
                            ApplicationReporter.report("u8grns")
                        }
                        val rebate = sendActionGift.rebate
                        if (null != rebate) {
                            val value = rebate.value.toString()
                            if (TextUtils.isEmpty(value)) return
                            // As on the multi-receiver path, the rebate animation is gated by
                            // isUpSeat rather than isUpSeatAll.
                            if (PositionHelper.isUpSeat(to)) {
                                PLog.d("gift-rebate", "to:$to")
                                EffectsManager.DispatchRebateAnimEvent(context, value, sendActionGift.rebate.img, PointF(fromPoint.x, fromPoint.y), PointF(toPoint.x, toPoint.y), 1, 1, itemWidth, itemWidth)
                            }
                            // This only logs and returns. The return is the last step of the
                            // method, so it skips nothing.
                            if (!TextUtils.equals(toUser.id, GlobalUserState.getGlobalState().userId) && !Utils.checkUserIdIsTourist(toUser.id)) {
                                PLog.d("gift-rebate", "is not self and tourist")
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions on the single-receiver path are printed and swallowed.
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {

        /**
         * Moves the point up and left by half the difference between the animation box and the
         * payee's head, so the box centres on the head. For example, width 70 and payee 50 give
         * (70 - 50) shr 1 = 10 on each axis. A null point is left alone, and the point is changed
         * in place.
         */
        fun offsetPointCentered(point: PointF?, width: Int, payeeWidth: Int) {
            point?.set(point.x - ((width - payeeWidth) shr 1), point.y - ((width - payeeWidth) shr 1))
        }

        /**
         * Seats that pass isUpSeatAll read their chair's positionOnScreen, and callers then shift
         * that point with offsetPointCentered. Any other seat gets ScreenUtils.getOffSeatPoint.
         */
        fun getSeatPointOnScreen(seat: Int, voiceRoomManager: SparseArray<RoomChair>): PointF {
            if (PositionHelper.isUpSeatAll(seat)) {
                return voiceRoomManager.get(seat).positionOnScreen
            }
            return ScreenUtils.getOffSeatPoint()
        }
    }
}
