package cybemex.project.voice.component

import android.graphics.PointF
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.PetConstant
import com.quavonor.gdxkit.gdx.actor.PetSkeletonActor
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import android.content.Context

class VoiceMainViewNew2 constructor(val mContext: Context, private val mSafeHandler: SafeCoroutineDispatcher) : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {
    private var guestPetRoomHelper: GuestPetRoomHelper? = null
    var petHelper: PetRoomHelper? = null
    private var petWebGLView: PetWebGLView? = null
    private var type: String? = null
    var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    /**
     * Works out where a one-to-one gift animation starts and ends, sends pet gifts to the matching
     * pet helper, then posts the gift board events and effects.
     */
    private fun handleGiftByOneToOne(giftData: ServerActionChat.ServerActionChatGift, scene: String) {

        val from = giftData.from
        val to = giftData.to

        val voiceMainViewUI = this.voiceMainViewUI ?: return
        // Chair 0 only supplies the reference head width; without it no gift is shown.
        val fromRoomChair = voiceMainViewUI.getRoomChair(0) ?: return
        val imageWidth = fromRoomChair.getEmotionHeadWidth()

        // Animation size is 1.4 times the head width, for example 100 px becomes 140.
        val mImageWidth = (imageWidth * 1.4f).toInt()

        var startPoint: PointF? = null
        var endPoint: PointF? = null
        // The four branches cover every seated/unseated pairing. Off-seat ends use fixed screen
        // points calibrated with width 0.
        when {
            PositionHelper.isUpSeatAll(from) && PositionHelper.isUpSeatAll(to) -> {
                startPoint = getGiftPosition(from)
                val fromChair = this.voiceMainViewUI?.getRoomChair(from) ?: return
                calibrationPoint(startPoint, mImageWidth, fromChair.getEmotionHeadWidth())
                endPoint = getGiftPosition(to)
                val toChair = this.voiceMainViewUI?.getRoomChair(to) ?: return
                calibrationPoint(endPoint, mImageWidth, toChair.getEmotionHeadWidth())
            }
            !PositionHelper.isUpSeatAll(from) && PositionHelper.isUpSeatAll(to) -> {
                startPoint = ScreenUtils.getOffSeatPoint()
                calibrationPoint(startPoint, mImageWidth, 0)
                endPoint = getGiftPosition(to)
                val toChair = this.voiceMainViewUI?.getRoomChair(to) ?: return
                calibrationPoint(endPoint, mImageWidth, toChair.getEmotionHeadWidth())
            }
            PositionHelper.isUpSeatAll(from) && !PositionHelper.isUpSeatAll(to) -> {
                startPoint = getGiftPosition(from)
                val fromChair = this.voiceMainViewUI?.getRoomChair(from) ?: return
                calibrationPoint(startPoint, mImageWidth, fromChair.getEmotionHeadWidth())
                endPoint = ScreenUtils.getOffSeatPoint()
                calibrationPoint(endPoint, mImageWidth, 0)
            }
            !PositionHelper.isUpSeatAll(from) && !PositionHelper.isUpSeatAll(to) -> {
                startPoint = ScreenUtils.getOffSeatPoint()
                calibrationPoint(startPoint, mImageWidth, 0)
                endPoint = ScreenUtils.getOffSeatTargetPoint()
                calibrationPoint(endPoint, mImageWidth, 0)
            }
        }
        // In KTV mode a "sing" gift always lands on the album art, whatever the receiver's seat.
        if (TextUtils.equals(scene, "sing") && VoiceRoomConfig.isIsKTV()) {
            endPoint = MusicManager.getSharedInstance().getAlbumPosition()
            calibrationPoint(endPoint, mImageWidth, MusicManager.getSharedInstance().getAlbumWidth())
        }

        if (TextUtils.equals(giftData.send_type, "pet")) {
            if (petWebGLView?.isNewPet() == true) {
                endPoint = petWebGLView?.getPosition()
                if (giftData.thank_word != null && giftData.thank_word.isNotEmpty()) {
                    EventBus.getDefault().post(PetConstant.PetThankWordEvent(giftData.thank_word))
                }
            } else {
                if (petHelper?.isCurrentPet(giftData.target_id) == true) {
                    // A single gift with a known end point lets the pet helper place it. Otherwise
                    // it goes to seat point 101, moved left by half of CHILD_SIZE. If that point
                    // is absent, the gift flies to (0, 0).
                    if (giftData.send_count == 1 && endPoint != null) {
                        petHelper?.calcGiftPosition(VoiceRoomDataSourceManager.getInstance().gdxController,
                                giftData, imageWidth, endPoint)
                    } else {
                        /** to point */
                        val toPoint = PointF()
                        val petMainBodyPoint = petHelper?.seatPoints?.get(101)
                        if (petMainBodyPoint != null) {
                            toPoint.y = petMainBodyPoint.y
                            toPoint.x = petMainBodyPoint.x - PetSkeletonActor.CHILD_SIZE / 2f
                        }
                        endPoint = toPoint
                    }
                    // Senders seated at position 1 or above are queued for the chair send
                    // animation. Everyone else, including off-seat senders, triggers the pet's
                    // receive reaction instead.
                    if (from >= 1 && PositionHelper.isUpSeatAll(from)) {
                        petHelper?.positionController?.setPetSendGiftChairsNum(VoiceRoomConfig.getMaxChairNumber())
                        petHelper?.positionController?.addChairQueue(from)
                        petHelper?.positionController?.executeChairSendGiftQueue()
                    } else {
                        petHelper?.positionController?.petReceiveGiftAndBeFriendly(VoiceRoomDataSourceManager.getInstance().gdxController, giftData)
                    }
                } else {
                    if (endPoint != null)
                        guestPetRoomHelper?.showGiftAnim(VoiceRoomDataSourceManager.getInstance().gdxController,
                                giftData, imageWidth, endPoint)
                }
            }
        }


        // The pet branch has already run its side effects (thank-word event, chair queue, guest
        // animation). Only the flying animation needs both points, so a null new-pet position
        // stops here.
        if (startPoint == null || endPoint == null) return
        // Any exception while resolving members or dispatching effects is printed, and the gift is
        // dropped.
        try {
            // A return inside this when exits the whole method, so an unknown sender position
            // drops the gift silently.
            val memberFrom = when {
                // 10001: the gift was sent by a pet
                from == 10001 -> {
                    getFromDataFromPet(giftData)
                }
                else -> {
                    var fromValue = VoiceRoomDataSourceManager.getInstance().findUserByPosition(from) ?: return
                    RoomMember.RoomMemberData.create(fromValue)
                }
            }
            val memberTo = when {
                // 10000: the gift goes to a pet
                to == 10000 -> {
                    if (petHelper != null && petHelper?.isCurrentPet(giftData.target_id) == true) {
                        val petInfo = VoiceRoomDataSourceManager.getInstance().petInfo ?: return
                        RoomMember.RoomMemberData.createPet(petInfo)
                    } else if (petWebGLView?.isNewPet() == true) {
                        val petInfo = VoiceRoomDataSourceManager.getInstance().petInfo ?: return
                        RoomMember.RoomMemberData.createPet(petInfo)
                    } else {
                        val guestPet = guestPetRoomHelper?.guestPet
                        var toValue = if (guestPet != null) guestPet.pet else giftData.pinfo
                        RoomMember.RoomMemberData.createPet(toValue)
                    }
                }
                else -> {
                    // The receiver is looked up by seat first, then from the payload's uinfo, then
                    // by target_id. The gift is dropped only if all three are missing.
                    var toValue = VoiceRoomDataSourceManager.getInstance()
                            .findUserByPosition(to) ?: giftData.uinfo ?: VoiceRoomDataSourceManager.getInstance().findUserById(giftData.target_id) ?: return
                    RoomMember.RoomMemberData.create(toValue)
                }
            }
            if (memberTo != null && memberFrom != null) {
                /**
                 * 展示弹幕
                 * */
                giftData.type = GiftConfigManager.getGiftMapType(giftData.type)
                val giftEvent = GiftBoardEvent(memberFrom, memberTo, giftData.type, giftData.image, giftData.name)
                if (TextUtils.isEmpty(giftData.graffiti)) {
                    val sleepUnit = 2
                    // A send_count of 0 or less posts nothing. Each copy is posted to the board at
                    // once, but its flight animation is delayed by index * 2, so a count of 3
                    // starts animations at 0, 2 and 4.
                    for (index in 0 until giftData.send_count) {
                        RxToolKit.post(giftEvent)

                        // 1 means a relation is being created and 2 means an existing relation or
                        // couple gift. Either is shown only when the current user is the sender or
                        // receiver. Both paths overwrite nexus_relation on giftData, so later
                        // iterations and the animation see the new value.
                        var showNexusRelation = 0
                        if (TextUtils.isEmpty(giftData.create_nexus_relation)) {
                            if (giftData.is_couple || !TextUtils.isEmpty(giftData.nexus_relation)) {
                                if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(giftData.from) || VoiceRoomDataSourceManager.getInstance().isSelfPosition(giftData.to)) {
                                    showNexusRelation = 2
                                    if (giftData.uinfo == null) {
                                        giftData.uinfo = VoiceRoomDataSourceManager.getInstance().findUserByPosition(giftData.from)
                                    }
                                    giftData.nexus_relation = giftData.gift_name
                                }
                            }
                        } else {
                            if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(giftData.from) || VoiceRoomDataSourceManager.getInstance().isSelfPosition(giftData.to)) {
                                showNexusRelation = 1
                                giftData.nexus_relation = giftData.create_nexus_relation
                            }
                        }
                        // The relation overlay is shown only while the gift animation state is 0.
                        // The flight animation is dispatched either way.
                        if (VoiceRoomDataSourceManager.getInstance().getGiftAnimState() == 0) {
                            if (showNexusRelation != 0 && giftData.nexus_relation != null) {
                                setNexUsRelation(showNexusRelation, giftData.type, giftData.nexus_relation, memberFrom.userId, memberFrom.userName, memberFrom.userImage, memberTo.userId, memberTo.userName, memberTo.userImage)
                            }
                        }
                        // These vals fix the values captured by the delayed lambda, since
                        // startPoint and endPoint are reassignable vars.
                        val mShowNexusRelation = showNexusRelation
                        val mStartPoint = startPoint


                        val mEndPoint = endPoint
                        val mFrom = from
                        val mTo = to
                        val mWidth = mImageWidth
                        mSafeHandler.postDelaySafely({
                            EffectsManager.DispatchAnimEvent(mContext, mShowNexusRelation, "GIFT_FROM_TYPE_VOICE", giftData.type, mStartPoint, mEndPoint, 1, 1, mWidth, mWidth, mFrom, mTo, memberFrom.userImage, memberFrom.userName, memberTo.userImage, memberTo.userName, memberTo.userId, memberFrom.userId, giftData.nexus_relation)
                        }, index * sleepUnit)
                    }
                } else {
                    // A graffiti gift plays one graffiti animation no matter what send_count is.
                    EffectsManager.GraffitiAnimEvent(giftData.graffiti, giftData.type, giftData.image, giftEvent)
                }

                // The report fires only when the current user receives a supported gift type.
                if (EffectsManager.SupportThisType(giftData.type)) {
                    val receiver = VoiceRoomDataSourceManager.getInstance().findUserByPosition(to)
                    if (TextUtils.equals(receiver.id, GlobalUserState.getGlobalState().userId)) {
                        ApplicationReporter.report("u8grns")
                    }
                    giftData.rebate?.let {
                        val rebateBackAmount = "${it.value}"
                        if (!TextUtils.isEmpty(rebateBackAmount)) {
                            if (PositionHelper.isUpSeat(to)) {
                                PLog.d("gift-rebate", "to:" + to)
                                // Fresh PointF copies are passed, so the rebate animation does not
                                // share point instances with the gift animations.
                                EffectsManager.DispatchRebateAnimEvent(mContext, rebateBackAmount, giftData.rebate.img, PointF(startPoint.x, startPoint.y), PointF(endPoint.x, endPoint.y), 1, 1, mImageWidth, mImageWidth)
                            }
                            if (!TextUtils.equals(receiver.id, GlobalUserState.getGlobalState().userId) && !Utils.checkUserIdIsTourist(receiver.id)) {
                                PLog.d("gift-rebate", "is not self and tourist")
                                return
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
