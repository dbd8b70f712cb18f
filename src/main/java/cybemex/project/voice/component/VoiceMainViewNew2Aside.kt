package cybemex.project.voice.component

import android.os.Message
import android.text.TextUtils
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gifts.CurveType
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.Utils
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

/**
 * Members of VoiceMainViewNew2 moved aside, unchanged: the socket-message gift handler that the
 * first piece merge brought from VoiceMainViewNew2.2.kt, a VoiceMainViewNew2 of another version
 * built on a VoiceContext. Its overrides (getViewIds, onInit, handleMessage,
 * getVoiceRoomMainViewUI) override nothing in this program and nothing calls them; handleGiftNew
 * and handleGiftByOneToOne(action) are reached only from handleMessage, and the fields are read
 * only by them. They need VoiceServerConstDefine, VoiceMainViewUIInterface,
 * EnterRoomResult.HostInfo/VoiceInfoBean, VoiceContext.getVoiceRoomVM, ServerActionChatGift's
 * cmd/combo/diamond/dst_all, EffectsManager.GetWalletTip and handleGiftByOneToAll, which exist
 * nowhere. The same piece's handleGiftByOneToMore and onDestroy stay in VoiceMainViewNew2, where
 * the live sendGift path calls them.
 */
abstract class VoiceMainViewNew2Aside(val mContext: android.content.Context, private val context: VoiceContext) :
    AbstractSocketMessageHandler() {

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
}
