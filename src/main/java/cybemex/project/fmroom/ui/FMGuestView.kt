/*
 * Drives the guest and audience seats of an FM room screen, plus the room pet drawn over them. The
 * constructor finds the views and builds one FMGuestChair per seat key 0..24 in fmGuestChair. It
 * then creates the pet helpers and web view, and subscribes to room LiveData, a room-event
 * observer, a member observer and a pet-leave bus event. Gifts, emotions, mini-game results and
 * relationship effects become screen points taken from the chairs' head views, which are handed to
 * EffectsManager or RxToolKit. A SafeHandler runs delayed work, including a one-second
 * relationship loop, and destroy unregisters everything the constructor set up.
 */
package cybemex.project.fmroom.ui

import com.mirezo.action.ApiResult
import androidx.lifecycle.MutableLiveData
import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.util.forEach
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.garteria.view.ScreenUtils
import com.badlogic.gdx.SkinHelper
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.PetConstant
import com.quavonor.gdxkit.gdx.actor.PetSkeletonActor
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent
import cybemex.project.common.effect.gifts.CurveType
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionInviteSeat
import cybemex.project.common.model.action.ServerActionLikeRoom
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.dialog.FMAcceptDialog
import cybemex.project.fmroom.element.FMGuestChair
import cybemex.project.fmroom.guestdecor.FmRoomDecorate
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate

import org.greenrobot.eventbus.EventBus

import unnamed.ClickActionDispatcher
import unnamed.LogStringUtils
import unnamed.CommonHelper
import unnamed.MessageFormatUtil
import unnamed.FMGuestViewTask
import unnamed.SwitchRunnable2
import unnamed.DispatchRunnable17

/**
 * Implements DefaultLifecycleObserver so the host lifecycle can pause and resume pet movement and
 * game-effect replay; the other lifecycle overrides only call super. The real teardown is in
 * destroy from Destroyable.
 */
class FMGuestView : DefaultLifecycleObserver,Destroyable {

    private val TAG = "FMGuestView"

    private lateinit var contentView: View
    private lateinit var mParentView: ViewGroup
    lateinit var mFMRoomContext: IFMRoomContext
    /**
     * Set by onPause and cleared by onResume; while it is true, restoreGameNew leaves
     * needRefreshGameNew set so that the replay happens on the next resume.
     */
    private var isPause: Boolean = false
    /**
     * Helper for pets owned by other users. It is created lazily by addGuestPet or handlePetCache,
     * stays null until then, and is released in destroy.
     */
    private var guestPetRoomHelper: GuestPetRoomHelper? = null
    /**
     * Helper for the room's own pet, built in the constructor. Its seatPoints map holds seat
     * points 1..24 plus keys 101 and 102 from setUpPetPointMap and key 103 from setThumbPosition.
     */
    var petHelper: PetRoomHelper? = null
    /**
     * The invite-to-seat dialog currently on screen; releaseDialog dismisses it before a new one
     * is made, so at most one is held here.
     */
    private var dialog: FMAcceptDialog? = null
    private lateinit var guestView1: View
    private lateinit var audienceRow1 : View
    private lateinit var audienceRow2 : View
    private lateinit var audienceRow3 : View
    private lateinit var guestView1Part : View
    private lateinit var petCounterView: TextView
    private lateinit var mFollowBtn: AppCompatButton
    private lateinit var mFollowCloseIv: AppCompatImageView
    private lateinit var mFollowGroup: Group
    /**
     * Set in bindData. When isNewPet() is true, pet display, the counter view, clicks and gift
     * targets go through this view instead of the petHelper skeleton path.
     */
    private var petWebGLView: PetWebGLView? = null
    /**
     * The last point given to setThumbPosition, already shifted; each new guest pet helper is
     * given it as well.
     */
    private var thumbPosition = PointF(0f, 0f)

