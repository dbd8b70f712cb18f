package cybemex.project.voice.component

import android.content.Context
import android.graphics.PointF
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gifts.CurveType
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

/**
 * Handles gift chat messages from the socket and turns them into seat-to-seat gift animations,
 * rebate effects and a gift board event.
 */
class VoiceMainViewNew2(val mContext: Context, private val context: VoiceContext) :
    AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver,
    Updatable {

    /*
    * data
    **/

    private var type: String? = null
    private val mSafeHandler = SafeCoroutineDispatcher()
    var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    private var giftCurrentIndex = 0
    private var hostInfo: EnterRoomResult.HostInfo? = null
    private var isSelfOnMic = false
    private var voiceInfo: EnterRoomResult.VoiceInfoBean? = null
    private var voiceRoomVM = context.getVoiceRoomVM()
    private var voiceRoomCacheDataManager = voiceRoomVM.getVoiceRoomCacheDataManager()


    /**
     * Only the gift chat action is registered, so handleMessage sees no other ids.
     */
    override fun getViewIds(): IntArray {
        return intArrayOf(
            VoiceServerConstDefine.MESSAGE_ACTION_CHAT_GIFT,
        )
    }

    override fun onInit() {
        super.onInit()
    }

    /**
     * Messages whose obj is not a ServerActionChat are dropped without any log.
     */
    override fun handleMessage(message: Message) {
        (message.obj as? ServerActionChat)?.let {
            when (it.action) {
                VoiceServerConstDefine.MESSAGE_ACTION_CHAT_GIFT -> {
                    handleGiftNew(it)
                }
            }
        }
    }

    override fun getVoiceRoomMainViewUI(): VoiceMainViewUIInterface? {
        return voiceMainViewUI
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Once the UI is cleared, later gift messages draw nothing: one-to-one gifts skip all
        // drawing and one-to-more gifts return at once.
        voiceMainViewUI?.let { voiceMainViewUI = null }
    }

    /**
     * Recipient count picks the path. One target goes one-to-one, and several go to all or to some
     * depending on dst_all.
     */
    private fun handleGiftNew(action: ServerActionChat.ServerActionChatGift) {
        if (action.to_list.size == 1) {
            handleGiftByOneToOne(action)
        } else if (action.to_list.size > 1) {
            if (action.dst_all) {
                handleGiftByOneToAll(action)
            } else {
                handleGiftByOneToMore(action)
            }
        } else if (TextUtils.equals(action.cmd, VoiceServerConstDefine.MESSAGE_ORANGE_SERVER_UPDATE_GIFT_INVENTORY)) {
        }
    }

    private fun handleGiftByOneToOne(action: ServerActionChat.ServerActionChatGift) {

        // The rank is updated before the on-mic and UI checks, so it changes even when no
        // animation is drawn.
        if (action.to == VoiceRoomDataSourceManager.getInstance().selfPosition && !VoiceRoomDataSourceManager.getInstance().isMySelfMuteAll()) {
            voiceRoomCacheDataManager?.addGiftRank(action.from)
        }
        if (!isSelfOnMic && action.to == 0) {
            PLog.e(TAG, "ignore self not on mic ")
            return
        }
        voiceMainViewUI?.let { mainView ->
            val roomChairTo = mainView.getRoomChair(action.to) ?: return
            // The sender side is drawn 1.4 times wider than the head. For example, a 50 px head
            // gives 70.
            val emotionHeadWidth = (roomChairTo.emotionHeadWidth * 1.4f).toInt()
            val giftViewWidth = ScreenUtils.getPoint(80.0f)
            val toPoint = getGiftPosition(action.to)
            calibrationPoint(toPoint, giftViewWidth, roomChairTo.emotionHeadWidth.toInt())
            val fromPoint = getGiftPosition(action.from)
            calibrationPoint(fromPoint, giftViewWidth, emotionHeadWidth)
            EffectsManager.DispatchAnimEvent(
                    mContext, "GIFT_FROM_TYPE_VOICE", action.type, CurveType.CUBIC,
                    fromPoint, toPoint, 1, 1, giftViewWidth, giftViewWidth, action.from, action.to
            )

            if (action.from == VoiceRoomDataSourceManager.getInstance().selfPosition) {
                ApplicationReporter.report("u8grn")
            }

            // The counter only advances for non-combo gifts because || short-circuits. Combo gifts
            // always show the rebate, and other gifts show it every other time: with the counter
            // at 0, 1, 2 the rebate shows, is skipped, shows.
            if (action.combo || giftCurrentIndex++ % 2 == 0) {
                action.rebate?.let { rebate ->
                    if (rebate.value.isNotEmpty() && EffectsManager.SupportThisType(action.type)) {
                        PLog.logWarning("gift-rebate", "to:" + action.to)
                        if (PositionHelper.isUpSeat(action.to)) {
                            val toRebatePoint = getGiftPosition(action.to)
                            calibrationPoint(toRebatePoint, giftViewWidth, roomChairTo.emotionHeadWidth.toInt())
                            // The rebate floats from the target point to 30 dp above it.
                            EffectsManager.DispatchRebateAnimEvent(
                                    mContext, action.rebate.value, action.rebate.img, toPoint,
                                    PointF(toPoint.x, toPoint.y - DeviceUtils.dpToPx(30f)), 1, 1, giftViewWidth, giftViewWidth
                            )
                        }
                        val item = VoiceRoomDataSourceManager.getInstance().findUserByPosition(action.to)
                        if (VoiceRoomDataSourceManager.getInstance().selfPosition == action.to ||
                                Utils.checkUserIdIsTourist(item.id)
                        ) {
                        }
                    }
                }
            }

            EffectsManager.GetWalletTip(action.cmd, action.to, action.diamond, voiceRoomCacheDataManager?.positionUserId)?.let {
            }

            if (TextUtils.equals(action.cmd, VoiceServerConstDefine.GIFT_CMD_SUPER)) {
            }
        }
    }

    private fun handleGiftByOneToMore(action: ServerActionChat.ServerActionChatGift) {
        val mainView = voiceMainViewUI ?: return
        // Chair 0 sets the target size, so the whole gift is dropped if chair 0 is missing.
        val roomChairTo = mainView.getRoomChair(0) ?: return
        val emotionHeadWidth = (roomChairTo.emotionHeadWidth * 1.4f).toInt()
        val toPoint = ScreenUtils.getPoint(80.0f)
        calibrationPoint(toPoint, emotionHeadWidth, 0)

        val fromPoints = ArrayList<PointF>()
        val curveTypes = ArrayList<CurveType>()
        // Off-seat positions are removed from action.to_list itself. This keeps to_list,
        // fromPoints and curveTypes index-aligned for the lookups below. A missing chair aborts
        // the whole gift.
        val iterators = action.to_list.iterator()
        while (iterators.hasNext()) {
            val tempIndex = iterators.next()
            val roomChairFrom = voiceMainViewUI?.getRoomChair(tempIndex) ?: return
            if (PositionHelper.isUpSeatAll(tempIndex)) {
                if (tempIndex == 0) {
                    // Position 0 gets a straight path and every other seat gets a curve. The list
                    // runs parallel to fromPoints.
                    curveTypes.add(CurveType.LINEAR)
                } else {
                    curveTypes.add(CurveType.CUBIC)
                }
                val tempPoint = getGiftPosition(tempIndex)
                calibrationPoint(tempPoint, emotionHeadWidth, roomChairFrom.emotionHeadWidth.toInt())
                fromPoints.add(tempPoint)
            } else {
                iterators.remove()
            }
        }

        // Nothing is animated when every target was off-seat.
        if (fromPoints.isEmpty()) return
        try {
            val userInfoFrom = VoiceRoomDataSourceManager.getInstance().findUserByPosition(action.from)
                    ?: return
            val roomMemberFrom = RoomMember.RoomMemberData.create(userInfoFrom)
            // The board names the first remaining target, and the tip carries the count of
            // remaining targets.
            val userTo = VoiceRoomDataSourceManager.getInstance().findUserByPosition(action.to_list[0])
                    ?: return
            val roomMemberTo = RoomMember.RoomMemberData.create(
                    userTo, MessageUtils.getString(com.R.string.str_voice_room_gift_all_seat_board_tip, action.to_list.size)
            )

            RxToolKit.post(
                    GiftBoardEvent(
                            roomMemberFrom,
                            roomMemberTo,
                            action.type,
                            action.image,
                            action.name,
                            0
                    )
            )

            val data = EffectsMainFestManager.FindGiftAnimFromGiftManifest(action.type)
            if (data?.point != null && data.point.size == 1 && TextUtils.equals(data.point[0].location, "screenMid")) {
                // Screen-centred gifts are played one target at a time, 200 ms apart
                for ((index, it) in fromPoints.withIndex()) {
                    val toIndex = action.to_list[index]
                    // If a target is missing, the remaining targets are stopped, but animations
                    // already posted for earlier ones still play.
                    val target =
                            VoiceRoomDataSourceManager.getInstance().findUserByPosition(toIndex)
                                    ?: return

                    // A code of 1 creates a relation and 2 marks a couple or existing relation.
                    // Either is set only when the local user is the sender or action.to.
                    var code = 0
                    if (!TextUtils.isEmpty(action.create_nexus_relation)) {
                        if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(action.from) ||
                                VoiceRoomDataSourceManager.getInstance().isSelfPosition(action.to)
                        ) {
                            code = 1
                            // This writes to the shared action object, so later iterations see the
                            // new value.
                            action.nexus_relation = action.create_nexus_relation
                        }
                    } else {
                        if (action.is_couple || !TextUtils.isEmpty(action.nexus_relation)) {
                            if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(action.from) ||
                                    VoiceRoomDataSourceManager.getInstance().isSelfPosition(action.to)) {
                                if (action.uinfo == null) {
                                    action.uinfo = VoiceRoomDataSourceManager.getInstance().findUserByPosition(action.from)
                                }
                                code = 2
                                action.nexus_relation = action.gift_name
                            }
                        }
                    }

                    // The relation is applied only while giftAnimState is 0.
                    if (VoiceRoomDataSourceManager.getInstance().giftAnimState == 0) {
                        if (code != 0) {
                            if (action.nexus_relation != null) {
                                setNexUsRelation(
                                        code, action.type,
                                        action.nexus_relation,
                                        roomMemberFrom.userId,
                                        roomMemberFrom.userName,
                                        roomMemberFrom.userImage,
                                        roomMemberTo.userId,
                                        roomMemberTo.userName,
                                        roomMemberTo.userImage
                                )
                            }
                        }
                    }

                 // action.nexus_relation is read when this block runs, not when it is posted. For
                 // example, the third target starts at 400 ms.
                 mSafeHandler.postDelaySafely({
                     EffectsManager.DispatchAnimEvent(
                             mContext, code, "GIFT_FROM_TYPE_VOICE", action.type,
                             toPoint,
                             it,
                             1,
                             1,
                             emotionHeadWidth,
                             emotionHeadWidth,
                             action.from,
                             toIndex,
                             userInfoFrom.avatar,
                             userInfoFrom.name,
                             target.avatar,
                             target.name,
                             target.id,
                             userInfoFrom.id,
                             action.nexus_relation
                     )
                 },200 * index)

                }
            } else {
                // Non-centred gifts play as one combined animation over all remaining points.
                EffectsManager.DispatchAnimEventMore(
                        mContext, "GIFT_FROM_TYPE_VOICE", action.type, curveTypes, toPoint,
                        fromPoints, 1, 1, emotionHeadWidth, emotionHeadWidth, action.from, action.to_list
                )
            }

            // Rebates need one entry per remaining target. A list sized for the original to_list
            // fails this check once any target was pruned.
            if (action.rebate_list != null &&
                    action.rebate_list.isNotEmpty() &&
                    action.rebate_list.size == action.to_list.size
            ) {
                action.rebate_list.forEachIndexed { index, rebate ->
                    if (!EffectsManager.SupportThisType(action.type)) return@forEachIndexed
                    val jumpTarget = action.to_list[index]
                    val jumpPoint = fromPoints[index]
                    val tempUserInfo =
                            VoiceRoomDataSourceManager.getInstance().findUserByPosition(jumpTarget)
                    if (TextUtils.equals(
                                    tempUserInfo.id,
                                    GlobalUserState.getGlobalState().userId
                            )
                    ) {
                        // Reported when the local user is among the recipients.
                        ApplicationReporter.report("u8grns")
                    }
                    if (rebate != null) {
                        // A plain return inside the inline forEachIndexed leaves
                        // handleGiftByOneToMore, so the later rebates are skipped.
                        if ("${rebate.value}".isEmpty()) return
                        if (PositionHelper.isUpSeat(jumpTarget)) {
                            PLog.d("gift-rebate", "to:" + jumpTarget)
                            EffectsManager.DispatchRebateAnimEvent(
                                    mContext,
                                    "${rebate.value}",
                                    rebate.img,
                                    PointF(toPoint.x, toPoint.y),
                                    PointF(jumpPoint.x, jumpPoint.y),
                                    1,
                                    1,
                                    emotionHeadWidth,
                                    emotionHeadWidth
                            )
                        }
                        if (!TextUtils.equals(
                                        tempUserInfo.id,
                                        GlobalUserState.getGlobalState().userId
                                ) && !Utils.checkUserIdIsTourist(tempUserInfo.id)
                        ) {
                            PLog.d("gift-rebate", "is not self and tourist")

                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Any exception, such as an index out of range, is only printed. Animations already
            // posted still run.
            e.printStackTrace()
        }
    }

}
