/*
 * Reacts to voice-room socket messages on behalf of a NorleVikView. Chat messages carrying a gift
 * become fly animations between chair or screen points, gift board events and rebate effects, and
 * a gift upgrade sent by the current user shows a toast and updates the collection info. Seat
 * changes of the current user refresh the mic state, master changes toggle the room-setting entry,
 * a room restore reopens the web view, and an add-friend message may open a dialog.
 */
package cybemex.norlevik.view

import android.graphics.PointF
import android.text.TextUtils
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import cybemex.norlevik.dialog.FlightFriendDialog
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.UserMonitor
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.Utils
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import unnamed.GiftGraffitiRunnable

class NorleVikViewObserver(private val view: NorleVikView) : AbstractSocketMessageHandler() {

    override fun handleAddFriend(message: VoiceMessageBean?) {
        // The dialog is built from the manager's latest add-friend bean, not from the message
        // payload, and is shown only while that bean is not yet handled.
        NorleVikDataSourceManager.getInstance().latestAddFriendBean.let {
            if (!it.isHandle) {
                FlightFriendDialog(view.rootViewContainerContext.context, it.id).show()
            }
        }
    }

    override fun handleChat(message: VoiceMessageBean?) {
        // Prefixing with "" turns the payload into a string; a null message or payload becomes the
        // text "null".
        val bean = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat::class.java, "" + message?.payload)
        if (bean.isGiftMsg()) {
            // only a gift with an empty, non-null receiver list that is not a card is animated here
            if (!EffectsManager.SupportThisCard(bean.gift?.type) && bean.gift?.to_list != null && bean.gift.to_list.size <= 0) {
                bean.gift?.let { gift ->
                    view.dispatcher.run {
                        val from = gift.from
                        val to = gift.to
                        val fromUser = NorleVikDataSourceManager.getInstance().findUserByPosition(from)
                        val fromUserPosition = NorleVikDataSourceManager.getInstance().getFlightChairPosition(fromUser.id)
                        val toUser = NorleVikDataSourceManager.getInstance().findUserByPosition(to)
                        val toUserPosition = NorleVikDataSourceManager.getInstance().getFlightChairPosition(toUser.id)
                        var fromPointF: PointF? = null
                        var toPointF: PointF? = null
                        val chairList = view.chairs
                        // Every animated view is sized from the first chair's head width, for
                        // example 100 becomes 140, so the chair list must not be empty.
                        val viewSize = (chairList[0].emotionHeadWidth * 1.4f).toInt()
                        // The four branches cover every combination: a sender or receiver without
                        // a valid chair uses the off-seat point, and when neither has a chair the
                        // target becomes the screen centre.
                        when {
                            view.isValidChairIndex(fromUserPosition) && view.isValidChairIndex(toUserPosition) -> {
                                fromPointF = view.getChairPosition(fromUserPosition)
                                fromPointF.shift(viewSize, chairList[fromUserPosition].emotionHeadWidth)
                                toPointF = view.getChairPosition(toUserPosition)
                                toPointF.shift(viewSize, chairList[toUserPosition].emotionHeadWidth)
                            }
                            !view.isValidChairIndex(fromUserPosition) && view.isValidChairIndex(toUserPosition) -> {
                                fromPointF = ScreenUtils.getOffSeatPoint()
                                fromPointF.shift(viewSize, 0)
                                toPointF = view.getChairPosition(toUserPosition)
                                toPointF.shift(viewSize, chairList[toUserPosition].emotionHeadWidth)
                            }
                            view.isValidChairIndex(fromUserPosition) && !view.isValidChairIndex(toUserPosition) -> {
                                fromPointF = view.getChairPosition(fromUserPosition)
                                fromPointF.shift(viewSize, chairList[fromUserPosition].emotionHeadWidth)
                                toPointF = ScreenUtils.getOffSeatPoint()
                                toPointF.shift(viewSize, 0)
                            }
                            !view.isValidChairIndex(fromUserPosition) && !view.isValidChairIndex(toUserPosition) -> {
                                fromPointF = ScreenUtils.getOffSeatPoint()
                                fromPointF.shift(viewSize, 0)
                                toPointF = ScreenUtils.getCenterPoint()
                                toPointF.shift(viewSize, 0)
                            }
                        }
                        if (fromPointF != null && toPointF != null) {
                            // Exceptions from building member data or dispatching effects are
                            // printed and swallowed, so the upgrade handling below still runs.
                            try {
                                val fromData = RoomMember.RoomMemberData.create(fromUser)
                                val toData = RoomMember.RoomMemberData.create(toUser)
                                val giftBoardEvent = GiftBoardEvent(fromData, toData, gift.type, gift.image, gift.name)
                                // Without graffiti, one board event and one animation are posted
                                // per sent item, staggered by 200 ms: a send_count of 3 gives
                                // delays of 0, 200 and 400 ms, and a count of zero or less posts
                                // nothing. With graffiti, a single graffiti runnable is posted
                                // instead.
                                if (TextUtils.isEmpty(gift.graffiti)) {
                                    (1..gift.send_count).forEach {
                                        RxToolKit.post(giftBoardEvent)
                                        postDelaySafely(GiftAction(view, gift, fromPointF, toPointF, 1, 1, viewSize, from, to, fromUser, toData), 200L * (it - 1))
                                    }
                                } else {
                                    post(GiftGraffitiRunnable(gift, giftBoardEvent, 1))
                                }
                                if (EffectsManager.SupportThisType(gift.type)) {
                                    // This repeats the receiver lookup and shadows the toUser
                                    // found above.
                                    val toUser = NorleVikDataSourceManager.getInstance().findUserByPosition(to)
                                    if (UserMonitor.isCurrentUser(toUser.id)) {
                                        // The report is sent only when the current user is the
                                        // receiver.
                                        ApplicationReporter.report("u8grns")
                                    }
                                    val rebateValue = gift.rebate?.value
                                    if (gift.rebate != null && "$rebateValue".isNotEmpty()) {
                                        // The rebate animation plays only when the receiver is on
                                        // a seat, and it gets new PointF instances rather than the
                                        // ones shared with the posted GiftAction runnables.
                                        if (NorleVikDataSourceManager.getInstance().isUpSeat(to)) {
                                            PLog.d("gift-rebate", "to:$to")
                                            EffectsManager.DispatchRebateAnimEvent(view.rootViewContainerContext.context, "$rebateValue", gift.rebate.img, PointF(fromPointF.x, fromPointF.y), PointF(toPointF.x, toPointF.y), 1, 1, viewSize, viewSize)
                                        }
                                        if (!UserMonitor.isCurrentUser(toUser.id) && !Utils.checkUserIdIsTourist(toUser.id)) {
                                            PLog.d("gift-rebate", "is not self and tourist")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            // Upgrade handling runs for every gift message, whether or not the animation filter
            // above matched.
            bean.gift?.let {
                if (it.gift_upgrade != null) {
                    if (PositionHelper.isSelfNoCheck(it.gift_upgrade.from_id)) {
                        // The toast and level-up event need non-empty upgrade text, but the
                        // collection info is updated whenever the upgrade comes from the current
                        // user.
                        if (!TextUtils.isEmpty(bean.gift.gift_upgrade.upgrade_text)) {
                            ToastToolKit.showSafe(bean.gift.gift_upgrade.upgrade_text)
                            EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                        }
                        GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(bean.gift.gift_upgrade)
                    }
                }
            }
        }
    }

    override fun handleDownSeat(message: VoiceMessageBean?) {
        // A null message throws here, because of the !! operator.
        val actionDownSeat = GsonParser.getGson().fromJson(message!!.payload.toString(), ServerActionDownSeat::class.java)
        // Only the current user's own seat change refreshes the mic state.
        if (UserMonitor.isCurrentUser(actionDownSeat.user_id)) {
            view.updateMicState()
        }
    }

    override fun handleRestoreRoom(message: VoiceMessageBean?) {
        // Nothing happens when the web view is absent.
        view.higView?.jsReOpen()
    }

    override fun handleUpSeat(message: VoiceMessageBean?) {
        val actionUpSeat = GsonParser.getGson().fromJson(message!!.payload.toString(), ServerActionUpSeat::class.java)
        if (UserMonitor.isCurrentUser(actionUpSeat.user_id)) {
            view.updateMicState()
        }
    }

    override fun handleUpdateMaster(message: VoiceMessageBean?) {
        // The room-setting entry is visible exactly when the current user is the master.
        this.view.operatePopupWindow.setRoomSettingVisible(NorleVikDataSourceManager.getInstance().selfIsMaster())
    }

}