    /**
     * Chairs keyed by seat index: 0..6 from initGuestChair and 7..24 from initAudienceChair, so 25
     * keys when every view is found. Loops calling fmGuestChair[i] for i in 0 until size() read by
     * key, which matches the seat index while all keys from 0 up exist.
     */
    var fmGuestChair = SparseArray<FMGuestChair>()
    /**
     * First audience seat index. Guest seats take 0..6, so audience chairs are 7..24, which is
     * eighteen chairs or three rows of six.
     */
    private var audienceStartIndex = 7
    /**
     * Runs this view's delayed tasks; destroy removes the relationship loop from it and then
     * releases it.
     */
    private val mSafeHandler = SafeHandler()
    /**
     * One tick of the relationship-effect loop: it runs cycleJudgmentDressing, then re-posts
     * itself through setRequireTime, about once per second. Both calls share one try, so an
     * exception from cycleJudgmentDressing skips the re-post and ends the loop.
     */
    private val resetRequireRunnable = Runnable {
        try {
            cycleJudgmentDressing()
            setRequireTime()
        } catch (e: Exception) {
        }
    }
    /**
     * Receives room events from subscribeEvent until destroy removes it. Handlers that take a
     * server seat position map it to a chair key with reflectPosition before changing the UI.
     */
    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {
        override fun handleRegisterUP() {
            super.handleRegisterUP()
            mSafeHandler.post(FMGuestViewTask(this@FMGuestView, 6))
        }

        override fun onAnimPKStart() {
            // Walks keys 0 until size(), which are the seat indices while every chair was created.
            for (i in 0 until fmGuestChair.size()) {
                fmGuestChair[i].updatePkButton()
            }
        }

        // PK buttons on every chair are hidden when the PK animation stops, the same as in
        // onPkStop.
        override fun onAnimPKStop() {
            for (i in 0 until fmGuestChair.size()) {
                fmGuestChair[i].pkButton.visibility = View.GONE
            }
        }

        override fun onCpAnimation(animation: ServerActionCpAnimation) {
            try {
                PLog.info("CpSeatAnimationEventHandler", "onCpAnimation")
                // The effect joins exactly two seats; any other number of peer positions draws
                // nothing.
                if (!ToolKit.isCollectionEmpty(animation.peer_positions) && animation.peer_positions.size == 2) {
                    val first = getGiftPosition(animation.peer_positions[0])
                    val second = getGiftPosition(animation.peer_positions[1])
                    val targetView = fmGuestChair[0].headView
                    // The effect size is chair 0's head view plus 15 dp in each direction, used as
                    // the reference size whichever seats are joined.
                    val space = ScreenUtils.dpToPx(15f)
                    val width = targetView.width + space
                    val height = targetView.height + space
                    // shr 1 halves the pixel value. A first peer at seat 0 uses half of 15 dp, any
                    // other seat half of 29 dp, and both points move up by half of 19 dp. At
                    // density 2 with seat 3 first, offsetX is 29 and offsetY is 19.
                    val offsetX = ScreenUtils.dpToPx(if (animation.peer_positions[0] == 0) 15f else 29f) shr 1
                    val offsetY = ScreenUtils.dpToPx(19f) shr 1
                    if (first != null && second != null) {
                        val startPoint = PointF(first.x - offsetX, first.y - offsetY)
                        val endPoint = PointF(second.x - offsetX, second.y - offsetY)
                        // When no animation is registered for effect_type, only a log line is
                        // written and nothing is drawn.
                        val anim = EffectsMainFestManager.FindCpSeatAnimFromGiftManifest(animation.effect_type)
                        if (anim != null) {
                            EffectsManager.DispatchCpSeatAnimEvent(
                                    contentView.context, "GIFT_FROM_TYPE_GAME", animation.effect_type, anim,
                                    startPoint, endPoint, 1, 1, width, height,
                                    animation.peer_positions[0], animation.peer_positions[1]
                            )
                            return
                        }
                        PLog.d("CpSeatAnimation", "handleServerActionCpAnimation RxToolKit.Emit")
                    }
                }
            } catch (e: Exception) {
                PLog.info("CpSeatAnimationEventHandler", "Exception $e")
            }
        }

        override fun onFollowMsg(actionMsg: ServerActionMsg) {
            super.onFollowMsg(actionMsg)
            mFollowGroup.visibility = View.VISIBLE
        }

        // A pet whose id matches the main pet is handled here and, unless chat info is missing,
        // one ServerActionLikeRoom is queued; any other pet goes to the guest pet helper.
        // findThumbCache peeks at the queued entries and onThumbAction polls them, so each entry
        // allows one like increment.
        override fun onGuestPet(cahceEntity: GuestPetCacheEntity, socketEntity: PetSocketEntity) {
            //其他人宠物的变化
            RxToolKit.Emit(GdxAttachManager.GdxShowEvent(true))
            GdxAttachManager.onAttachResume(mFMRoomContext.getGdxController()?.gdxAttach)

            MessageFormatUtil.logCount(mFMRoomContext.getSeatList().size, "onGuestPet: cache size is ", TAG)
            // 判断这只宠物是不是主宠物
            if (TextUtils.equals(petHelper?.positionController?.petId, socketEntity.pet?._id)) {
                // The owner's peer sits in a reserved seat, so the cached pet is restored instead
                // of showing a gift message.
                if (getPetTargetPosition(socketEntity.peerInfo!!.peerUserId) != -1) {
                    PLog.info(TAG, "handleGuestPet: guest is same with owner")
                    petHelper?.restoreCachedPet()
                } else {
                    // Without socket chat info the method returns before queuing a like, so this
                    // event has no further effect.
                    if (socketEntity.chatInfo == null) {
                        return
                    }

                    onReceivePetGiftMsg(VoiceMessageBean(cahceEntity.chatInfo!!))
                    petHelper?.positionController?.tryToThumb()
                }
                mFMRoomContext.getVoiceSeatList().add(ServerActionLikeRoom())
                return
            }
            //其他人宠物
            addGuestPet(cahceEntity)
        }

        override fun onMemberDownSeat(position: Int, newPosition: Int, member: EnterRoomResult.EnterRoomUserItem?) {
            // Only the chair of the seat being left is cleared; newPosition and member are not
            // read.
            val chair = fmGuestChair[reflectPosition(position)]
            chair?.clearSeat()
        }

        override fun onMemberUpSeat(position: Int, newPosition: Int, member: EnterRoomResult.EnterRoomUserItem) {
            // The old chair is cleared before the new one is bound, so a user moving between seats
            // appears on one chair only.
            val oldChair = fmGuestChair[reflectPosition(position)]
            oldChair?.clearSeat()
            val newChair = fmGuestChair[reflectPosition(newPosition)]
            newChair?.bindUser(member)
            // Only admins trigger the neighbour relationship request, and it receives the
            // reflected chair index, not the server position.
            if (member != null && mFMRoomContext.isAdminId(member.id)) {
                sendRelationshipSet(reflectPosition(newPosition), member)
            }
        }

        override fun onPKStart() {
            for (i in 0 until fmGuestChair.size()) {
                fmGuestChair[i].updatePkButton()
            }
        }

        override fun onPetInfo(petInfoEntity: PetInfoEntity) {
            // The web view is updated even for a null entity. A null entity then marks the next
            // pet as a first entry and posts an FMGuestViewTask five seconds later instead of
            // showing anything.
            petWebGLView?.updatePetInfo(petInfoEntity)
            if (petInfoEntity == null) {
                petHelper?.isFirstEnter = true
                mSafeHandler.postDelaySafely(FMGuestViewTask(this@FMGuestView, 5), 5000L)
                return
            }

            GdxAttachManager.onAttachResume(mFMRoomContext.getGdxController()?.gdxAttach)

            RxToolKit.Emit(GdxAttachManager.GdxShowEvent(true))

            // Seat points are refreshed before the old role is removed and the new pet is shown,
            // so the pet works from current chair positions.
            setUpPetPointMap()
            val positionController = petHelper?.positionController
            if (positionController != null && !TextUtils.isEmpty(positionController.petId)) {
                // The previous main pet's role is removed from the gdx controller by id before the
                // new pet is added.
                petHelper?.dataHelper?.getGdxController()?.removeRole(positionController.petId)
            }
            if (petWebGLView != null && petWebGLView!!.isNewPet()) {
                petWebGLView?.addPet(petInfoEntity.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                petHelper?.let {
                    val export = petInfoEntity.export
                    // The counter length is expire_time minus server_time, with a null server_time
                    // counted as 0, or 0 when there is no export data. For example, 3600 and 3540
                    // give 60, in the unit these fields carry.
                    it.startPetCounter(if (export != null) (export.expire_time - (petInfoEntity.export?.server_time ?: 0L)).toInt() else 0)
                }
                petWebGLView?.addOnClickListener(ClickActionDispatcher(29, this@FMGuestView, petInfoEntity))
            } else {
                petHelper?.showPetInfo(petInfoEntity)
            }
        }

        override fun onPetLeave(petInfoEntity: PetInfoEntity) {
            // Clears both display paths, whichever one was in use: it resets first-entry state,
            // calls tryLeave, cancels the countdown, hides its counter, then hides the web-view
            // pet.
            petHelper?.isFirstEnter = true
            petHelper?.positionController?.tryLeave()
            petHelper?.let {
                it.countDownTask?.cancelTask()
                it.dataHelper.getCounterView()?.visibility = View.GONE
            }
            petWebGLView?.hidePet()
        }

        override fun onPetThumb() {
            // For a web-view pet the like count is raised here directly. The skeleton path goes
            // through petTryThumb, which waits for a position controller.
            if (petWebGLView != null && petWebGLView!!.isNewPet()) {
                EventBus.getDefault().post(PetConstant.PetAnimEvent("praise", ""))
                // The like count is read, incremented and stored before notifyPetThumb, so the
                // notification carries the new total; 41 becomes 42.
                val roomLike = mFMRoomContext.getRoomLike() + 1L
                mFMRoomContext.setRoomLike(roomLike)
                mFMRoomContext.notifyPetThumb(
                        roomLike, mFMRoomContext.getRoomOwnerLiveData().value?.name
                        ?: "", mFMRoomContext.getPetInfo()?.profile?.name ?: ""
                )
                return
            }
            petTryThumb()
        }

        override fun onPetUpdate(petInfoEntity: PetInfoEntity) {
            petWebGLView?.updatePetInfo(petInfoEntity)
            petHelper?.let {
                val export = petInfoEntity?.export
                // Restarts the countdown with the same expire_time minus server_time rule as
                // onPetInfo.
                it.startPetCounter(if (export != null) (export.expire_time - (petInfoEntity?.export?.server_time ?: 0L)).toInt() else 0)
            }
        }

        override fun onPkInfoUpdate() {
        }

        override fun onPkResult() {
            // A PK result refreshes every chair's PK button, as onPKStart and onRestore do.
            for (i in 0 until fmGuestChair.size()) {
                fmGuestChair[i].updatePkButton()
            }
        }

        override fun onPkStop() {
            for (i in 0 until fmGuestChair.size()) {
                fmGuestChair[i].pkButton.visibility = View.GONE
            }
        }

        override fun onReceiveEmotion(emotion: ServerActionShowEmoticon) {
            // The head view's screen position at the moment the event arrives becomes the origin
            // of the emotion effect. A missing chair skips the effect.
            val guess = fmGuestChair[reflectPosition(emotion.position)]
            if (guess != null) {
                val view = guess.headView
                val ints = IntArray(2)
                view.getLocationOnScreen(ints)
                EffectsUtils.postRoomEmotionEffect(emotion.position, PointF(ints[0].toFloat(), ints[1].toFloat()), view.width, view.height, emotion.type, emotion.url)
            }
            // The self record is emitted whenever the event targets the current user's seat, even
            // when no chair was found above.
            if (mFMRoomContext.isSelfPosition(emotion.position)) {
                RxToolKit.Emit(RoomEmotionEffectsRecordEvent(emotion.type, emotion.url))
            }
        }

        override fun onReceiveGameActionResult(gameResult: ServerActionGameActionResult) {
            super.onReceiveGameActionResult(gameResult)
            toGameActionResult(gameResult)
        }

        override fun onReceiveGameEmotion(emotion: ServerActionShowGameEmotion) {
            val data = emotion.data
            if (data != null) {
                val code = data.code
                val msg = data.msg
                // Any code other than 1000 is shown as a toast with the server message, and no
                // effect plays.
                if (code != 1000) {
                    ToastToolKit.showSafe(msg)
                    return
                }
                // Both a seated user and an existing chair are needed; otherwise the event is
                // dropped without a message.
                if (mFMRoomContext.getEnterUserAt(emotion.position) != null) {
                    val guess = fmGuestChair[reflectPosition(emotion.position)]
                    if (guess != null) {
                        val targetView = guess.headView
                        val memberEffect = RoomEffectEvent.RoomMemberEffect()
                        memberEffect.eventType = "small_game"
                        memberEffect.type = emotion.mark
                        memberEffect.position = emotion.position
                        val ints = IntArray(2)
                        targetView.getLocationOnScreen(ints)
                        memberEffect.point = PointF(ints[0].toFloat(), ints[1].toFloat())
                        memberEffect.point = PointF(memberEffect.point.x, memberEffect.point.y)
                        memberEffect.width = targetView.width
                        memberEffect.height = targetView.height
                        try {
                            val emotionData = emotion.data
                            // The repeat count is at least 1, so 0 or a negative value becomes 1.
                            // stay_time is multiplied by 1000, so 3 becomes 3000 for
                            // lastFrameDuration.
                            var repeatTimes = emotionData.repeat_time
                            if (repeatTimes <= 0) {
                                repeatTimes = 1
                            }
                            memberEffect.repeatTime = repeatTimes
                            memberEffect.backgroundMusic = emotionData.sound
                            memberEffect.lastFrameDuration = emotionData.stay_time * 1000L
                            // res is parsed as an int for the last frame. A non-numeric res throws
                            // inside the try, which keeps the repeat count, music and duration
                            // already set and leaves lastFrame unchanged.
                            if (!TextUtils.isEmpty(emotionData.res)) {
                                memberEffect.lastFrame = emotion.data.res.toInt()
                            }
                        } catch (e: Exception) {
                        }
                        // The record event is emitted before the effect itself, and only for the
                        // current user's seat.
                        if (mFMRoomContext.isSelfPosition(memberEffect.position)) {
                            val type = memberEffect.type
                            val repeatTime = memberEffect.repeatTime
                            val stayTime = memberEffect.lastFrameDuration
                            RxToolKit.Emit(RoomGameEffectsRecordEvent(type, repeatTime, stayTime))
                        }
                        RxToolKit.Emit(memberEffect)
                        // Reports are sent only for seat 0. The 'extract' and 'coins' marks each
                        // get their own report, and every mark at seat 0 also gets the general
                        // entertainment report.
                        if (TextUtils.equals(emotion.mark, "extract") && emotion.position == 0) {
                            ReportUtils.drawToDecideGame(
                                    mFMRoomContext.getRoomId(),
                                    "FM\u623f",
                                    "",
                                    !TextUtils.isEmpty(mFMRoomContext.getRoomPassword().value),
                                    emotion.data.res,
                                    mFMRoomContext.getTotalSeatCount()
                            )
                        }

                        if (TextUtils.equals(emotion.mark, "coins") && emotion.position == 0) {
                            ReportUtils.coinTossing(
                                    mFMRoomContext.getRoomId(),
                                    "FM\u623f",
                                    "",
                                    !TextUtils.isEmpty(mFMRoomContext.getRoomPassword().value),
                                    emotion.data.res,
                                    mFMRoomContext.getTotalSeatCount()
                            )
                        }
                        if (emotion.position == 0) {
                            // This report takes its room id, password and chair count from
                            // VoiceRoomConfig and its topic from KtUtils, not from mFMRoomContext
                            // like the two reports above.
                            ReportUtils.otherEntertainmentUse(
                                    VoiceRoomConfig.getRoomId(),
                                    emotion.mark,
                                    "\u8bed\u97f3\u623f",
                                    KtUtils.getRoomTopic(),
                                    !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                                    VoiceRoomConfig.getMaxChairNumber()
                            )
                        }
                    }
                }
            }
        }

        override fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift) {
            sendGift(gift)
        }

        override fun onReceiveInviteSeat(inviteSeat: ServerActionInviteSeat?) {
            // Any open invite dialog is dismissed first. duration is divided by 1000 for the
            // dialog, so 15000 gives 15.
            releaseDialog()
            dialog = FMAcceptDialog(contentView.context, inviteSeat!!.duration / 1000)
            val acceptDialog = dialog
            if (acceptDialog != null) {
                acceptDialog.accept(DispatchRunnable17(this@FMGuestView, 1, inviteSeat, acceptDialog))
                acceptDialog.refuse(SwitchRunnable2(29, this@FMGuestView, acceptDialog))
            }
            dialog?.show()
        }

        override fun onReceiveMemberStateChange(position: Int, state: String) {
            val guess = fmGuestChair[reflectPosition(position)]
            // The mic-ban tag shows when either the voice or the seat is muted; the state string
            // passed in is not read.
            guess?.setBanMicTagVisible(mFMRoomContext.isVoiceMuted(position) || mFMRoomContext.isSeatMuted(position))
        }

        override fun onRestore() {
            for (i in 0 until fmGuestChair.size()) {
                fmGuestChair[i].updatePkButton()
            }
        }

        override fun onRestoreRoom() {
            // Pet data is fetched again, and its skins reapplied, only when a main pet id is set.
            val petId = petHelper?.positionController?.petId
            if (!TextUtils.isEmpty(petId)) {
                handlePetData()
            }
        }

        override fun onRoomMasterChange() {

        }

        override fun onRoomRightUpdate(member: EnterRoomResult.RoomRight?) {
            super.onRoomRightUpdate(member)
            // The flag is set before restoreGameNew, so if the view is paused the replay waits for
            // onResume.
            needRefreshGameNew = true
            restoreGameNew()
        }
    }
    /**
     * Keeps chairs in step with the online member list; subscribeEvent adds it and destroy removes
     * it.
     */
    private val roomMembersObserver = object : RoomMembersObserver {
        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {

        }

        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            // user.position is a server seat position, so it goes through reflectPosition like the
            // room events do.
            val chair = fmGuestChair[reflectPosition(user.position)]
            chair?.clearSeat()
        }

