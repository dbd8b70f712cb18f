/*
 * Keeps the six chair views of a rob-sing room in step with the room's server actions, and plays
 * gift, emoticon and rebate animations over them. The constructor block builds the chairs and
 * draws the current room state once through refreshStatus. It then registers actionObserver with
 * IRobSingContext, so each later action updates only the chairs at the seat positions it carries.
 * Gift handling turns seat positions into screen points through getChairLocation, posts board
 * events, and schedules animations on a private SafeCoroutineDispatcher. Every handler shares
 * chairViews and that dispatcher, and release undoes both the observer registration and any
 * pending dispatcher work.
 */
package com.cybemex.room_robsing.ui

import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.core.util.forEach
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionPlayStart
import com.cybemex.room_robsing.action.ServerActionPrepare
import com.cybemex.room_robsing.action.ServerActionRobSing
import com.cybemex.room_robsing.action.ServerActionSingOver
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.action.ServerActionUnPrepare
import com.cybemex.room_robsing.context.EmptyRobSingActionObserver
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingSeatViewBinding
import com.cybemex.room_robsing.element.RobSingChairView
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.effect.gifts.CurveType
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.voice.utils.VoiceRoomDecorate
import unnamed.CommonHelper

/**
 * binding supplies the six chair layouts. robSingContext supplies members, seat states and scores,
 * and takes the observer registration.
 */