        override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {
            val chair = fmGuestChair[reflectPosition(newUser.position)]
            chair?.bindUser(newUser)
        }

        // Compares each chair's current user with the restored member at the same index. Matching
        // ids only refresh the stored user, mic tag and role tag, and a pair with both absent is
        // skipped. A different id clears the chair and binds the new member, which may be null.
        override fun onMembersRestore() {
            val member = mFMRoomContext.getOnlineMemberHelper()
            for (index in 0 until fmGuestChair.size()) {
                val oldMember: EnterRoomResult.EnterRoomUserItem? = fmGuestChair[reflectPosition(index)].seatUser
                val newMember = member.getMember(index)
                if (oldMember != null || newMember != null) {
                    if (TextUtils.equals(oldMember?.id, newMember?.id)) {
                        fmGuestChair[reflectPosition(index)].seatUser = newMember
                        val guess = fmGuestChair[reflectPosition(index)]
                        val state = newMember?.state
                        val role = newMember?.audio_role ?: 0
                        // 'mute_free' and 'limit' both show the mic-ban tag; any other state,
                        // including null, hides it. The role defaults to 0 when no member is
                        // present.
                        when (state) {
                            "mute_free" -> guess.setBanMicTagVisible(true)
                            "limit" -> guess.setBanMicTagVisible(true)
                            else -> guess.setBanMicTagVisible(false)
                        }
                        guess.updateRoleTag(role)
                    } else {
                        fmGuestChair[reflectPosition(index)].clearSeat()
                        fmGuestChair[reflectPosition(index)].bindUser(newMember)
                    }

                }
            }
        }