class RobSingSeatView(
        private val binding: LayoutRobSingSeatViewBinding,
        val robSingContext: IRobSingContext
) {
    companion object {
        /**
         * Accepts only 0 through 5, the keys put into chairViews in init. For example, 5 passes
         * while 6 and -1 fail. Handlers call this before chairViews.get so the lookup finds a
         * chair.
         */
        fun isValidPosition(view: RobSingSeatView, position: Int): Boolean {
            return position >= 0 && position < 6
        }
    }

    /**
     * Keyed by seat position 0..5 and filled once in init. SparseArray.get returns null for any
     * other key, which is why positions are checked before lookups.
     */
    val chairViews = SparseArray<RobSingChairView>(6)
    /** 内部线程任务模块 */
    private val dispatcher = SafeCoroutineDispatcher()

    /**
     * Registered in init and removed in release. Each override maps one server action onto the
     * chairs at the positions it names and ignores positions outside 0..5.
     */
    private val actionObserver = object : EmptyRobSingActionObserver() {
        override fun onMemberJoin(join: ServerActionJoin?) {
            // Binds the joining user to the chair at the seat the user object carries. A null
            // action or null user leaves every chair unchanged.
            val platformUser = join?.user
            if (platformUser != null && isValidPosition(this@RobSingSeatView, platformUser.position)) {
                val chairView = chairViews.get(platformUser.position)
                chairView.bindUser(platformUser)
            }
        }

        // Only position is used here: the chair at that seat is cleared.
        override fun onMemberDownSeat(position: Int, otherPosition: Int, item: EnterRoomResult.EnterRoomUserItem?) {
            if (isValidPosition(this@RobSingSeatView, position)) {
                val view = chairViews.get(position)
                view.clearSeat()
            }
        }

        // The chair at position is cleared first, and then item is bound at otherPosition. For
        // example, position 2 and otherPosition 4 leave chair 2 empty and chair 4 showing item.
        override fun onMemberUpSeat(position: Int, otherPosition: Int, item: EnterRoomResult.EnterRoomUserItem) {
            if (isValidPosition(this@RobSingSeatView, position)) {
                val view = chairViews.get(position)
                view.clearSeat()
            }
            if (isValidPosition(this@RobSingSeatView, otherPosition)) {
                val view = chairViews.get(otherPosition)
                view.bindUser(item)
            }
        }

        // After a restore, every chair is redrawn from the context's current state instead of
        // replaying the missed actions.
        override fun onRestore() {
            refreshStatus()
        }

        override fun onLeave(leave: ServerActionLeave) {
            if (isValidPosition(this@RobSingSeatView, leave.position)) {
                val view = chairViews.get(leave.position)
                view.clearSeat()
            }
        }

        override fun onActions(action: List<Any?>) {
        }

        // Shows the ready mark on one chair. hideReadyMarks removes all marks on play start or
        // next song.
        override fun onPrepare(prepare: ServerActionPrepare) {
            if (isValidPosition(this@RobSingSeatView, prepare.position)) {
                chairViews.get(prepare.position).binding.prepareImage.visibility = View.VISIBLE
            }
        }

        // Shows the raised-hand image at the robbing user's seat. A load without a user changes
        // nothing.
        override fun onRobPayLoad(load: ServerActionRobSing.PayLoad) {
            if (load.user != null && isValidPosition(this@RobSingSeatView, load.user.position)) {
                chairViews.get(load.user.position).binding.chairHandImage.visibility = View.VISIBLE
            }
        }

        // Any unprepare action resets the ready state of every chair, not only the chair that sent
        // it.
        override fun onUnPrepare(prepare: ServerActionUnPrepare) {
            resetChairs()
        }

        override fun onPlayStart(start: ServerActionPlayStart) {
            hideReadyMarks()
        }

        // Stops the animations on all six chairs, whoever was singing.
        override fun onSingStop(stop: ServerActionSingStop) {
            chairViews.forEach { key, view ->
                view.resetAnimations()
            }
        }


        // Shows the hand image at the singer's seat and hides it again after anim_duration
        // milliseconds. The singer is looked up by id a second time when the delay ends, so the
        // hide acts on whatever seat the user holds at that moment.
        override fun onStartSing(sing: ServerActionStartSing) {
            robSingContext.findEnterUserById(sing.user_id)?.let {
                if (isValidPosition(this@RobSingSeatView, it.position)) {
                    chairViews.get(it.position).binding.chairHandImage.visibility = View.VISIBLE
                }
            }
            // This delay is queued on the root view rather than on dispatcher, so release() does
            // not cancel it.
            binding.root.postDelayed({
                robSingContext.findEnterUserById(sing.user_id)?.let {
                    if (isValidPosition(this@RobSingSeatView, it.position)) {
                        chairViews.get(it.position).binding.chairHandImage.visibility = View.GONE
                    }
                }
            }, sing.anim_duration)
        }

        override fun onNextSong(song: ServerActionNextSong) {
            hideReadyMarks()
        }

        // Ends a round: rank labels are hidden, ready states are reset, and chair animations are
        // stopped, in that order.
        override fun onSingOver(over: ServerActionSingOver) {
            hideRankMarks()
            resetChairs()
            chairViews.forEach { key, view ->
                view.resetAnimations()
            }
        }

        // The effect is anchored at the head decoration's top-left screen position, raised by 8dp,
        // and sized to that view's width and height. The raw seat position is passed along with
        // it.
        override fun onReceiveEmotion(emoticon: ServerActionShowEmoticon) {
            if (isValidPosition(this@RobSingSeatView, emoticon.position)) {
                chairViews.get(emoticon.position)?.let {
                    val binding = it.binding
                    val position = emoticon.position
                    val floors = IntArray(2)
                    binding.headDecorView.getLocationOnScreen(floors)
                    floors[1] -= ScreenUtils.dip2px(8F)
                    EffectsUtils.postRoomEmotionEffect(position
                            , PointF(floors[0].toFloat(), floors[1].toFloat())
                            , binding.headDecorView.width, binding.headDecorView.height, emoticon.type, emoticon.url)
                }
                // Only when the emoticon lands on the local user's own seat is it recorded, and
                // the emoticon console is dismissed.
                if (robSingContext.isSelfPosition(emoticon.position)) {
                    RxToolKit.post(RoomEmotionEffectsRecordEvent(emoticon.type, emoticon.url))
                    EffectsUtils.postRoomEffectConsoleView("dismiss_emoticon_game")
                }
            }
        }

        // A gift type for which SupportThisCard is true gets no handling in this method. A
        // non-empty to_list takes the multi-recipient path. Otherwise the single from/to pair is
        // used.
        override fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift) {
            if (!EffectsManager.SupportThisCard(gift.type)) {
                if (gift.to_list != null && gift.to_list.size > 0) {
                    seatView@ run {
                        val taskDispatcher = dispatcher
                        val roomContext = robSingContext
                        val chairs = chairViews
                        // Chair 0's head width is the reference size for all targets, and the
                        // animated image is 25% larger. For example, chairWidth 80 gives
                        // imageWidth 100 and targetPointPart (100-80) shr 1 = 10.
                        val chairWidth = chairs.get(0).binding.headDecorView.width
                        val imageWidth = (chairWidth * 1.25F).toInt()
                        val startPoint = ScreenUtils.getStartPoint(80F)
                        // The start point is moved up and left by half a chair and then by
                        // targetPointPart. With chairWidth 80 that is 40 plus 10, so 50 pixels on
                        // each axis.
                        val sourceOffSetX = startPoint.x - (chairWidth shr 1)
                        val sourceOffSetY = startPoint.y - (chairWidth shr 1)
                        val targetPointPart = (imageWidth - chairWidth) shr 1
                        startPoint.set(sourceOffSetX - targetPointPart, sourceOffSetY - targetPointPart)
                        val endPoints = mutableListOf<PointF>()
                        val curveTypes = mutableListOf<CurveType>()
                        // An explicit iterator is used so that filtered recipients can be removed
                        // from gift.to_list while walking it.
                        val iterator = gift.to_list.iterator()
                        while (iterator.hasNext()) {
                            val to = iterator.next()
                            // Recipients whose seat exceeds getPkState() are removed from
                            // gift.to_list itself. Each kept recipient adds exactly one curve type
                            // and one end point, so to_list, curveTypes and endPoints stay aligned
                            // by index for the loops below. refreshStatus passes the same
                            // getPkState value to updateChairLocks as the highest open seat.
                            if (to <= roomContext.getPkState()) {
                                // A recipient on an open seat gets a LINEAR path. Any other
                                // recipient gets a CUBIC path.
                                if (roomContext.isSeatOpen(to)) {
                                    curveTypes.add(CurveType.LINEAR)
                                } else {
                                    curveTypes.add(CurveType.CUBIC)
                                }
                                val targetPoint = getChairLocation(to)
                                // For a seat that is not open and has a chair, the target moves by
                                // half the width difference from chair 0. For example, chair 0 at
                                // 80 and the target head at 60 give (80-60) shr 1 = 10 pixels up
                                // and left.
                                if (!roomContext.isSeatOpen(to)) {
                                    if (to < chairs.size()) {
                                        val size = chairs.get(to).binding.headDecorView.width
                                        val targetPointOffSetPart = (chairWidth - size) shr 1
                                        targetPoint!!.set(targetPoint.x - targetPointOffSetPart, targetPoint.y - targetPointOffSetPart)
                                    }
                                }
                                // Every target then takes the same targetPointPart shift as the
                                // start point, so both ends refer to the corner of the enlarged
                                // image.
                                targetPoint!!.set(targetPoint.x - targetPointPart, targetPoint.y - targetPointPart)
                                endPoints.add(targetPoint!!)
                            } else {
                                iterator.remove()
                            }
                        }
                        // Nothing is posted when every recipient was filtered out. Any exception
                        // thrown from here on is printed and ends this gift's handling.
                        if (endPoints.size > 0) {
                            try {
                                // The sender is looked up by seat. A single board event covers the
                                // whole gift: the receiver data is built from the first remaining
                                // recipient, with a tip formatted with the remaining recipient
                                // count.
                                val fromUser = roomContext.getEnterUserAt(gift.from)
                                if (fromUser != null) {
                                    val senderData = RoomMember.RoomMemberData.create(fromUser)
                                    val userItem = roomContext.getEnterUserAt(gift.to_list.get(0))
                                    val receiverData = RoomMember.RoomMemberData.create(userItem!!, MessageUtils.getString(com.R.string.str_voice_room_gift_all_seat_board_tip, gift.to_list.size))
                                    RxToolKit.post(
                                            GiftBoardEvent(senderData
                                                    , receiverData
                                                    , gift.type
                                                    , gift.image
                                                    , gift.name
                                                    , 0)
                                    )
                                    //1次或n次的坐标动画并需要获取具体每一个对象人的坐标操作
                                    val managerInfo = EffectsMainFestManager.FindGiftAnimFromGiftManifest(gift.type)
                                    // Null when the gift type has no manifest entry. That case
                                    // falls through to the combined animation below.
                                    val pointList = if (managerInfo != null) {
                                        managerInfo.point
                                    } else null
                                    // A manifest with exactly one point, located at "screenMid",
                                    // gets one animation per recipient. Any other manifest, or
                                    // none at all, gets a single DispatchAnimEventMore call
                                    // carrying every end point and curve type.
                                    if (pointList != null && pointList.size == 1) {
                                        if (pointList.get(0).location == "screenMid") {
                                            // Staggers the per-recipient animations: three
                                            // recipients all found start at 0, 200 and 400 ms. A
                                            // missing recipient returns before offSetTime grows,
                                            // so it leaves no gap. With the second recipient
                                            // missing, the others start at 0 and 200.
                                            var offSetTime = 0L
                                            endPoints.forEachIndexed { index, _ ->
                                                val endPoint = endPoints.get(index)
                                                val to = gift.to_list.get(index)
                                                val toUser = roomContext.getEnterUserAt(to)
                                                // This return skips only this recipient; the
                                                // remaining recipients still get their animation
                                                // and the rebate step still runs.
                                                // Animations already scheduled for earlier
                                                // recipients still play.
                                                toUser ?: return@forEachIndexed
                                                taskDispatcher.postDelaySafely({
                                                    EffectsManager.DispatchAnimEvent(
                                                            binding.root.context
                                                            , "GIFT_FROM_TYPE_VOICE"
                                                            , gift.type
                                                            , startPoint
                                                            , endPoint
                                                            , 1
                                                            , 1
                                                            , imageWidth
                                                            , imageWidth
                                                            , gift.from
                                                            , to
                                                            , fromUser.avatar
                                                            , fromUser.name
                                                            , toUser.avatar
                                                            , toUser.name
                                                    )
                                                }, offSetTime)
                                                offSetTime += 200
                                            }
                                        } else {
                                            taskDispatcher.postSafely {
                                                EffectsManager.DispatchAnimEventMore(
                                                        binding.root.context
                                                        , "GIFT_FROM_TYPE_VOICE"
                                                        , gift.type
                                                        , curveTypes
                                                        , startPoint
                                                        , endPoints
                                                        , 1
                                                        , 1
                                                        , imageWidth
                                                        , imageWidth
                                                        , gift.from
                                                        , gift.to_list
                                                )
                                            }
                                        }
                                    } else {
                                        taskDispatcher.postSafely {
                                            EffectsManager.DispatchAnimEventMore(
                                                    binding.root.context
                                                    , "GIFT_FROM_TYPE_VOICE"
                                                    , gift.type
                                                    , curveTypes
                                                    , startPoint
                                                    , endPoints
                                                    , 1
                                                    , 1
                                                    , imageWidth
                                                    , imageWidth
                                                    , gift.from
                                                    , gift.to_list
                                            )
                                        }
                                    }
                                    // Rebates need one rebate entry per recipient. The size check
                                    // uses to_list after the filter above, so index pairing with
                                    // endPoints holds for every entry used.
                                    if (gift.rebate_list != null && gift.rebate_list.size > 0 && gift.rebate_list.size == gift.to_list.size) {
                                        gift.to_list.forEachIndexed { index, _ ->
                                            if (EffectsManager.SupportThisType(gift.type)) {
                                                val targetId = gift.to_list.get(index)
                                                val rebate = gift.rebate_list.get(index)
                                                val end = endPoints.get(index)
                                                // A recipient with no user at its seat skips only
                                                // its own rebate step.
                                                val targetUserItem = roomContext.getEnterUserAt(targetId!!) ?: return@forEachIndexed
                                                //礼物特效转化加一个
                                                if (TextUtils.equals(targetUserItem.id, GlobalUserState.getGlobalState().getUserId())) {
                                                    ApplicationReporter.report("u8grns")
                                                }
                                                if (rebate != null) {
                                                    val dimString = rebate.value.toString()
                                                    if (TextUtils.isEmpty(dimString)) {
                                                        return@run
                                                    }
                                                    // The rebate animation plays only for reserved
                                                    // seats. It gets fresh PointF copies of startPoint
                                                    // and the end point instead of the shared objects.
                                                    if (roomContext.isSeatReserved(targetId)) {
                                                        PLog.logWarning("gift-rebate", "to:${targetId}")
                                                        taskDispatcher.postSafely {
                                                            EffectsManager.DispatchRebateAnimEvent(
                                                                    binding.root.context
                                                                    , dimString
                                                                    , rebate.img
                                                                    , PointF(startPoint.x, startPoint.y)
                                                                    , PointF(end.x, end.y)
                                                                    , 1
                                                                    , 1
                                                                    , imageWidth
                                                                    , imageWidth)
                                                        }
                                                    }
                                                    // For a recipient who is neither the local user nor
                                                    // a tourist id, this branch only writes a warning
                                                    // log.
                                                    if (!TextUtils.equals(targetUserItem.id, GlobalUserState.getGlobalState().getUserId())
                                                            && !Utils.checkUserIdIsTourist(targetUserItem.id)) {
                                                        PLog.logWarning("gift-rebate", "is not self and tourist")
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // The endpoints are chosen from whether each seat isSeatReserved. Both seated
                    // gives chair to chair, and only the receiver seated gives the off-seat point
                    // to its chair. Only the sender seated gives its chair to the off-seat point,
                    // and neither seated gives the off-seat point to screen center. The four
                    // conditions are mutually exclusive, so exactly one assignment runs.
                    seatView@ run {
                        var sourcePoint: PointF? = null
                        var targetPoint: PointF? = null
                        val taskDispatcher = dispatcher
                        val roomContext = robSingContext
                        if (roomContext.isSeatReserved(gift.from) && roomContext.isSeatReserved(gift.to)) {
                            sourcePoint = getChairLocation(gift.from)
                            targetPoint = getChairLocation(gift.to)
                        }
                        if (!roomContext.isSeatReserved(gift.from) && roomContext.isSeatReserved(gift.to)) {
                            sourcePoint = ScreenUtils.getOffSeatPoint()
                            targetPoint = getChairLocation(gift.to)
                        }
                        if (roomContext.isSeatReserved(gift.from) && !roomContext.isSeatReserved(gift.to)) {
                            sourcePoint = getChairLocation(gift.from)
                            targetPoint = ScreenUtils.getOffSeatPoint()
                        }
                        if (!roomContext.isSeatReserved(gift.from) && !roomContext.isSeatReserved(gift.to)) {
                            sourcePoint = ScreenUtils.getOffSeatPoint()
                            targetPoint = ScreenUtils.getCenterPoint()
                        }
                        // getChairLocation returns null when no chair has that key, such as a
                        // reserved seat index of 6. The gift is then dropped entirely, including
                        // its rebate.
                        if (sourcePoint == null || targetPoint == null) {
                            return@run
                        }
                        val chairs = chairViews
                        val chairView = chairs.get(0)
                        // The animated image is chair 0's head plus 15dp in each dimension.
                        val extPadding = ScreenUtils.dip2px(15F)
                        val chairWidth = chairView.binding.headDecorView.width + extPadding
                        val chairHeight = chairView.binding.headDecorView.height + extPadding
                        // Start and end both shift by the same half offsets: 25dp wide when the
                        // receiver seat is not 0, 15dp wide for seat 0, and 19dp high. For
                        // example, at 2 pixels per dp, 25dp becomes 50 pixels, halved to 25.
                        val sourceOffSetPartX = ScreenUtils.dip2px(if (gift.to != 0) 25F else 15F) shr 1
                        val sourceOffSetPartY = ScreenUtils.dip2px(19F) shr 1
                        val start1 = PointF(sourcePoint.x - sourceOffSetPartX, sourcePoint.y - sourceOffSetPartY)
                        val end1 = PointF(targetPoint.x - sourceOffSetPartX, targetPoint.y - sourceOffSetPartY)
                        try {
                            // Without a user at the sender's seat, the whole run block ends. No
                            // board event, animation, report or rebate follows.
                            val item = roomContext.getEnterUserAt(gift.from) //发送者
                            if (item == null) {
                                return@run
                            }
                            val gameMemberFrom: RoomMember.RoomMemberData? = RoomMember.RoomMemberData.create(item)
                            // The receiver is tried in order: the user at seat gift.to, then the
                            // user with target_id, then the gift's own uinfo. If all three are
                            // null, handling stops.
                            var toItem: EnterRoomResult.EnterRoomUserItem? = roomContext.getEnterUserAt(gift.to)
                            if (toItem == null) {
                                val targetUserId = gift.target_id
                                toItem = roomContext.findEnterUserById(targetUserId) // 包括坐位与未坐位
                            }
                            if (toItem == null) {
                                toItem = gift.uinfo
                            }
                            if (toItem == null) {
                                return@run
                            }
                            val gameMemberTo = RoomMember.RoomMemberData.create(toItem)
                            val event = GiftBoardEvent(gameMemberFrom, gameMemberTo, gift.type, gift.image, gift.name)
                            // A non-empty graffiti payload gets one graffiti animation, queued
                            // with post rather than postSafely. No board event is posted from this
                            // method in that case.
                            if (!TextUtils.isEmpty(gift.graffiti)) {
                                //涂鸦类型
                                taskDispatcher.post {
                                    EffectsManager.GraffitiAnimEvent(
                                            gift.graffiti
                                            , gift.type
                                            , gift.image
                                            , event
                                    )
                                }
                            } else {
                                // Each sent unit posts one board event immediately and one
                                // animation staggered by 200 ms. For example, send_count 3 gives
                                // animations at 0, 200 and 400 ms, while 0 or less posts nothing.
                                for (index in 0 until gift.send_count) {
                                    RxToolKit.post(event)
                                    taskDispatcher.postDelaySafely({
                                        EffectsManager.DispatchAnimEvent(
                                                binding.root.context
                                                , "GIFT_FROM_TYPE_VOICE"
                                                , gift.type
                                                , start1
                                                , end1
                                                , 1
                                                , 1
                                                , chairWidth
                                                , chairHeight
                                                , gift.from
                                                , gift.to
                                                , gameMemberFrom?.userImage ?: ""
                                                , gameMemberFrom?.userName ?: ""
                                                , gameMemberTo.userImage
                                                , gameMemberTo.userName
                                        )
                                    }, index * 200.toLong())
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Looked up by seat only, so a receiver found through target_id or uinfo
                        // is neither reported nor checked in the rebate log below.
                        val toMember = roomContext.getEnterUserAt(gift.to)
                        if (CommonHelper.isCurrentUser(toMember?.id)) {
                            //礼物特效转化加一个
                            ApplicationReporter.report("u8grns")
                        }
                        //包括送给自己在内的的判断
                        var rebate = gift.rebate
                        // The rebate text must be non-empty before any rebate animation is
                        // dispatched.
                        if (EffectsManager.SupportThisType(gift.type) && rebate != null) {
                            try {
                                val value = rebate.value.toString()
                                if (TextUtils.isEmpty(value)) {
                                    return@run
                                }
                                // Runs only for a reserved receiver seat. It reuses the gift's
                                // start1, end1 and sizes, and is dispatched directly instead of
                                // through dispatcher.
                                if (roomContext.isSeatReserved(gift.to)) {
                                    EffectsManager.DispatchRebateAnimEvent(
                                            binding.root.context
                                            , value
                                            , rebate.img
                                            , start1
                                            , end1
                                            , 1
                                            , 1
                                            , chairWidth
                                            , chairHeight)
                                }
                                if (toMember != null
                                        && !TextUtils.equals(toMember.id, GlobalUserState.getGlobalState().getUserId())
                                        && !Utils.checkUserIdIsTourist(toMember.id)) {
                                    PLog.logWarning("gift-rebate", "is not self and tourist")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        // The default mic drawable is set before the animation starts on the speaking seat.
        override fun onSpeak(speak: ServerActionSpeak) {
            if (isValidPosition(this@RobSingSeatView, speak.position)) {
                val view = chairViews.get(speak.position)
                val binding = view.binding
                binding.micDecorView.setDefaultAnimRes(com.R.drawable.drawable_bg_voice_mic)
                binding.micDecorView.startAnim()
            }
        }

        // The mic animation stops on the seat that stopped speaking.
        override fun onUnSpeak(speak: ServerActionUnSpeak) {
            if (isValidPosition(this@RobSingSeatView, speak.position)) {
                val view = chairViews.get(speak.position)
                view.binding.micDecorView.stopAnim(false)
            }
        }

        // A kicked-out member's chair is cleared just as it is on leave.
        override fun onKickOut(out: ServerActionKickOut) {
            if (isValidPosition(this@RobSingSeatView, out.position)) {
                val view = chairViews.get(out.position)
                view.clearSeat()
            }
        }

        // maxPosition is treated as the highest open seat, so chairs above it are locked.
        override fun onProgress(maxPosition: Int) {
            updateChairLocks(maxPosition)
        }

        // Ranks are redrawn from the scores carried by the action.
        override fun onSingResult(result: ServerActionSingResult) {
            showScores(result)
        }
    }

    /**
     * Chairs must exist before refreshStatus reads them. The observer is added last, so no action
     * reaches a handler while chairViews is still incomplete.
     */
    init {
        chairViews.put(0, RobSingChairView(binding.chair0, 0, robSingContext))
        chairViews.put(1, RobSingChairView(binding.chair1, 1, robSingContext))
        chairViews.put(2, RobSingChairView(binding.chair2, 2, robSingContext))
        chairViews.put(3, RobSingChairView(binding.chair3, 3, robSingContext))
        chairViews.put(4, RobSingChairView(binding.chair4, 4, robSingContext))
        chairViews.put(5, RobSingChairView(binding.chair5, 5, robSingContext))
        refreshStatus()
        robSingContext.addObserver(actionObserver)
    }

    /**
     * Returns the head decoration's screen position after the VoiceRoomDecorate adjustment, or
     * null when no chair has that key. Each call makes a new PointF, so a caller shifting it with
     * set does not affect other targets.
     */
    private fun getChairLocation(position: Int): PointF? {
        var point: PointF? = null
        val view = chairViews.get(position)
        if (view != null) {
            val floats = IntArray(2)
            val binding = view.binding
            binding.headDecorView.getLocationOnScreen(floats)
            VoiceRoomDecorate.decorateAnimRoomViewPosition(binding.headDecorView.context, floats)
            point = PointF(floats[0].toFloat(), floats[1].toFloat())
        }
        return point
    }

    /**
     * 隐藏准备的准备状态
     */
    private fun hideReadyMarks() {
        chairViews.forEach { key, view ->
            view.binding.prepareImage.visibility = View.GONE
        }
    }

    /**
     * 隐藏名次标签
     */
    private fun hideRankMarks() {
        chairViews.forEach { key, view ->
            view.binding.rankText.visibility = View.GONE
        }
    }

    /**
     * 初始化房间的状态
     *
     * 一. 绘制自己的特效
     * 二. 初始化位置的状态
     * 三. 锁定用户的位置
     * 四. 绘制演唱榜球
     */
    private fun refreshStatus() {
        // Draws the effect context, then members, then locks, then play state. Locks come after
        // binding so that chairs above the open range end up cleared and locked.
        PLog.e("RobSingSeatView", "initStatus'")
        val roomContext = robSingContext
        val position = roomContext.getSelfPosition()
        val upSeat = roomContext.selfIsUpSeat()
        EffectsUtils.postUpdateEffectContext(position, 0, upSeat)
        /* 1. 绘制用户 */
        val chairs = chairViews
        chairs.forEach { key, _ ->
            val chairView = chairs.get(key)
            // A chair with isReady true is not rebound. updateChairLocks sets that flag on locked
            // chairs, so locked seats keep their lock image here.
            val lastReady = chairView.isReady
            val member = roomContext.getEnterUserAt(key)
            if (member != null && !lastReady) {
                chairView.bindUser(member)
            }
        }
        /* 2. 锁定椅子 */
        updateChairLocks(roomContext.getPkState())
        /* 3. 准备状态 */
        if (roomContext.isPlaying()) {
            // While a song is playing, ready marks are hidden. If the enter result carries solo
            // scores, ranks are redrawn through a ServerActionSingResult built from them.
            hideReadyMarks()
            val result = roomContext.getEnterRoomResult()
            if (result.solo != null && result.solo.scores != null) {
                val actionResult = ServerActionSingResult()
                val scores = result.solo.scores
                actionResult.scores = scores!!
                showScores(actionResult)
            }
        } else {
            // Outside play, ready states are reset and rank labels are hidden.
            resetChairs()
            hideRankMarks()
        }
    }

    /**
     * 重新设定椅子(将所有椅子设为未准备)
     */
    private fun resetChairs() {
        val chairs = chairViews
        chairs.forEach { key, _ ->
            chairs.get(key).updateReadyState()
        }
    }

    /**
     * 更新座位的锁定状态
     *
     * @param maxSeat 开放的座位
     */
    private fun updateChairLocks(maxSeat: Int) {
        val chairs = chairViews
        chairs.forEach { key, _ ->
            if (key > maxSeat) {
                val lockedView = chairs.get(key)
                lockedView.clearSeat()
                lockedView.binding.headDecorView.setImageResource(R.drawable.ic_rob_sing_chair_lock)
                lockedView.isReady = true
            } else {
                if (chairs.get(key).isReady) {
                    val lockedView: RobSingChairView = chairs.get(key)
                    lockedView.binding.headDecorView.setImageResource(R.drawable.ic_rob_sing_chair_empty)
                    lockedView.isReady = false
                }
            }
        }
    }

    /**
     * 展示演唱的积分
     */
    private fun showScores(result: ServerActionSingResult) {
        // Any exception stops the remaining labels, but labels already set stay visible.
        try {
            // Ranks follow the order of the list parseScores returns. Adjacent equal non-zero
            // scores share a rank, and the next different score takes the next number, so 90, 90,
            // 80 give 1, 1, 2.
            val scoreList = robSingContext.parseScores(result.scores)
            var lastScore = 0
            var lastRank = 0
            scoreList.forEach {
                val score = it.singScore
                val chairs = chairViews
                // lastScore starts at 0 and zero scores take the other branch, so the first
                // non-zero score always gets rank 1.
                if (score != 0) {
                    if (lastScore == score) {
                        chairs.get(it.position).setRankLabel(lastRank)
                    } else {
                        lastRank += 1
                        lastScore = score
                        chairs.get(it.position).setRankLabel(lastRank)
                    }
                } else {
                    // A zero score never ranks. If that member's entry in result.scores has chance
                    // 0 or less, the out label is shown instead; otherwise the chair keeps
                    // whatever label it had.
                    val bean = result.scores.get(it.id)
                    if (bean != null && bean.chance <= 0) {
                        val tvRank = chairs.get(it.position).binding.rankText
                        tvRank.setText(R.string.str_rob_out)
                        tvRank.setBackgroundResource(R.drawable.shape_rank_out)
                        tvRank.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs with addObserver in init; pending dispatcher work is dropped too.
     */
    fun release() {
        // The dispatcher is released before the observer is removed.
        dispatcher.release()
        robSingContext.removeObserver(actionObserver)
    }
}