        override fun onMemberChangePosition(beforePosition: Int, afterMember: EnterRoomResult.EnterRoomUserItem) {
            //ignore
        }

        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
            // Only the role tag changes; the chair's stored user is left as it is.
            val chair = fmGuestChair[reflectPosition(user.position)]
            chair?.updateRoleTag(user.audio_role)
        }
    }

    /**
     * Kept as a field so that the lambda instance added in initListener is the same one removed in
     * destroy.
     */
    private val mListener: () -> Unit = { onBlackListUpdate() }
    /**
     * True while a replay of game-new effects is owed. restoreGameNew clears it only when it
     * actually schedules the replay.
     */
    private var needRefreshGameNew = false

    /**
     * Order matters here. The views must be found before initChair builds chairs from contentView,
     * and petHelper must exist before bindData registers the observers whose handlers, such as
     * onGuestSeatNumberChanged, read it.
     */
    constructor(contentView: View, mParentView: ViewGroup, mFMRoomContext: IFMRoomContext) {
        this.contentView = contentView
        this.mParentView = mParentView
        this.mFMRoomContext = mFMRoomContext
        guestView1 = contentView.findViewById(R.id.ll_guest_chairs_1)
        audienceRow1 = contentView.findViewById(R.id.ll_audience_row1)
        audienceRow2 = contentView.findViewById(R.id.ll_audience_row2)
        audienceRow3 = contentView.findViewById(R.id.ll_audience_row3)
        guestView1Part = contentView.findViewById(R.id.ll_chairs1_part)
        petCounterView = contentView.findViewById(R.id.pet_counter)
        mFollowBtn = contentView.findViewById(R.id.follow_btn)
        mFollowCloseIv = contentView.findViewById(R.id.follow_close_iv)
        mFollowGroup = contentView.findViewById(R.id.follow_group)
        // Chairs are created and bound to the current online members before any observer can
        // report changes.
        initChair()
        initPetHelper()
        bindData()
        subscribeEvent()
        mSafeHandler.resume()
        PLog.info("FMGuestView", "GameNew:init")
        // Forces the first replay of stored game effects; restoreGameNew posts it 200 ms later on
        // contentView unless the view is paused.
        needRefreshGameNew = true
        restoreGameNew()
        initListener()
        // Starts the one-second relationship-effect loop, which destroy removes.
        setRequireTime()
    }

    private fun initListener() {
        AppLifecycleDataStore.addListener(mListener)
        // The close icon only hides the follow prompt; the follow request is made only from the
        // button.
        mFollowCloseIv.setOnClickListener { mFollowGroup.visibility = View.GONE }
        mFollowBtn.setOnClickListener { onFollowBtnClick() }
    }

    /**
     * When the data store listener fires, re-binds the displayed name of every occupied chair
     * through AppLifecycleDataStore; empty chairs are skipped.
     */
    fun onBlackListUpdate() {
        fmGuestChair.forEach { _, value ->
            if (value.hasUser) {
                value.seatUser?.let {
                    AppLifecycleDataStore.bindPlainName(value.nameView, it.id, it.name)
                }
            }
        }
    }

    fun onFollowBtnClick() {
        // Uses the global room context from ContextHelper rather than mFMRoomContext, and does
        // nothing without a context or a room owner. The addFollower callback is moved to the UI
        // thread before onFollowResult touches views.
        val roomContext = ContextHelper.getFMRoomContext()
        if (roomContext != null) {
            val userItem = roomContext.getRoomOwnerLiveData().value
            if (userItem != null) {
                // contentView stops taking clicks while the follow request is pending.
                contentView.isClickable = false
                val followId = userItem.id
                ApiManager.addFollower(ApiResult<String> { e, result ->
                    UIActuator.post { onFollowResult(e, result, roomContext) }
                }, followId)
            }
        }
    }

    fun onFollowResult(e: Exception?, serverAction: String?, roomContext: IFMRoomContext) {
        // On failure the exception message is toasted. On success the server text is toasted, the
        // follow state is set to true and the prompt is hidden.
        if (e != null) {
            ToastToolKit.showSafe(e.message)
            contentView.isClickable = false
        } else {
            ToastToolKit.showSafe(serverAction)
            roomContext.updateFollowState(true)
            mFollowGroup.visibility = View.GONE
        }
    }

    private fun initPetHelper() {
        // PetRoomHelper reads chair positions, counter views and room state from this view through
        // the DataHelper below.
        petHelper = PetRoomHelper(mFMRoomContext.getLifecycleOwner(), mFMRoomContext.getSeatList(), object : PetRoomHelper.DataHelper {
            override fun getMasterChairPointF(): PointF {
                // Returns chair 0's screen position; the !! throws if chair 0 was not created.
                return getEmotionPosition(0)!!
            }

            override fun getPetOwnerAvatar(): String {
                // The avatar is returned only when the pet's owner is the room owner; otherwise an
                // empty string is returned.
                val ownerId = mFMRoomContext.getPetInfo()?.owner_id ?: ""
                val user = mFMRoomContext.getRoomOwnerLiveData().value
                val selfId = user?.id ?: ""
                if (TextUtils.equals(ownerId, selfId)) {
                    return user?.avatar ?: ""
                }
                return ""
            }

            override fun sendChatMessage(bean: VoiceMessageBean) {
                onReceivePetGiftMsg(bean)
            }

            override fun findThumbCache() {
                if (mFMRoomContext.getVoiceSeatList().peekFirst() != null) {
                    petTryThumb()
                }
            }

            override fun getFirstLineSeatNumber(): Int {
                // More than 6 seats caps the first line at 6; otherwise one seat is left out. For
                // example, 5 seats give 4 and 9 seats give 6.
                if (mFMRoomContext.getTotalSeatCount() > 6) {
                    return 6
                } else {
                    return mFMRoomContext.getTotalSeatCount() - 1
                }
            }

            override fun getGdxController(): GdxViewController? {
                return mFMRoomContext.getGdxController()
            }

            override fun getCounterView(): TextView? {
                // The counter comes from the web view for a new pet, otherwise from the layout's
                // pet_counter view.
                return if (petWebGLView != null && petWebGLView!!.isNewPet()) {
                    petWebGLView?.getPetCounter()
                } else {
                    petCounterView
                }
            }

            override fun onThumbAction() {
                // A like is counted only when a queued entry can be polled from the voice seat
                // list, so a thumb with nothing queued changes nothing.
                if (mFMRoomContext.getVoiceSeatList().poll() != null) {
                    val roomLike = mFMRoomContext.getRoomLike() + 1L
                    mFMRoomContext.setRoomLike(roomLike)
                    mFMRoomContext.notifyPetThumb(
                            roomLike, mFMRoomContext.getRoomOwnerLiveData().value?.name ?: "", mFMRoomContext.getPetInfo()?.profile?.name ?: ""
                    )
                }
            }

            override fun getSupportFragmentManager(): FragmentManager? {
                return mFMRoomContext.getSupportFragmentManager()
            }

            override fun selfIsRoomMaster(): Boolean {
                return mFMRoomContext.selfIsRoomMaster()
            }

            override fun getGuestPointById(id: String): PointF {
                // An unknown user gives PointF(0, 0). Here the seat position is used as the chair
                // key directly, without reflectPosition.
                val targetUser = mFMRoomContext.findEnterUserById(id)
                val position = targetUser?.position ?: -1
                if (position == -1) {
                    return PointF()
                }
                val guess = fmGuestChair[position]
                val point = guess?.getScreenPosition() ?: PointF()
                PetRoomHelper.wrapPointX(point)
                val pointY = point.y
                val chair = fmGuestChair[position]
                // The point moves down to the chair's lower edge: by the head height on an open
                // seat, or by head plus name height otherwise. With a head of 120 and a name of 40
                // on a closed seat, y grows by 160.
                val height = if (chair != null) {
                    if (chair.roomContext.isSeatOpen(chair.seatIndex)) {
                        chair.headView.height
                    } else {
                        chair.headView.height + chair.nameView.height
                    }
                } else {
                    0
                }
                point.y = pointY + height
                return point
            }
        })
        // The pet starts as a first entry when the room is not ready yet; handlePetCache runs
        // three seconds later to replay cached pets.
        petHelper?.isFirstEnter = !mFMRoomContext.isRoomReady()
        mSafeHandler.postDelaySafely({ handlePetCache() }, 3000L)
    }

    private fun initGuestPetHelper() {
        PLog.info(TAG, "initGuestPetHelper: ")
        // Each call assigns a new GuestPetRoomHelper to the field. roomChairs is a new empty array
        // on every read, while guestChairs is the live fmGuestChair.
        guestPetRoomHelper = GuestPetRoomHelper(mFMRoomContext.getLifecycleOwner(), mFMRoomContext.getSeatList(), object : GuestPetRoomHelper.DataHelper {
            override val roomChairs: SparseArray<FMGuestChair> get() {
                return SparseArray()
            }

            override val guestChairs: SparseArray<FMGuestChair> get() {
                return fmGuestChair
            }

            override val gdxController: GdxViewController? get() {
                return mFMRoomContext.getGdxController()
            }

            override val petOwnerAvatar: String get() {
                return ""
            }

            override val roomId: String get() {
                return mFMRoomContext.getRoomId()
            }

            override val supportFragmentManager: FragmentManager? get() {
                return mFMRoomContext.getSupportFragmentManager()
            }

            override fun sendChatMessage(bean: VoiceMessageBean) {
                onReceivePetGiftMsg(bean)
            }

            override fun onThumbAction(chat: ServerActionChat) {
                // Each guest-pet thumb counts one like without any queue check, using the user and
                // pet names from the chat.
                val roomLike = mFMRoomContext.getRoomLike() + 1L
                mFMRoomContext.setRoomLike(roomLike)
                mFMRoomContext.notifyPetThumb(
                        roomLike, chat?.uinfo?.name?:"", chat?.pinfo?.name ?: ""
                )
            }

            override fun getUserPositionById(id: String): Int {
                val targetUser = mFMRoomContext.findEnterUserById(id)
                val position = targetUser?.position ?: -1
                // Returns the position only for seat 0 or an audience seat or one that counts as a
                // seat; every other position gives -1.
                if (position == 0 || mFMRoomContext.isSeatLocked(position) || mFMRoomContext.isSeatReserved(position)) {
                    return position
                }
                return -1
            }
        })
        // The new helper starts with the last thumb point given to setThumbPosition.
        guestPetRoomHelper?.setThumbPosition(thumbPosition)
    }

    private fun onReceivePetGiftMsg(bean: VoiceMessageBean) {
        // The payload is parsed as a room chat, and msgUser is set from uinfo before the chat is
        // shown. The popularity update is posted rather than run inline. Any gift gets the chat's
        // pet and user info before it goes through sendGift.
        val serverActionRoomChat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomChat::class.java, bean.payload.toString()) as ServerActionRoomChat
        serverActionRoomChat.msgUser = serverActionRoomChat.uinfo
        mFMRoomContext.showRoomChat(serverActionRoomChat)
        mSafeHandler.post { updateRoomPopular((serverActionRoomChat as ServerActionRoomChat?)) }
        val gift = serverActionRoomChat.gift
        gift?.pinfo = serverActionRoomChat.pinfo
        gift?.uinfo = serverActionRoomChat.uinfo
        if (gift != null) {
            sendGift(gift)
        }
    }

    private fun initChair() {
        initGuestChair()
        initAudienceChair()
        // Chairs are bound to the current online members by reflected position; a member with no
        // chair at that key is skipped by the safe call.
        mFMRoomContext.getOnlineMemberHelper().asList().forEach {
            val chair = fmGuestChair[reflectPosition(it.position)]
            chair?.bindUser(it)
        }
    }

    private fun initAudienceChair() {
        for (index in audienceStartIndex..24) {
            try {
                // seat views are looked up by their generated id name
                val resId = R.id::class.java.getField("item_audience_$index").getInt(null)
                // A failure for one index is logged, that key stays absent from fmGuestChair, and
                // the loop goes on with the next index.
                val chair = FMGuestChair(contentView.findViewById<View>(resId), index, mFMRoomContext)
                fmGuestChair.put(index, chair)
            } catch (e: Throwable) {
                e.printStackTrace()
                LogStringUtils.logJoined("error occur when initAudienceChair, position=", index, ", error is ", e.message, TAG)
            }
        }
    }

    private fun initGuestChair() {
        //init chair for FM
        for (index in 0..6) {
            try {
                // Guest seats 0..6 use the same reflection lookup on item_guest_N ids, and a
                // failure is handled the same way.
                val resId = R.id::class.java.getField("item_guest_$index").getInt(null)
                val chair = FMGuestChair(contentView.findViewById<View>(resId), index, mFMRoomContext)
                fmGuestChair.put(index, chair)
            } catch (e: Throwable) {
                e.printStackTrace()
                LogStringUtils.logJoined("error occur when initGuestChair, position=", index, ", error is ", e.message, TAG)
            }
        }
    }

    private fun bindData() {
        //bind data for ui
        petWebGLView = PetWebGLView(mParentView)
        petWebGLView!!.isRoomPet = true

        // Each LiveData of the room context drives one refresh method. The room owner drives the
        // master chair, the FM flag the guest row, the call and count values row visibility, and
        // three decoration strings the seat decorations.
        mFMRoomContext.observeLiveData(mFMRoomContext.getRoomOwnerLiveData(), Observer<EnterRoomResult.EnterRoomUserItem?> { onUpSeatChanged(mFMRoomContext, it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getFmLiveData(), Observer<Boolean?> { onGuestVisibleChanged(it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getCallLiveData(), Observer<Int?> { onGuestSeatNumberChanged(it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getCountLiveData(), Observer<Int?> { onAudienceSeatNumberChanged(it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getCondLiveData(), Observer<String?> { onGuestDecorChanged(it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getGuestDsLive(), Observer<String?> { onGuestSeatDecorChanged(it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getLuckyBagLiveData(), Observer<String?> { onAudienceSeatDecorChanged(it) })
    }

    private fun subscribeEvent() {
        mFMRoomContext.getOnlineMemberHelper().addObserver(roomMembersObserver)
        mFMRoomContext.addFMObserver(emptyFMRoomObserver)
        // PetLeaveEvent is subscribed with this view as the key object; destroy passes the same
        // object to RxToolKit.removeSticky.
        RxToolKit.forObject(PetLeaveEvent::class.java, this)
                .action { event: PetLeaveEvent? -> onPetLeaveEvent(event) }
                .subscribe2()
    }
    /**
     * remove handler
     */
    override fun destroy() {
        // Undoes what the constructor registered: the bus subscription, dialog, blacklist
        // listener, handler tasks, member and room observers, both pet helpers and the web view.
        // The voice seat list is cleared last, which drops any queued thumb entries.
        RxToolKit.removeSticky(this)
        releaseDialog()
        AppLifecycleDataStore.removeListener(mListener)
        // The relationship loop is removed before the handler is released, so no tick can re-post
        // itself.
        mSafeHandler.removeCallbacks(resetRequireRunnable)
        mSafeHandler.release()
        mFMRoomContext.getOnlineMemberHelper().removeObserver(roomMembersObserver)
        mFMRoomContext.removeFMObserver(emptyFMRoomObserver)
        guestPetRoomHelper?.let {
            it.handler.release()
            it.positionController?.destroy()
        }
        guestPetRoomHelper = null
        petHelper?.let {
            it.countDownTask?.cancelTask()
            it.dispatcher.release()
            it.positionController?.destroy()
        }
        petHelper = null
        petWebGLView?.destroy()
        petWebGLView = null
        mFMRoomContext.getVoiceSeatList().clear()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        try {
            PLog.info(TAG, "GameNew:onFragmentResume")
            // Replays game effects owed while paused, then resumes pet movement; exceptions are
            // logged and not rethrown.
            isPause = false
            if (needRefreshGameNew) {
                restoreGameNew()
            }
            petHelper?.positionController?.onResume()
        } catch (e: Throwable) {
            LogStringUtils.debugLogThrowable("onFragmentResume failed: ", TAG, e)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            PLog.info(TAG, "GameNew:onFragmentPause")
            // Setting isPause makes restoreGameNew wait until the next resume.
            isPause = true
            petHelper?.positionController?.onPause()
        } catch (e: Throwable) {
            LogStringUtils.debugLogThrowable("onFragmentPause failed: ", TAG, e)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    private fun getEmotionPosition(position: Int): PointF? {
        // Returns null when no chair exists at the reflected index.
        return fmGuestChair[reflectPosition(position)]?.getScreenPosition()
    }

    private fun getGiftPosition(position: Int): PointF? {
        // Returns the head view's screen location, adjusted in place by VoiceRoomDecorate, or null
        // when the chair is missing.
        val guess = fmGuestChair[reflectPosition(position)]
        if (guess != null) {
            val ints = IntArray(2)
            val headView = guess.headView
            headView.getLocationOnScreen(ints)
            VoiceRoomDecorate.decorateAnimRoomViewPosition(headView.context, ints)
            return PointF(ints[0].toFloat(), ints[1].toFloat())
        }
        return null
    }

    fun reflectPosition(position: Int): Int {
        // Chair lookups from server seat positions go through this room-context mapping.
        return mFMRoomContext.fromSeatPosition(position)
    }

    private fun handlePetData() {
        // Fetches the main pet's data and applies its skins when the LiveData delivers, using the
        // data source manager as lifecycle owner.
        val model = PetModel()
        model.petData.observe(VoiceRoomDataSourceManager.getInstance()) { entity: PetInfoEntity? -> dealWithPetSkin(entity) }
        model.fetchPetData(petHelper?.positionController?.petId, VoiceRoomDataSourceManager.getInstance())
    }

    fun dealWithPetSkin(entity: PetInfoEntity?) {
        // All skins of the pet are cancelled first, then each slot in skinMap is activated with
        // the image found for its type, so slots no longer in the map do not stay active.
        if (entity != null) {
            SkinHelper.cancelSkin(entity._id)
            for (key in entity.skinMap.keys) {
                val skinImage = GdxMainFestManager.aManager.findSkinImageByType(entity.skinMap[key])
                SkinHelper.activeSkin(entity._id, key, skinImage)
            }
        }
    }

    /**
     * handle ServerActionRelationlist.RelationlistItem
     */
    fun cycleJudgmentDressing() {
        // Called once per tick of resetRequireRunnable. interval is whole seconds since the
        // relation's time, and the effect fires when it is a multiple of 15: 30 or 45 seconds
        // fire, 31 does not. A null relation list does nothing.
        val currentTime = System.currentTimeMillis()
        val list = mFMRoomContext.getRelationList()
        list?.let {
            for (i in 0 until list.size) {
                val item = list[i]
                val interval = (currentTime - item.time) / 1000
                //每隔15秒循环一次
                if (interval % 15 == 0L) {
                    // Each relation carries two user ids, and both users must be found in the room
                    // for the effect to play.
                    val userItem1 = mFMRoomContext.findEnterUserById(item.user_ids[0])
                    val userItem2 = mFMRoomContext.findEnterUserById(item.user_ids[1])
                    if (userItem1 == null || userItem2 == null) {
                        // A pair with a missing user is skipped and the scan goes on with the
                        // later items.
                        continue
                    }
                    val position1 = userItem1.position
                    val position2 = userItem2.position
                    val nexusEffect = item.nexus_effect
                    // Raw room positions are passed on; handleRelationshipEffects maps them when
                    // it looks up chairs.
                    handleRelationshipEffects(position1, position2, nexusEffect)
                }
            }
        }

    }

    /**
     * Row visibility is updated for any non-null value, while pet positions are rebuilt only when
     * the point map does not already match.
     */
    fun onGuestSeatNumberChanged(guestSeatNumber: Int?) {
        guestSeatNumber?.let {
            refreshRowGuestSeatNumber(it)
            val seatPairs = petHelper
            // When seatPoints holds seats 1..4 plus keys 101 and 102, size - 2 is 6 - 2 = 4, so a
            // value of 4 rebuilds nothing.
            if (seatPairs != null && seatPairs.seatPoints.size - 2 != it) {
                var firstLineSeatAmount = it
                // The pet's first line holds at most 6 seats, so 8 becomes 6.
                if (firstLineSeatAmount >= 6) {
                    firstLineSeatAmount = 6
                }
                seatPairs.positionController?.setFirstLineSeatAmount(firstLineSeatAmount)
                // Points are read 300 ms later, after the row visibility changes above have been
                // laid out.
                contentView.postDelayed({ setUpPetPointMap() }, 300L)
            }

        }
    }

    fun onAudienceSeatNumberChanged(audienceSeatNumber: Int?) {
        audienceSeatNumber?.let {
            refreshRowAudienceSeatNumber(it)
        }
    }

    fun onGuestVisibleChanged(guestVisible: Boolean?) {
        // A null value leaves the guest row as it is.
        guestVisible?.let {
            if (guestVisible) {
                guestView1.visibility = View.VISIBLE
            } else {
                guestView1.visibility = View.GONE
            }
        }
    }

    private fun onGuestDecorChanged(guestDecor: String?) {
        refreshGuestDecor(guestDecor)
    }

    private fun onGuestSeatDecorChanged(guestSeatDecor: String?) {
        refreshGuestSeatDecor(guestSeatDecor)
    }

    private fun onAudienceSeatDecorChanged(audienceSeatDecor: String?) {
        refreshAudienceSeatDecor(audienceSeatDecor)
    }

    /**
     * Writes the gift's popularity into the room's popularity LiveData, or 0 when the action or
     * its gift is null. The cast requires that LiveData to be a MutableLiveData<Long>.
     */
    fun updateRoomPopular(action: ServerActionRoomChat?) {
        (mFMRoomContext.getRoomPopular() as MutableLiveData<Long>).value = action?.gift?.popular ?: 0L
    }


    /**
     * 0 hides the guest row and lays out the first two audience rows with one set of arguments;
     * 1..6 shows the row and uses another set. Other values change nothing.
     */
    private fun refreshRowGuestSeatNumber(guestSeatNumber: Int) {
        when (guestSeatNumber) {
            0 -> {
                guestView1.visibility = View.GONE
                FmRoomDecorate.layoutGuestSeats(FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row1), 30, 2)
                FmRoomDecorate.layoutGuestSeats(FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row2), 15, 3)
            }
            in 1..6 -> {
                guestView1.visibility = View.VISIBLE
                // The second half of the guest row shows only for more than 3 seats. Otherwise it
                // is INVISIBLE, which keeps its space, so 3 hides it and 4 shows it.
                if (guestSeatNumber > 3){
                    guestView1Part.visibility = View.VISIBLE
                }else{
                    guestView1Part.visibility = View.INVISIBLE
                }
                FmRoomDecorate.layoutGuestSeats(FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row1), 15, 2)
                FmRoomDecorate.layoutGuestSeats(FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row2), 10, 3)
            }
            else -> {
                // empty do nothing
            }
        }

    }
    /**
     * Audience rows hold six seats each: 0 hides all rows, 1..6 shows one, 7..12 two and 13..18
     * three, so 10 shows rows 1 and 2. Any other value leaves the rows as they are.
     */
    private fun refreshRowAudienceSeatNumber(guestSecondRowSeatNumber: Int) {
        when (guestSecondRowSeatNumber) {
            0 -> {
                audienceRow1.visibility = View.GONE
                audienceRow2.visibility = View.GONE
                audienceRow3.visibility = View.GONE
            }
            in 1..6 -> {
                audienceRow1.visibility = View.VISIBLE
                audienceRow2.visibility = View.GONE
                audienceRow3.visibility = View.GONE
            }
            in 7..12 -> {
                audienceRow1.visibility = View.VISIBLE
                audienceRow2.visibility = View.VISIBLE
                audienceRow3.visibility = View.GONE
            }
            in 13..18 -> {
                audienceRow1.visibility = View.VISIBLE
                audienceRow2.visibility = View.VISIBLE
                audienceRow3.visibility = View.VISIBLE
            }
            else -> {
                // empty do nothing
            }
        }

    }

    /**
     * A null or empty decor leaves the tags unchanged. Otherwise the path of the manifest seat
     * entry with the same type is used, taking the last match if several exist. Guest chairs then
     * show it, or hide their tag when nothing matched.
     */
    private fun refreshGuestDecor(guestDecor: String?) {
        val guestTag = guestDecor
        if (guestTag != null && guestTag.isNotEmpty()) {
            val guestHolder = EffectsMainFestManager.aManager.mFmSeatDecorManifestHolder
            val bean = (guestHolder?.getManifest() as FmSeatDecorationManifest?)?.seat
            var tagBean = ""
            bean?.forEach {
                if (it.type == guestTag) {
                    tagBean = it.path
                }
            }
            for (index in 1 until 7) {
                // keyAt walks keys in ascending order, so with every chair present indices 1..6
                // are seats 1..6 and seat 0 is never touched.
                val chair = fmGuestChair[fmGuestChair.keyAt(index)]
                if (chair != null) {
                    val targetView = chair.guestTag
                    if (tagBean.isNotEmpty()) {
                        targetView.visibility = View.VISIBLE
                        chair.showDecorImage(targetView, tagBean)
                    } else {
                        targetView.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Stores the matched guest_d_s path, possibly empty, on guest chairs 1..6. It draws the path
     * now only on empty guest seats, and only when a path was found.
     */
    private fun refreshGuestSeatDecor(guestDecor: String?) {
        if (guestDecor != null && guestDecor.isNotEmpty()) {
            val guestHolder = EffectsMainFestManager.aManager.mFmSeatDecorManifestHolder
            val seats = (guestHolder?.getManifest() as FmSeatDecorationManifest?)?.guest_d_s
            var tagBean = ""
            seats?.forEach {
                if (it.type == guestDecor) {
                    tagBean = it.path
                }
            }
            for (index in 1 until 7) {
                val chair = fmGuestChair[fmGuestChair.keyAt(index)]
                if (chair != null) {
                    chair.guestAvatar = tagBean
                    if (!chair.hasUser && tagBean.isNotEmpty() && chair.isGuestSeat) {
                        val guestAvatarView = chair.headView.realHeadImage
                        chair.showDecorImage(guestAvatarView, tagBean)
                    }
                }
            }
        }
    }

    /**
     * Uses the same lookup against audience_d_s, applied to the chairs at key indices 1..24. It
     * stores sofaAvatar on each chair, but draws only on empty chairs where isSofaSeat is true.
     */
    private fun refreshAudienceSeatDecor(audienceDecor: String?) {
        if (audienceDecor != null && audienceDecor.isNotEmpty()) {
            val audienceHolder = EffectsMainFestManager.aManager.mFmSeatDecorManifestHolder
            val seats = (audienceHolder?.getManifest() as FmSeatDecorationManifest?)?.audience_d_s
            var tagBean = ""
            seats?.forEach {
                if (it.type == audienceDecor) {
                    tagBean = it.path
                }
            }
            for (index in 1 until 25) {
                val chair = fmGuestChair[fmGuestChair.keyAt(index)]
                if (chair != null) {
                    chair.sofaAvatar = tagBean
                    if (!chair.hasUser && tagBean.isNotEmpty() && chair.isSofaSeat) {
                        val guestAvatarView = chair.headView.realHeadImage
                        chair.showDecorImage(guestAvatarView, tagBean)
                    }
                }
            }
        }
    }

    /**
     * Checks whether two room positions are horizontal neighbours in a row of six. If they are and
     * pos is reserved, it plays the relationship animation starting at pos's head. Exceptions are
     * printed and swallowed.
     */
    private fun handleRelationshipEffects(pos: Int, to: Int, effectType: String) {
        try {
            // only neighbouring seats within the same row of six are linked
            val item = when {
                // Worked cases: 2 and 3 link, since 3 % 6 is 3. 6 and 7 do not, since 7 % 6 is 1.
                // 3 then 2 link, while 7 then 6 do not, since 6 % 6 is 0.
                pos + 1 == to -> to % 6 != 1
                pos - 1 == to -> to % 6 != 0
                pos == to + 1 -> pos % 6 != 1
                else -> pos == to - 1 && pos % 6 != 0
            }
            // Only the pos seat is checked for reservation; the partner seat's state is not read.
            val isCurrentShow = item && mFMRoomContext.isSeatReserved(pos)
            if (isCurrentShow) {
                val giftPosition = getGiftPosition(pos)
                val giftPosition1 = getGiftPosition(to)
                // The size is chair 0's head minus 10 dp, smaller than the cp animation, which
                // adds 15 dp.
                val targetView = fmGuestChair[0].headView
                val space = ScreenUtils.dpToPx(10f)
                val width = targetView.width - space
                val height = targetView.height - space
                val offsetX = ScreenUtils.dpToPx(5f) shr 1
                val offsetY = ScreenUtils.dpToPx(0f) shr 1
                if (giftPosition != null && giftPosition1 != null) {
                    val startPoint = PointF(giftPosition.x, giftPosition.y + offsetY)
                    val endPoint = PointF(giftPosition1.x - offsetX, giftPosition1.y - offsetY)
                    val pointF = PointF()
                    // The target passed on is halfway between the two heads horizontally, at pos's
                    // height; endPoint's own y is not used.
                    pointF.set((startPoint.x + endPoint.x) / 2, giftPosition.y)
                    val anim = EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(effectType)
                    if (anim != null) {
                        PLog.verbose("handleRelationshipEffects", "handleServerActionCpAnimation DispatchCpSeatAnimEvent")
                        EffectsManager.DispatchRelationshipSeatAnimEvent(contentView.context, "GIFT_FROM_TYPE_GAME", effectType, anim, PointF(giftPosition.x, giftPosition.y), PointF(pointF.x, pointF.y), 1, 1, width, height, pos, to)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the seated neighbours of pos in its row of six and passes them with the member's id to
     * requestUpSeatNexus; a side with no neighbour is sent as an empty string.
     */
    private fun sendRelationshipSet(pos: Int, member: EnterRoomResult.EnterRoomUserItem) {
        try {
            var rightUser_id: String? = null
            var leftUser_id: String? = null
            // The column is pos % 6: 0 looks only left, 1 only right, and 2..5 both ways. For pos
            // 6 the left neighbour is 5, for pos 7 the right neighbour is 8, and for pos 9 both 8
            // and 10.
            val reflect = pos % 6
            when (reflect) {
                0 -> {
                    val beforeSit = mFMRoomContext.getEnterUserAt(pos - 1)
                    leftUser_id = if (!TextUtils.isEmpty(beforeSit?.id) && beforeSit != null) beforeSit.id else null
                }
                1 -> {
                    val afterSit = mFMRoomContext.getEnterUserAt(pos + 1)
                    rightUser_id = if (!TextUtils.isEmpty(afterSit?.id)) afterSit?.id else null
                }
                2, 3, 4, 5 -> {
                    val afterSit = mFMRoomContext.getEnterUserAt(pos + 1)
                    rightUser_id = if (!TextUtils.isEmpty(afterSit?.id) && afterSit != null) afterSit.id else null
                    val beforeSit = mFMRoomContext.getEnterUserAt(pos - 1)
                    leftUser_id = if (!TextUtils.isEmpty(beforeSit?.id) && beforeSit != null) beforeSit.id else null
                }
                else -> {
                }
            }
            // The member's nexus list is fetched even when both neighbour ids are null; only the
            // neighbours found in it are sent as up_seat_nexus (a null id matches none).
            mFMRoomContext.requestUpSeatNexus(member.id, rightUser_id ?: "", leftUser_id ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Animates one gift from a common start point to several seats, posts one gift board event,
     * and may add rebate animations. Exceptions after the point list is built are printed and
     * swallowed.
     */
    private fun handleGiftByOneToMore(data: ServerActionChat.ServerActionChatGift) {
        val width = fmGuestChair[0].headView.width
        // The effect size is chair 0's head width scaled by 1.25, so a 100 px head gives 125.
        val wh = (width * 1.25f).toInt()//加强放大效果
        val f = ScreenUtils.getStartPoint(80f)
        // The start point moves left and up by half the head plus half the enlargement: for 100
        // and 125 that is 50 + 12 = 62 px.
        calibrationPointFromOut(f, wh, width)
        val point = arrayListOf<PointF>()
        val curveType = arrayListOf<CurveType>()
        val iterator = data.to_list.iterator()
        while (iterator.hasNext()) {
            val to = iterator.next()
            if (to <= 24) {
                // Open seats get a straight path and other seats a cubic curve.
                if (mFMRoomContext.isSeatOpen(to)) {
                    curveType.add(CurveType.LINEAR)
                } else {
                    curveType.add(CurveType.CUBIC)
                }
                val toPosition = getGiftPosition(to)!!
                if (!mFMRoomContext.isSeatOpen(to) && to < fmGuestChair.size()) {
                    // On a non-open seat the end point moves by half the size difference between
                    // chair 0's head and this chair's head, so (100 - 80) / 2 = 10 px. Here to is
                    // used as the chair key directly.
                    val ww = (width - fmGuestChair[to].headView.width) shr 1
                    toPosition.set(toPosition.x - ww, toPosition.y - ww)
                }
                // Then the same half-enlargement shift as at the start point is applied: (125 -
                // 100) / 2 = 12 px.
                calibrationPointFromChair(toPosition, wh, width)
                point.add(toPosition)
                continue
            }
            // Recipients above 24 are removed from data.to_list itself, which keeps to_list, point
            // and curveType index-aligned for the loops below.
            iterator.remove()
        }

        if (point.size > 0) {
            try {
                val fromUser = mFMRoomContext.getEnterUserAt(data.from)
                if (fromUser != null) {
                    val ref1: RoomMember.RoomMemberData = RoomMember.RoomMemberData.create(fromUser)
                    val enterUser = mFMRoomContext.getEnterUserAt(data.to_list[0])!!
                    // The board shows the sender and the first recipient, with a text that carries
                    // the recipient count.
                    val string = MessageUtils.getString(R.string.str_voice_room_gift_all_seat_board_tip, data.to_list.size)
                    val ref2: RoomMember.RoomMemberData = RoomMember.RoomMemberData.create(enterUser, string)
                    RxToolKit.Emit(GiftBoardEvent(ref1, ref2, data.type, data.image, data.name, 0))
                    val anim = EffectsMainFestManager.FindGiftAnimFromGiftManifest(data.type)
                    // An animation with exactly one point located at 'screenMid' plays once per
                    // recipient, 200 ms apart. Any other manifest entry, or none, plays a single
                    // combined animation to all points.
                    if (anim != null && anim.point != null && anim.point.size == 1) {

                        if (TextUtils.equals(anim.point[0].location, "screenMid")) {
                            point.forEachIndexed { index, pointF ->
                                val toUserId = data.to_list[index]
                                // forEachIndexed is inline, so this return leaves
                                // handleGiftByOneToMore itself, skipping later recipients and the
                                // rebate step.
                                val toUser = mFMRoomContext.getEnterUserAt(toUserId) ?: return
                                var relationType = 0
                                // relationType 1 asks for a new relation when
                                // create_nexus_relation is set and the current user is the sender
                                // or data.to. Type 2 sends an invite for a couple gift or an
                                // existing relation under the same condition. Otherwise it stays 0
                                // and no relation call is made.
                                if (!TextUtils.isEmpty(data.create_nexus_relation)) {
                                    if (mFMRoomContext.isSelfPosition(data.from) || mFMRoomContext.isSelfPosition(data.to)) {
                                        relationType = 1
                                        data.nexus_relation = data.create_nexus_relation
                                    }
                                } else if ((data.is_couple || !TextUtils.isEmpty(data.nexus_relation))
                                        && (mFMRoomContext.isSelfPosition(data.from) || mFMRoomContext.isSelfPosition(data.to))) {
                                    if (data.uinfo == null) {
                                        data.uinfo = mFMRoomContext.getEnterUserAt(data.from)
                                    }
                                    relationType = 2
                                    data.nexus_relation = data.gift_name
                                }
                                mSafeHandler.postDelaySafely({
                                    // Relation calls happen only while the room's gift animation
                                    // state is 0; the animation is dispatched either way.
                                    if (mFMRoomContext.getGiftAnimState() == 0) {
                                        if (relationType != 0 && data.nexus_relation != null) {
                                            setNexUsRelation(relationType, data.type, data.nexus_relation, ref1.userId, ref1.userName, ref1.userImage, ref2.userId, ref2.userName, ref2.userImage)
                                        }
                                    }
                                    EffectsManager.DispatchAnimEvent(contentView.context, relationType, "GIFT_FROM_TYPE_VOICE", data.type, f, pointF, 1, 1, wh, wh, data.from, toUserId, fromUser.avatar, fromUser.name, toUser.avatar, toUser.name, toUser.id, fromUser.id, data.nexus_relation)
                                }, index * 200L)
                            }

                        } else {
                            mSafeHandler.postSafely { dispatchMoreGiftAnimEvent(data, f, wh, point, curveType) }
                        }
                    } else {
                        mSafeHandler.postSafely { dispatchMoreGiftAnimEvent(data, f, wh, point, curveType) }
                    }

                    val rebateList = data.rebate_list
                    // Rebates apply only with exactly one rebate entry per recipient, and only for
                    // gift types EffectsManager supports.
                    if (rebateList != null && rebateList.size > 0 && data.rebate_list.size == data.to_list.size) {
                        for (index in 0 until data.to_list.size) {
                            if (EffectsManager.SupportThisType(data.type)) {
                                val to = data.to_list[index]
                                val rebateCount = data.rebate_list[index]
                                val giftToPosition = point[index]
                                val toUserInfo = mFMRoomContext.getEnterUserAt(to)!!
                                if (TextUtils.equals(toUserInfo.id, GlobalUserState.getGlobalState().getUserId())) {
                                    ApplicationReporter.report("u8grns")
                                }
                                if (rebateCount != null) {
                                    val txtRebate = Integer.toString(rebateCount.value)
                                    if (TextUtils.isEmpty(txtRebate)) return
                                    // The rebate animation plays only toward reserved seats, from
                                    // the common start point to that recipient's point.
                                    if (mFMRoomContext.isSeatReserved(to)) {
                                        PLog.d("gift-rebate", "to:$to")
                                        mSafeHandler.postSafely {
                                            EffectsManager.DispatchRebateAnimEvent(contentView.context, txtRebate, rebateCount.img, PointF(f.x, f.y), PointF(giftToPosition.x, giftToPosition.y), 1, 1, wh, wh)
                                        }
                                    }
                                    if (!TextUtils.equals(toUserInfo.id, GlobalUserState.getGlobalState().getUserId()) && !Utils.checkUserIdIsTourist(toUserInfo.id)) {
                                        PLog.d("gift-rebate", "is not self and tourist")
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

    /**
     * For a pet gift, uses the room's own pet info when pinfo's id is the current pet, and
     * otherwise the pet info carried in the gift.
     */
    private fun getFromDataFromPet(gift: ServerActionChat.ServerActionChatGift): RoomMember.RoomMemberData {
        val fromData: RoomMember.RoomMemberData

        if (petHelper?.isCurrentPet(gift.pinfo?.id) == true) {
            fromData = RoomMember.RoomMemberData.createPet(mFMRoomContext.getPetInfo())
        } else {
            fromData = RoomMember.RoomMemberData.createPet(gift.pinfo)
        }
        return fromData
    }

    /**
     * Animates a single gift, possibly to or from a pet. Each end is a chair head when its seat is
     * reserved and the shared off-seat point otherwise; the four checks below cover every reserved
     * and unreserved pair.
     */
    private fun handleGiftByOneToOne(data: ServerActionChat.ServerActionChatGift) {
        var fromPosition: PointF?
        var toPosition: PointF?
        if (mFMRoomContext.isSeatReserved(data.from) && mFMRoomContext.isSeatReserved(data.to)) {
            fromPosition = getGiftPosition(data.from)
            toPosition = getGiftPosition(data.to)
        } else {
            fromPosition = null
            toPosition = null
        }
        if (!mFMRoomContext.isSeatReserved(data.from) && mFMRoomContext.isSeatReserved(data.to)) {
            fromPosition = ScreenUtils.getOffSeatPoint()
            toPosition = getGiftPosition(data.to)
        }
        if (mFMRoomContext.isSeatReserved(data.from) && !mFMRoomContext.isSeatReserved(data.to)) {
            fromPosition = getGiftPosition(data.from)
            toPosition = ScreenUtils.getOffSeatPoint()
        }
        if (!mFMRoomContext.isSeatReserved(data.from) && !mFMRoomContext.isSeatReserved(data.to)) {
            fromPosition = ScreenUtils.getOffSeatPoint()
            toPosition = ScreenUtils.getOffSeatPoint()
        }

        // Chair 0 is the size reference; without it no animation, report or rebate happens.
        val targetFMChair = fmGuestChair[0]
        if (targetFMChair != null) {
            val targetWidth = targetFMChair.headView.width
            //宠物礼物、感谢语
            if (TextUtils.equals(data.send_type, "pet")) {
                // For pet gifts the target is replaced by the web view's position for a new pet,
                // or otherwise by a point worked out by the main or guest pet helper.
                toPosition = PointF()
                if (petWebGLView != null && petWebGLView!!.isNewPet()) {
                    toPosition = petWebGLView?.getPosition()
                    val thankWord = data.thank_word
                    if (thankWord != null && thankWord.length > 0) {
                        EventBus.getDefault().post(PetConstant.PetThankWordEvent(data.thank_word))
                    }
                } else {
                    if (petHelper?.isCurrentPet(data.target_id) == true) {
                        // A single gift has petHelper compute the target into toPosition. Several
                        // gifts aim at the key 101 point, with x falling back to minus half of
                        // CHILD_SIZE when no point is stored.
                        if (data.send_count == 1) {
                            petHelper?.calcGiftPosition(
                                    VoiceRoomDataSourceManager.getInstance().gdxController, data, targetWidth, toPosition
                            )
                        } else {
                            val petPoint = PointF()
                            petPoint.y = petHelper?.seatPoints?.get(101)?.y ?: 0f
                            petPoint.x = petHelper?.seatPoints?.get(101)?.x ?: (0f - PetSkeletonActor.CHILD_SIZE / 2f)
                            toPosition = petPoint
                        }
                        // A gift from a reserved seat other than 0 sets the chair count to the
                        // call plus count values, queues that seat with the position controller
                        // and runs the queue. Other senders go to petReceiveGiftAndBeFriendly.
                        if (data.from != 0 && mFMRoomContext.isSeatReserved(data.from)) {
                            petHelper?.positionController?.run {
                                setPetSendGiftChairsNum((mFMRoomContext.getCallLiveData().value
                                        ?: 0) + (mFMRoomContext.getCountLiveData()?.value ?: 0))
                            }
                            petHelper?.positionController?.addChairQueue(data.from)
                            petHelper?.positionController?.executeChairSendGiftQueue()
                        } else {
                            petHelper?.positionController?.petReceiveGiftAndBeFriendly(mFMRoomContext.getGdxController(), data)
                        }
                    } else {
                        val guestHelper = guestPetRoomHelper
                        if (guestHelper != null) {
                            guestHelper.showGiftAnim(mFMRoomContext.getGdxController(), data, targetWidth, toPosition)
                            // After its gift animation, the guest pet's time is extended with
                            // addLeftTimeIfNeed(10).
                            guestPetRoomHelper?.positionController?.addLeftTimeIfNeed(10)
                        }
                    }
                }
            }

            if (fromPosition != null && toPosition != null) {
                val targetView = fmGuestChair[0].headView
                val space = ScreenUtils.dpToPx(15f)
                val width = targetView.width + space
                val height = targetView.height + space
                // Uses the same halving offsets as onCpAnimation, but here the 15 dp case is
                // chosen when the recipient is seat 0.
                val offsetX = ScreenUtils.dpToPx(if (data.to != 0) 29f else 15f) shr 1
                val offsetY = ScreenUtils.dpToPx(19f) shr 1
                val startPoint = PointF(fromPosition.x - offsetX, fromPosition.y - offsetY)
                val endPoint = PointF(toPosition.x - offsetX, toPosition.y - offsetY)

                try {
                    // 10001 marks a gift sent by a pet, 10000 a gift sent to a pet
                    val ref: RoomMember.RoomMemberData?
                    if (data.from == 10001) {
                        ref = getFromDataFromPet(data)
                    } else {
                        // A human sender not found at its seat ends the method with no animation,
                        // report or rebate.
                        val fromUser = mFMRoomContext.getEnterUserAt(data.from) ?: return
                        ref = RoomMember.RoomMemberData.create(fromUser)
                    }
                    val ref1: RoomMember.RoomMemberData
                    if (data.to != 10000) {
                        // The recipient lookup falls back from seat position to target_id to the
                        // user info in the gift; if none is found, the method ends.
                        var toUser = mFMRoomContext.getEnterUserAt(data.to)
                        if (toUser == null) {
                            toUser = mFMRoomContext.findEnterUserById(data.target_id)
                        }
                        if (toUser == null) {
                            toUser = data.uinfo
                        }
                        if (toUser == null) return
                        ref1 = RoomMember.RoomMemberData.create(toUser)
                    } else {
                        // For a pet recipient, the room's pet info is used when it is the current
                        // pet or a web-view pet; otherwise the guest helper's pet is used.
                        if (petHelper?.isCurrentPet(data.target_id) != true) {
                            if (petWebGLView == null || !petWebGLView!!.isNewPet()) {
                                ref1 = RoomMember.RoomMemberData.createPet(guestPetRoomHelper?.guestPet?.pet)
                            } else {
                                ref1 = RoomMember.RoomMemberData.createPet(mFMRoomContext.getPetInfo())
                            }
                        } else {
                            ref1 = RoomMember.RoomMemberData.createPet(mFMRoomContext.getPetInfo())
                        }
                    }
                    // The gift type is mapped through GiftConfigManager and written back to data,
                    // so every later use in this method sees the mapped type.
                    val type = GiftConfigManager.INSTANCE.getGiftMapType(data.type)
                    data.type = type
                    val event = GiftBoardEvent(ref, ref1,type,data.image,data.name)
                    // A graffiti gift posts one graffiti animation and emits no board event here.
                    // Other gifts emit a board event and an animation send_count times, 200 ms
                    // apart, so 3 gifts run at 0, 200 and 400 ms.
                    if (!TextUtils.isEmpty(data.graffiti)) {
                        mSafeHandler.post { runGraffitiAnim(data, event) }
                    } else {
                        for (i in 0 until data.send_count) {
                            RxToolKit.Emit(event)
                            var relationType = 0
                            if (!TextUtils.isEmpty(data.create_nexus_relation)) {
                                if (mFMRoomContext.isSelfPosition(data.from) || mFMRoomContext.isSelfPosition(data.to)) {
                                    relationType = 1
                                    data.nexus_relation = data.create_nexus_relation
                                }
                            } else if ((data.is_couple || !TextUtils.isEmpty(data.nexus_relation)) && (mFMRoomContext.isSelfPosition(data.from) || mFMRoomContext.isSelfPosition(data.to))) {
                                if (data.uinfo == null) {
                                    data.uinfo = mFMRoomContext.getEnterUserAt(data.from)
                                }
                                relationType = 2
                                data.nexus_relation = data.gift_name
                            }
                            mSafeHandler.postDelaySafely({
                                if (mFMRoomContext.getGiftAnimState() == 0 && ref != null) {
                                    if (relationType != 0 && data.nexus_relation != null) {
                                        setNexUsRelation(relationType, data.type, data.nexus_relation, ref.userId, ref.userName, ref.userImage, ref1.userId, ref1.userName, ref1.userImage)
                                    }
                                }
                                EffectsManager.DispatchAnimEvent(contentView.context, relationType, "GIFT_FROM_TYPE_VOICE", data.type, startPoint, endPoint, 1, 1, width, height, data.from, data.to, ref?.userImage ?: "", ref?.userName ?: "", ref1.userImage, ref1.userName, ref1.userId, ref?.userId, data.nexus_relation)
                            }, i * 200L)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The user report and the rebate run after the animations are scheduled, still
                // inside the branch where both points exist.
                val toUser = mFMRoomContext.getEnterUserAt(data.to)
                if (CommonHelper.isCurrentUser(toUser?.id)) {
                    ApplicationReporter.report("u8grns")
                }
                if (EffectsManager.SupportThisType(data.type)) {
                    data.rebate?.let { rebate ->
                        try {
                            val txtRebate = Integer.toString(rebate.value)
                            if (TextUtils.isEmpty(txtRebate)) return@let
                            // The rebate animation reuses the gift's path and size, and plays only
                            // when the recipient seat is reserved.
                            if (mFMRoomContext.isSeatReserved(data.to)) {
                                EffectsManager.DispatchRebateAnimEvent(
                                        contentView.context,
                                        txtRebate,
                                        rebate.img,
                                        startPoint,
                                        endPoint,
                                        1,
                                        1,
                                        width,
                                        height
                                )
                            }
                            if (toUser != null && !TextUtils.equals(toUser.id, GlobalUserState.getGlobalState().getUserId()) && !Utils.checkUserIdIsTourist(toUser.id)) {
                                PLog.d("gift-rebate", "is not self and tourist")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 1 sends a relationship request with the current user first: the sender when fromId is
     * self, otherwise the recipient. Type 2 sends an invite with the recipient first. Any other
     * type does nothing.
     */
    private fun setNexUsRelation(type: Int, gift_type: String, relation: String, fromId: String, fromName: String, fromAvatar: String, toId: String, toName: String, toAvatar: String) {
        when (type) {
            1 -> {
                if (PositionHelper.isSelf(fromId)) {
                    RelationshipServiceHelper.sendRelationshipRequest(
                            contentView.context, gift_type, relation,
                            RelationshipUserInfo(fromName, fromAvatar, fromId, 0),
                            RelationshipUserInfo(toName, toAvatar, toId, 0)
                    )
                } else {
                    RelationshipServiceHelper.sendRelationshipRequest(
                            contentView.context, gift_type, relation,
                            RelationshipUserInfo(toName, toAvatar, toId, 0),
                            RelationshipUserInfo(fromName, fromAvatar, fromId, 0)
                    )
                }
            }
            2 -> RelationshipServiceHelper.sendRelationshipInvite(
                    contentView.context, gift_type, relation,
                    RelationshipUserInfo(toName, toAvatar, toId, 0),
                    RelationshipUserInfo(fromName, fromAvatar, fromId, 0)
            )
        }
    }

    /**
     * Card-type gifts are ignored. A non-empty to_list means one gift to many seats; otherwise the
     * gift goes one to one.
     */
    private fun sendGift(data: ServerActionChat.ServerActionChatGift) {
        if (EffectsManager.SupportThisCard(data.type)) return
        val toList = data.to_list
        if (toList != null && toList.size > 0) {
            handleGiftByOneToMore(data)
            return
        }
        handleGiftByOneToOne(data)
    }

    /**
     * Does nothing when no dialog is held; it runs before a new invite dialog is shown and in
     * destroy.
     */
    fun releaseDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Posts the loop one second ahead; each tick of resetRequireRunnable calls this again.
     */
    fun setRequireTime() {
        mSafeHandler.postDelaySafely(resetRequireRunnable, 1000L)
    }

    /**
     * The room owner LiveData drives the master seat: null clears that chair, and a user is bound
     * to it. The master position comes from the member helper and is reflected like any server
     * position.
     */
    fun onUpSeatChanged(context: IFMRoomContext, user: EnterRoomResult.EnterRoomUserItem?) {
        if (user == null) {
            val emptySeat = fmGuestChair[reflectPosition(context.getOnlineMemberHelper().getMasterPosition())]
            emptySeat?.clearSeat()
        } else {
            val masterSeat = fmGuestChair[reflectPosition(context.getOnlineMemberHelper().getMasterPosition())]
            masterSeat?.bindUser(user)
        }

    }

    /**
     * Creates the guest helper on first use; cache!! throws if a null cache reaches this point.
     */
    private fun addGuestPet(cache: GuestPetCacheEntity?) {
        if (guestPetRoomHelper == null) {
            initGuestPetHelper()
        }
        guestPetRoomHelper?.addPet(cache!!)
    }

    /**
     * Retries every two seconds until the main pet's position controller exists, then calls
     * tryToThumb on it.
     */
    private fun petTryThumb() {
        if (petHelper?.positionController == null) {
            mSafeHandler.postDelaySafely({ petTryThumb() }, 2000L)
        } else {
            petHelper?.positionController?.tryToThumb()
        }
    }

    /**
     * Removes entries whose pet has already entered from the shared seat list. If any remain, the
     * gdx view is resumed, and the main pet is restored when one of them has its id. A new guest
     * helper is then created and given the next guest after that id.
     */
    private fun handlePetCache() {
        val petId = petHelper?.positionController?.petId ?: ""
        val seatList = mFMRoomContext.getSeatList()
        val iterator = seatList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().hasEntered) {
                iterator.remove()
            }
        }
        PLog.info(TAG, "handlePetCache when come in room ,cache left ${seatList.size}")
        if (seatList.size > 0) {
            GdxAttachManager.onAttachResume(mFMRoomContext.getGdxController()?.gdxAttach)
            seatList.forEach {
                if (TextUtils.equals(it.pet?._id, petId)) {
                    petHelper?.restoreCachedPet()
                }
            }
            initGuestPetHelper()
            addGuestPet(guestPetRoomHelper?.findNextGuest(petId))
        }
    }

    fun onPetLeaveEvent(event: PetLeaveEvent?) {
        val helper = petHelper
        // With no position controller the old id is an empty string, which does not equal any
        // non-empty event id.
        val oldPetId = if (helper?.positionController == null) "" else helper.positionController!!.petId
        if (oldPetId != event?.petId) {
            // A leave for a pet other than the main one goes to the guest helper with both ids. A
            // leave of the main pet resets the voice state and clears the id.
            guestPetRoomHelper?.removeAndPrepareNextPet(oldPetId, event!!.petId)
        } else {
            mFMRoomContext.resetVoice()
            petHelper?.positionController?.petId = ""
        }
        if (currentNoPet()) {
            mFMRoomContext.getGdxController()?.gdxAttach?.pauseGame()
        }
    }

    /**
     * Returns true only when there is no main pet id, no guest pet, no top role in the gdx
     * controller, no pet being added and an empty cached seat list. Each earlier check returns
     * false at once.
     */
    fun currentNoPet(): Boolean {
        val petId = petHelper?.positionController?.petId
        if (!TextUtils.isEmpty(petId)) {
            PLog.info(TAG, "currentNoPet: has main pet")
            return false
        }
        val guess = guestPetRoomHelper
        if (guess != null && guess.guestPet != null) {
            PLog.info(TAG, "currentNoPet: has guest pet")
            return false
        }
        val tops = mFMRoomContext.getGdxController()?.topRole
        if (tops == null) {
            val helper = petHelper
            if (helper == null || !helper.addingPet) {
                PLog.info(TAG, "currentNoPet: empty")
                if (mFMRoomContext.getSeatList().size == 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Fills petHelper.seatPoints with keys 1..N for seats, where N is the call plus count values
     * capped at 24, and with keys 101 and 102 beside seat 0.
     */
    fun setUpPetPointMap() {
        val statusBarHeight = ScreenUtils.getStatusBarHeight(contentView.context)
        val guestPosition = (mFMRoomContext.getCallLiveData().value ?: 0) + (mFMRoomContext.getCountLiveData()?.value
                ?: 0)
        var guestPositionEnd = guestPosition

        if (guestPosition >= 24) {
            guestPositionEnd = 24
        }
        if (guestPositionEnd > 0) {
            for (index in 1..guestPositionEnd) {
                val point = getEmotionPosition(index)
                if (point != null) {
                    // Each seat point moves to the head's horizontal centre and down by the status
                    // bar height. A 120 px head at x 200 with a 60 px bar gives x 260 and y plus
                    // 60.
                    point.x = point.x + (fmGuestChair[index].headView.width / 2)
                    point.y = point.y + statusBarHeight
                    petHelper?.seatPoints?.put(index, point)
                }
            }
        }
        // Chair 0 must exist, or these !! calls throw.
        val point = getEmotionPosition(0)!!
        // Key 101 sits right of seat 0 by its head width plus 52 dp, and lower by 24 dp plus 80
        // px. At density 2, with x 300 and a 120 px head, this gives x 524.
        val cpX = point.x + fmGuestChair[0].headView.width + ScreenUtils.dpToPx(52f)
        val cpPoint = PointF(cpX, getEmotionPosition(0)!!.y + ScreenUtils.dpToPx(24f) + 80)
        // Key 102 is 45 dp left of seat 0 and 20 dp lower; keys 101 and 102 get no status bar
        // shift.
        val give = PointF(point.x - ScreenUtils.dpToPx(45f), getEmotionPosition(0)!!.y + ScreenUtils.dpToPx(20f))
        petHelper?.let {
            it.seatPoints.put(101, cpPoint)
            it.seatPoints.put(102, give)
        }
    }


    fun getThumbPosition(): PointF {
        return thumbPosition
    }

    /**
     * Adjusts the point in place, stores it under key 103 and shares the map with the position
     * controller. At density 2 with a 50 px status bar, y 400 becomes 400 + 40 + 50 = 490, and x
     * drops by 40 after wrapPointX.
     */
    fun setThumbPosition(value: PointF) {
        PetRoomHelper.wrapPointX(value)
        value.x = value.x - ScreenUtils.dpToPx(20f)
        value.y = (ScreenUtils.dpToPx(20f) + ScreenUtils.getStatusBarHeight(contentView.context)).toFloat() + value.y
        val helper = petHelper
        if (helper != null) {
            helper.seatPoints.put(103, value)
            val pointMap = helper.seatPoints
            helper.seatPoints = pointMap
            helper.positionController?.pointMap = pointMap
        }
        PLog.info(TAG, "set pet thumb posotion ")
        this.thumbPosition = value
    }

    /**
     * Returns the user's room position when that seat is reserved, else -1 for an unknown user or
     * an unreserved seat.
     */
    private fun getPetTargetPosition(userId: String): Int {
        val user = mFMRoomContext.findEnterUserById(userId)
        if (user != null) {
            val petTarget = user.position
            if (mFMRoomContext.isSeatReserved(petTarget)) {
                return petTarget
            }
        }
        return -1
    }

    /**
     * Builds a game_new effect over the player's chair. Unlike the game emotion path, stay is used
     * without multiplying by 1000. The height includes the name view on a non-open seat, and cards
     * are joined with commas, so [3, 7, 9] gives '3,7,9'.
     */
    private fun toGameActionResult(action: ServerActionGameActionResult) {
        if (action.data != null && mFMRoomContext.getEnterUserAt(action.position) != null) {
            val guess = fmGuestChair[reflectPosition(action.position)]
            if (guess != null) {
                val targetView = guess.headView
                val memberEffect = RoomEffectEvent.RoomMemberEffect()
                memberEffect.eventType = "game_new"
                memberEffect.type = action.type
                memberEffect.action = action.action
                memberEffect.position = action.position
                memberEffect.point = guess.getScreenPosition()
                memberEffect.width = targetView.width
                val height =
                        if (guess.roomContext.isSeatOpen(guess.seatIndex))
                            targetView.height
                        else
                            targetView.height + guess.nameView.height
                memberEffect.height = height
                memberEffect.maxStayTime = action.showTime
                memberEffect.self = mFMRoomContext.isSelfPosition(memberEffect.position)
                try {
                    val data = action.data
                    val repeat = if (data.repeat <= 0) 1 else data.repeat
                    memberEffect.repeatTime = repeat
                    memberEffect.lastFrameDuration = (data.stay).toLong()
                    val builder = StringBuilder()
                    for (i in 0 until action.data.cards.size) {
                        builder.append(action.data.cards[i])
                        if (i < action.data.cards.size - 1) {
                            builder.append(",")
                        }
                    }
                    memberEffect.lastResult = builder.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    PLog.d(TAG, "error occur when handle small game in voice room")
                }
                if (mFMRoomContext.isSelfPosition(memberEffect.position)) {
                    RxToolKit.Emit(RoomGameNewEffectsRecordEvent(memberEffect.type))
                }
                RxToolKit.Emit(memberEffect)
            }
        }
    }

    /**
     * While paused nothing is scheduled, and needRefreshGameNew keeps its value for onResume.
     * Otherwise the flag is cleared and the replay is posted 200 ms later on contentView.
     */
    private fun restoreGameNew() {
        if (!isPause) {
            needRefreshGameNew = false
            contentView.postDelayed({ restoreGameNewEffects() }, 200L)
        }
    }

    /**
     * Stored actions are keyed by seat position, and each one still alive is replayed through
     * toGameActionResult. The casts throw if the map is not a HashMap or a value is not a
     * ServerActionGameActionResult.
     */
    private fun restoreGameNewEffects() {
        val map = mFMRoomContext.getRoomExtraMap() as HashMap<*, *>
        if (!map.isEmpty()) {

            for (i in map.entries) {
                val position = (i.key as Number).toInt()
                val action = i.value as ServerActionGameActionResult?
                if (action?.isAlive()!!) {
                    LogStringUtils.logPosition(position, "GameNew:restoreGameNew---position:", TAG)
                    toGameActionResult(action!!)
                }
            }
        }
    }

    /**
     * Dispatches one animation from the common start point to all recipient points, with matching
     * curve types and a square effect of fromRelativeWidth.
     */
    fun dispatchMoreGiftAnimEvent(data: ServerActionChat.ServerActionChatGift, targetPosition: PointF, fromRelativeWidth: Int, cachePointF: ArrayList<PointF>, curveType: ArrayList<CurveType>) {
        EffectsManager.DispatchAnimEventMore(contentView.context, "GIFT_FROM_TYPE_VOICE", data.type, curveType, targetPosition, cachePointF, 1, 1, fromRelativeWidth, fromRelativeWidth, data.from, data.to_list)
    }

    /**
     * Moves the point up and left twice, first by half the base width and then by half the
     * enlargement. For base 100 and target 125 the total shift is 50 + 12 = 62 px.
     */
    private fun calibrationPointFromOut(pointF: PointF, toWidth: Int, fromRelativeWidth: Int) {
        var offset = fromRelativeWidth shr 1
        pointF.set(pointF.x - offset, pointF.y - offset)
        offset = (toWidth - fromRelativeWidth) shr 1
        pointF.set(pointF.x - offset, pointF.y - offset)
    }

    /**
     * Applies only the half-enlargement shift: (125 - 100) shr 1 = 12 px.
     */
    private fun calibrationPointFromChair(pointF: PointF, toWidth: Int, fromRelativeWidth: Int) {
        val offset = (toWidth - fromRelativeWidth) shr 1
        pointF.set(pointF.x - offset, pointF.y - offset)
    }

    companion object {
        /** The graffiti gift's one animation. Also the target of the unnamed GiftGraffitiRunnable kind 2. */
        @JvmStatic
        fun runGraffitiAnim(data: ServerActionChat.ServerActionChatGift, event: GiftBoardEvent) =
            EffectsManager.GraffitiAnimEvent(data.graffiti, data.type, data.image, event)

        /** The follow request answered; onFollowResult runs on the UI thread. */
        @JvmStatic
        fun onGuestActionResult(e: Exception?, view: FMGuestView?, result: String?, context: IFMRoomContext?) {
            // With a null view or context the result is dropped without a toast.
            if (view != null && context != null) {
                UIActuator.post { view.onFollowResult(e, result, context) }
            }
        }
    }
}
