/*
 * Drives the main voice-room screen. It builds the chair UI, the message list and a drawer of
 * function-box actions, then reacts to socket messages (as an AbstractSocketMessageHandler), to
 * LiveData observers, RxToolKit and EventBus events, and to lifecycle callbacks. Most handlers
 * find a user in the VoiceRoomDataSourceManager singleton by id or seat position and then update
 * the RoomChair for that seat, or compute screen points from chairs for effects sent to
 * EffectsManager or posted as RoomEffectEvent. Pet support uses PetRoomHelper, GuestPetRoomHelper
 * and PetWebGLView, plus a seatPoints map keyed by seat numbers and the companion keys 101 to 103.
 * init wires everything through initOld, destroy undoes the registrations, and every delayed step
 * runs on mSafeHandler, which destroy releases.
 */
package cybemex.project.voice.component

import com.mirezo.action.ApiResult
import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.badlogic.gdx.SkinHelper
import com.nornedex.GlobalUserState
import java.util.ArrayList
import kotlinx.coroutines.Job
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.HigAction
import cybemex.project.common.functionbox.action.PKLiveAction
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.ReliveWeddingView
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.lottery.LotteryConfig
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.contextpatch.AnonyFMPatchContext
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.dialog.VoiceFreeStyleDialog
import cybemex.project.voice.dialog.VoiceSystemDialog
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog
import unnamed.VoiceMainViewObserver
import unnamed.VoiceMainViewRunnable
import androidx.lifecycle.LifecycleOwner
import com.garteria.RxToolKit
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gifts.CurveType
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import com.quavonor.gdxkit.gdx.PetConstant
import com.quavonor.gdxkit.gdx.actor.PetSkeletonActor
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.music.musiccompany.concrete.MusicManager
import org.greenrobot.eventbus.EventBus
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.fmroom.element.FMGuestChair
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.voice.handler.VoiceMessageBean
import unnamed.MessageFormatUtil
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.handler.VoiceServerMessageHandler
import com.garteria.ToastToolKit
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.functionbox.action.DrawerAction
import cybemex.project.common.functionbox.action.DrawerUnityAction
import cybemex.project.common.functionbox.action.LotteryAction
import cybemex.project.common.functionbox.action.RedPacketAction
import cybemex.project.voice.dialog.VoiceClickMsgDialog
import cybemex.project.voice.dialog.VoiceSureDialog
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.wedding.ReweddingConfigManager
import cybemex.project.voice.wedding.ReweddingRoomInfo
import unnamed.CallbackDispatcher3
import unnamed.RoomEventAction
import unnamed.SwitchRunnable
import unnamed.VoiceMainViewAction
import unnamed.VoiceMainViewClickListener
import unnamed.VoiceMainViewFunction
import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.tool.GsonTurnToolKit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.lottery.LotteryActivity
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.model.VoiceAddFriendBean
import unnamed.GeneralUtils
import cybemex.project.common.model.RedPacketGrabBean
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.msg.RoomTempManager
import org.json.JSONException
import org.json.JSONObject
import unnamed.CommonHelper
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.ServerActionEvent
import cybemex.project.common.model.action.ServerActionRoleUpdate
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.voice.model.RoomLabel
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.wedding.ReweddingGrabInfo
import cybemex.project.voice.wedding.dialog.ReweddingGrabDialog
import cybemex.project.voice.wedding.dialog.ReweddingGrabResultDialog
import unnamed.LogStringUtils
import com.mirezo.ToolKit
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionStateChanged
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import android.app.Activity
import android.content.Intent
import cybemex.project.applyUserDecorate
import cybemex.project.common.event.RoomBroadCastEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import androidx.fragment.app.DialogFragment
import com.nornedex.AvatarBox
import com.nornedex.MicBox
import com.nornedex.OwnerBox
import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.event.VoicePerfDebugEvent
import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.voice.pk.roompk.event.PKRoomEvent
import org.json.JSONArray
import unnamed.ActionClickListener2

/**
 * mContext is used for dialogs, effects and activity launches. activity is used only for its
 * fragment manager in handleRequireNexus and for the finishing check when a rewedding ends.
 * contentView hosts the chair UI and the relive wedding view. mParentView is cast to ViewGroup for
 * PetWebGLView and also supplies the status-bar context and postDelayed. mViewContext receives
 * this instance as mMainView during init.
 */
class VoiceMainViewNew2(private val mContext: Context,
                        private val activity: FragmentActivity?,
                        private val contentView: ViewGroup,
                        private val mParentView: View,
                        private val mViewContext: VoiceRoomViewContext?) : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    /**
     * Log tag for every PLog call in this class; getTag returns it.
     */
    internal val TAG = "VoiceMainViewNew"

    /**
     * Owned here and released in destroy; nothing in this class adds dialogs to it.
     */
    private val mDialogManager: DialogManager = DialogManager()
    /**
     * Remembers the drawer index the PKLiveAction had when refreshHigStatus removed it in a dating
     * room, so the same action can be put back at that index once dating ends. Example: PK entry
     * at index 2 is removed and later re-added at 2.
     */
    private var mPKSize: Int = 0
    /**
     * Set to true by displayData and handleUpdateConfig. restoreGameNew clears it, but only when
     * the view is not paused. When a refresh arrives while paused, the flag stays true and
     * onResume replays the game effects.
     */
    private var needRefreshGameNew: Boolean = false
    /**
     * Starts at the configured maximum chair number. handleUpdateConfig stores active_count - 1
     * here and compares the two values to decide whether seats must be re-synced.
     */
    private var mChairCount: Int = 0

    /**
     * Last room or title type seen. handleSystemMsg, handleUpdateTitle and saveTitle overwrite it.
     */
    private var type: String? = null

    /**
     * Created and bound in init. onActivityResult feeds results back to it, onSendPicEvent starts
     * a pick, the ImageErr event starts an upload, and destroy cancels any upload and destroys it.
     */
    var mWrapImagePicker: WrapImagePicker? = null

    /**
     * Every delayed or posted step in this class goes through this dispatcher. destroy calls
     * release, and callers use it so that work still queued at teardown is handled by the
     * dispatcher rather than run against a destroyed view.
     */
    private val mSafeHandler: SafeCoroutineDispatcher = SafeCoroutineDispatcher()

    /**
     * Kept only so destroyDialog can dismiss it if it is still showing; handleSystemMsg replaces
     * it for every "dialog" message.
     */
    private var msgDialog: VoiceSystemDialog? = null
    /**
     * handleRequestFreeMode dismisses and nulls the previous dialog before it may create a new
     * one, so at most one free-mode dialog is referenced at a time.
     */
    private var freeStyleDialog: VoiceFreeStyleDialog? = null
    /**
     * Created by handleSidebarButtons for an "active_pk" button and kept even after the sidebar
     * list is cleared, so refreshHigStatus can re-add it to the drawer.
     */
    private var mPKLiveAction: PKLiveAction? = null
    /**
     * Backing list of the drawer. initData hands this same list to the drawer with setNewData, and
     * handleSidebarButtons clears and refills it in place before notifying the drawer.
     */
    internal val mExpandViewData: ArrayList<BoxAction> = ArrayList()

    /**
     * Pet layout last applied by setUpPetPointMap: 0 for a normal room, 1 for the new wedding
     * room, 2 for a sweety room. updateABPosition runs only when the layout changes, not on every
     * recalculation.
     */
    private var isPetVoice: Int = 0
    /**
     * True between onPause and onResume; restoreGameNew returns at once while it is set.
     */
    private var isPause: Boolean = false

    /**
     * Job that minimizes the wedding blessing page after a delay. The relive view's click and
     * destroy both cancel it.
     */
    private var coroutineScope: Job? = null

    /**
     * Replaced whenever updateLotteryConfig parses a response; a failed parse keeps the previous
     * value.
     */
    var mLotteryConfig: LotteryConfig = LotteryConfig()

    /**
     * Vertical base for the normal-room pet points, set from outside through setPetPositionA.
     */
    private var positionAY: Float = 0f

    /**
     *  music console
     */

    private var musicPlayContext: AnonyFMPatchContext? = null


    /**
     * dating二人行
     * */
    private var voiceRoomDating: VoiceRoomDating? = null

    /**
     * The mini-game drawer entry, created once with sortNum 4. handleSidebarButtons keeps it
     * across rebuilds, and refreshHigStatus updates its state and icon.
     */
    private var mHigAction: HigAction =
            HigAction(R.drawable.ic_function_hig, R.string.room_mini_game, this).apply {
                this.context = mContext
                this.sortNum = 4
            }

    /**
     * Dismisses the system and free-style dialogs only if they are showing; the references
     * themselves are kept.
     */
    private fun destroyDialog() {
        if (msgDialog != null && msgDialog?.isShowing == true) {
            msgDialog?.dismiss()
        }
        if (freeStyleDialog != null && freeStyleDialog?.isShowing == true) {
            freeStyleDialog?.dismiss()
        }
    }

    private fun destroyChairs() {
        voiceMainViewUI?.destroyChairs()
    }

    /**
     *
     *
     * pet idea
     *
     * */


    var petHelper: PetRoomHelper? = null


    /**
     * Returns the user's seat only when the user is known and seated by isUpSeat. An unknown user
     * or one off seat gives -1, which handlePetGift uses to tell whether the pet owner is on a
     * seat.
     */
    private fun getPetTargetPosition(id: String?): Int {
        val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
        val item = dataSourceManager.findUserById(id)
        if (item != null) {
            val position = item.position
            return if (dataSourceManager.isUpSeat(item.position)) {
                position
            } else {
                -1
            }
        } else {
            return -1
        }
    }

    /**
     * Adds one to the room like count and posts the new LikeConfig, then passes both strings
     * unchanged to addPetThumbMessage. A missing like value counts as 0, so the first pet thumb
     * posts 1. Any exception is printed and swallowed.
     */
    private fun doThumbByPet(roomId: String?, userId: String?) {
        try {
            val data = VoiceRoomDataSourceManager.getInstance().roomLike.value
            var like = 0L
            data?.likeCount?.let {
                like = it
            }
            // Example: a stored likeCount of 41 is posted as 42.
            like++
            VoiceRoomDataSourceManager.getInstance().roomLike.postValue(VoiceEvent.LikeConfig(like))
            VoiceRoomDataSourceManager.getInstance().addPetThumbMessage(roomId, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var petWebGLView: PetWebGLView? = null

    /**
     * Reports whether the room has no pet at all. A controller holding a pet id means there is a
     * pet. Otherwise the result is true only when the pet cache is empty, the gdx controller or
     * its top role is absent, and no pet is currently being added.
     */
    private fun currentNoPet(): Boolean {
        if (petHelper?.positionController != null) {
            if (!TextUtils.isEmpty(petHelper?.positionController?.petId)) {
                return false
            }
        }

        if (VoiceRoomDataSourceManager.getInstance().petCache.size == 0 && (VoiceRoomDataSourceManager.getInstance().gdxController == null || VoiceRoomDataSourceManager.getInstance().gdxController.topRole == null) && petHelper?.addingPet != true) {
            return true
        }
        return false
    }

    /**
     * Builds the sender member from the gift's pet info. Returns null when pinfo is missing, and
     * handleGiftByOneToOne then skips the board event and the animation.
     */
    private fun getFromDataFromPet(gift: ServerActionChat.ServerActionChatGift?): RoomMember.RoomMemberData? {
        val pinfo = gift?.pinfo

        if (pinfo == null) {
            PLog.debug(TAG, "getFromDataFromPet: pet info is null")
            return null
        }
        return RoomMember.RoomMemberData.createPet(pinfo)
    }

    /**
     * Chooses the screen point for a seat. In a dating room, the dating head position is used for
     * any seat but 0 when one exists. Otherwise a seated position uses its chair's on-screen
     * point, and everything else falls back to the screen center.
     */
    private fun getGiftPosition(position: Int): PointF? {
        if (VoiceRoomConfig.getDating() && voiceRoomDating != null && voiceRoomDating?.getHeadPosition(position) != null && position != 0) {
            return voiceRoomDating?.getHeadPosition(position)
        } else {
            if (PositionHelper.isUpSeatAll(position)) {
                return voiceMainViewUI?.getRoomChair(position)?.getPositionOnScreen()
            } else {
                return ScreenUtils.getCenterPoint()
            }
        }
    }

    // Shifts the point back by half the size difference on both axes.
    private fun calibrationPoint(point: PointF?, outerSize: Int, innerSize: Int) {
        if (point != null) {
            // shr binds more loosely than minus, so this is half of outerSize - innerSize.
            // Example: outer 140 and inner 100 give 20, moving (300, 500) to (280, 480). The
            // PointF is changed in place, so callers must not share it.
            val offset = (outerSize - innerSize shr 1).toFloat()
            point.set(point.x - offset, point.y - offset)
        }
    }

    /**
     * Builds a debug gift from the current user to whoever sits at targetPosition, used by the
     * "gift" perf action.
     */
    private fun buildPerfDebugGift(targetPosition: Int): ServerActionChat.ServerActionChatGift {
        val gift = ServerActionChat.ServerActionChatGift()
        gift.type = "com"
        gift.name = "debug_gift"
        gift.gift_name = "debug_gift"
        gift.image = PERF_DEMO_DECOR
        gift.display_type = "com"
        // A user id that is not numeric, or any error while reading it, gives a sender of 0.
        gift.from = try {
            GlobalUserState.getGlobalState().getUserId().toIntOrNull() ?: 0
        } catch (e: Throwable) {
            0
        }
        // An empty chair or a non-numeric id gives a recipient of 0.
        gift.to = voiceMainViewUI?.getRoomChair(targetPosition)?.upSeat?.id?.toIntOrNull() ?: 0
        return gift
    }

    /**
     * Runs about once a second through resetRequireRunnable. It plays relationship seat effects
     * for each relation in the list, except in dating and wedding rooms, where nothing happens.
     */
    private fun cycleJudgmentDressing() {
        val relationShipList = VoiceRoomDataSourceManager.getInstance().relationList
        val currentTimeMillis = System.currentTimeMillis() // 获取当前时间
        if (VoiceRoomConfig.getDating() || VoiceRoomConfig.isWeddingRoom()) {

        } else {
            for (relationItem in relationShipList) {//使用for-in循环遍历
                // Whole seconds since the relation's time. Example: 45,300 ms ago gives 45, and 45
                // % 15 is 0, so the effect plays. At 46 s it does not. The effect therefore
                // repeats roughly every 15 seconds while the relation lasts.
                val timeBase = (currentTimeMillis - relationItem.time) / 1000
                val residue = timeBase % 15L
                if (residue == 0L) {
                    // Only the first two user ids of the relation are used, and their current seat
                    // positions decide the effect.
                    handleRelationshipEffects(
                        VoiceRoomDataSourceManager.getInstance().findUserById(relationItem.user_ids[0]).position,
                        VoiceRoomDataSourceManager.getInstance().findUserById(relationItem.user_ids[1]).position,
                        relationItem.nexus_effect
                    )
                }
            }
        }
    }

    /**
     * Clears every skin registered for this pet id first, then activates one skin per key. Each
     * skin image path is resolved from the manifest by the type stored under that key. A pet
     * without a skinMap is left unchanged.
     */
    private fun dealWithPetSkin(petInfoEntity: PetInfoEntity?) {
        if (petInfoEntity?.skinMap != null) {
            SkinHelper.cancelSkin(petInfoEntity._id)
            for (petKey in petInfoEntity.skinMap.keys) {
                val resultPath = GdxMainFestManager.aManager.findSkinImageByType(petInfoEntity.skinMap[petKey] as String?)
                SkinHelper.activeSkin(petInfoEntity._id, petKey, resultPath)
            }
        }
    }


    private fun addGuestPet(guestPetCacheEntity: GuestPetCacheEntity) {
        guestPetRoomHelper?.addPet(guestPetCacheEntity)
    }

    private var guestPetRoomHelper: GuestPetRoomHelper? = null


    /**
     * Speaking-animation callback registered with the GME engine only while the data source
     * reports isGmeDrawMic. initGmeVolumeTrack adds or removes it, handleStartSing removes it, and
     * destroy removes it.
     */
    private val callback = object : GmeVolumeChangeCallback {

        override fun priority(): Int {
            return 1
        }

        // On each volume report, every seated user is walked. Speaking users animate by volume,
        // and non-speaking users have their speaking UI cleared. Errors are printed and the rest
        // of the report is dropped.
        override fun onGmeVolumeChange(bean: GmeVolumeChangedBean) {
            PLog.debug(TAG, "onGmeVolumeChange," + "使用gme绘制")
            try {
                for (item in VoiceRoomDataSourceManager.getInstance().onSeatUsers) {
                    val p = item.position
                    if (item.speaking) {
                        val chair = voiceMainViewUI?.getRoomChair(p)
                        if (chair != null) {
                            PLog.debug(TAG, "onGmeVolumeChange---volume:" + item.volume)
                            // A speaking user with volume 0 still stops animating, so only audible
                            // speakers show the animation.
                            if (item.volume > 0) {
                                chair.speakAnimation()
                            } else {
                                chair.unSpeakAnimation()
                            }
                        }
                    } else {
                        val chair = voiceMainViewUI?.getRoomChair(p)
                        chair?.unSpeakUI()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Receives gifts from the data source's lightweight observers and passes them to sendGift,
     * with the gift's display_type as the scene. Registered in initOld and removed in destroy.
     */
    private val mObserverAdapter = object : LightWeightDataSourceObserverAdapter() {
        override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift, position: Long) {
            sendGift(gift, gift.display_type)
        }
    }

    private val VOICE_MSG_CLICK_DIALOG = "VOICE_MSG_CLICK_DIALOG"

    /**
     * Icon that refreshHigStatus gives the mini-game entry in KTV rooms.
     */
    private val KTV_ICON = "https://images.example/hig_game/roomktv/hig_ktv.png"

    /*------------------------HandleAction-----------------------*/

    private fun handleFreeStyle(targetPosition: Int, operator: String?) {

        // For a seated position, opens the free-mic state on that chair and records who changed
        // it.
        if (PositionHelper.isUpSeatAll(targetPosition)) {
            voiceMainViewUI?.getRoomChair(targetPosition)?.apply {
                this.openFreeStyle()
                this.banState(operator)
            }
        }
    }

    /**
     * For a seated position, bans the chair's mic and records who changed it.
     */
    private fun handleBanMic(targetPosition: Int, operator: String?) {
        if (PositionHelper.isUpSeatAll(targetPosition)) {
            voiceMainViewUI?.getRoomChair(targetPosition)?.apply {
                this.banMic()
                this.banState(operator)
            }
        }
    }

    /*-------------------------观察者-----------------------*/
    private val mRoomMasterObserver: Observer<EnterRoomResult.EnterRoomUserItem> = VoiceMainViewObserver(this, 0) as Observer<EnterRoomResult.EnterRoomUserItem>

    /**
     * The room-master, sidebar-button and game-state observers are registered on their LiveData in
     * initUIEvent and cleared in destroy, so they stay active for the whole life of this view.
     */
    private val mSidebarButtonListe: Observer<List<VoiceTopicManager.Params.SidebarButton>> = VoiceMainViewObserver(this, 1) as Observer<List<VoiceTopicManager.Params.SidebarButton>>

    private val mRoomGameStateObserver: Observer<ClientActionRoomGameState> = VoiceMainViewObserver(this, 2) as Observer<ClientActionRoomGameState>

    /**
     * Posted one second ahead by setRequireTime; destroy removes it so the repeating relationship
     * check stops.
     */
    private val resetRequireRunnable: Runnable = VoiceMainViewRunnable(this, 1)

    /**
     * Every use is null-safe because onDestroy drops this reference.
     */
    var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    /**
     * Message list adapter built in initData over the data source's roomAllMessage list.
     */
    var adapter: VoiceMessageAdapter? = null

    /**
     * Added to contentView at most once by showWeddingBlessingPageFragmentDialog. It is removed
     * when the blessing page closes or a rewedding ends.
     */
    private var mReliveWeddingView: ReliveWeddingView? = null
    var weddingBlessingPageFragmentDialog: WeddingBlessingPageFragmentDialog? = null


    /**
     * Registered with registerPreHandler in initOld and unregistered in destroy. It only overrides
     * handlePreDownSeat, where it clears the chair with code -101 and drops the seat's remaining
     * animation tasks.
     */
    private val preHandler: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun destroy() {
        }

        override fun handlePreDownSeat(targetPosition: Int) {
            if (PositionHelper.isUpSeat(targetPosition)) {
                voiceMainViewUI?.getRoomChair(targetPosition)?.apply {
                    this.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(targetPosition)
                }
            }
        }
    }

    /**
     * The order matters. The music console is set up first because musicPlayContext is passed into
     * the chair UI. VoiceRoomDating needs the UI to exist (it is force-unwrapped). initOld comes
     * last because it uses the UI, the adapter and the image picker set up above.
     */
    init {
        safeHandler.resume()
        initMusicConsole()
        voiceMainViewUI = VoiceMainViewUIAddChair(contentView, musicPlayContext)

        mChairCount = VoiceRoomConfig.getMaxChairNumber()

        mWrapImagePicker = WrapImagePicker()
        mWrapImagePicker?.initImageFreelyConfig()
        mWrapImagePicker?.bindMessageCallBack(VoiceMainViewNew2Observer(this))
        mViewContext?.mMainView = this

        if (VoiceRoomConfig.getDating()) {
            // Only dating rooms get a VoiceRoomDating at construction; handleUpdateTitle creates
            // one later if the room switches to dating.
            voiceRoomDating = VoiceRoomDating(voiceMainViewUI!!)
        }

        initOld()
    }

    /**
     * Thumb point set by setThumbPosition. It is given to the guest pet helper and stored in the
     * pet map under key 103.
     */
    private var thumbPosition: PointF = PointF()

    /**
     * Image used by the debug gift, enter and welcome perf actions.
     */
    private val PERF_DEMO_DECOR = "https://images.example/hig_game/roomktv/hig_ktv.png"


    /**
     * This lifecycle callback itself only drops the UI reference; observers, handlers and pets are
     * released in destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        voiceMainViewUI?.let { voiceMainViewUI = null }
    }

    /**
     * Handles a gift to several seats. One fixed point comes from ScreenUtils.getStartPoint(80f),
     * and each seated recipient adds a calibrated point to fromPoints. A curve type is chosen per
     * recipient: LINEAR for seat 0, CUBIC for the others. A single board event is posted, then
     * either one staggered animation per target or one multi-target animation, then rebate
     * animations. A missing chair or user ends the method early.
     */
    private fun handleGiftByOneToMore(action: ServerActionChat.ServerActionChatGift) {
        val mainView = voiceMainViewUI ?: return
        val roomChairTo = mainView.getRoomChair(0) ?: return
        // Effect size is 1.4 times the master chair's emotion head width. Example: a 100 px head
        // gives 140.
        val emotionHeadWidth = (roomChairTo.emotionHeadWidth * 1.4f).toInt()
        val toPoint = ScreenUtils.getStartPoint(80.0f)
        // With an inner size of 0, the point moves back by half the effect size, 70 px in the
        // example above.
        calibrationPoint(toPoint, emotionHeadWidth, 0)

        val fromPoints = ArrayList<PointF>()
        val curveTypes = ArrayList<CurveType>()
        // Positions that are not seated are removed from action.to_list itself. After the loop,
        // to_list[i] matches fromPoints[i] and curveTypes[i], which the later index-based steps
        // rely on.
        val iterators = action.to_list.iterator()
        while (iterators.hasNext()) {
            val tempIndex = iterators.next()
            // A position without a chair ends the whole method, so none of the targets animate.
            val roomChairFrom = voiceMainViewUI?.getRoomChair(tempIndex) ?: return
            if (PositionHelper.isUpSeatAll(tempIndex)) {
                if (tempIndex == 0) {
                    curveTypes.add(CurveType.LINEAR)
                } else {
                    curveTypes.add(CurveType.CUBIC)
                }
                val tempPoint = getGiftPosition(tempIndex) ?: return
                calibrationPoint(tempPoint, emotionHeadWidth, roomChairFrom.emotionHeadWidth.toInt())
                fromPoints.add(tempPoint)
            } else {
                iterators.remove()
            }
        }

        // Nothing to animate when no recipient is seated.
        if (fromPoints.isEmpty()) return
        try {
            // The sender is looked up by seat position. The board shows the first remaining
            // recipient and a tip built from the count of remaining targets.
            val userInfoFrom = VoiceRoomDataSourceManager.getInstance().findUserByPosition(action.from)
                    ?: return
            val roomMemberFrom = RoomMember.RoomMemberData.create(userInfoFrom)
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
            // The per-target path is used only when the manifest has exactly one point, located at
            // "screenMid".
            if (data?.point != null && data.point.size == 1 && TextUtils.equals(data.point[0].location, "screenMid")) {
                // Screen-centred gifts are played one target at a time, 200 ms apart
                for ((index, it) in fromPoints.withIndex()) {
                    // Example: three targets are dispatched at 0, 200 and 400 ms, each with its
                    // own recipient name and avatar.
                    val toIndex = action.to_list[index]
                    val target =
                            VoiceRoomDataSourceManager.getInstance().findUserByPosition(toIndex)
                                    ?: return

                    // code 1 means a new relationship is being created, and 2 means an existing
                    // couple or relationship gift. Either applies only when the current user is
                    // the sender or action.to. It stays 0 otherwise. Both branches overwrite
                    // action.nexus_relation, which the dispatched animation then carries.
                    var code = 0
                    if (!TextUtils.isEmpty(action.create_nexus_relation)) {
                        if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(action.from) ||
                                VoiceRoomDataSourceManager.getInstance().isSelfPosition(action.to)
                        ) {
                            code = 1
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

                    // The relationship request is sent only while giftAnimState is 0. Because this
                    // runs inside the loop, it repeats for every target that passes the checks.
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

                 // The lambda captures this iteration's point, target and code, so a later
                 // iteration cannot change what an earlier delayed dispatch shows.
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
                 }, (200 * index).toLong())

                }
            } else {
                // One call animates every target using the matching curveTypes and fromPoints
                // lists.
                EffectsManager.DispatchAnimEventMore(
                        mContext, "GIFT_FROM_TYPE_VOICE", action.type, curveTypes, toPoint,
                        fromPoints, 1, 1, emotionHeadWidth, emotionHeadWidth, action.from, action.to_list
                )
            }

            // Rebates are shown only when there is exactly one rebate per remaining target, so
            // rebate_list[i] belongs to to_list[i].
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
                    // A fixed report event is sent when the current user is one of the recipients.
                    if (TextUtils.equals(
                                    tempUserInfo.id,
                                    GlobalUserState.getGlobalState().userId
                            )
                    ) {
                        ApplicationReporter.report("u8grns")
                    }
                    if (rebate != null) {
                        // This return leaves handleGiftByOneToMore itself, not just the current
                        // entry, so the remaining rebates are not shown either.
                        if ("${rebate.value}".isEmpty()) return
                        // The rebate flies between the fixed point and this target's point, both
                        // copied so the stored points are not changed.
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
            e.printStackTrace()
        }
    }

    /**
     * Handles a gift from one sender to one target. Start and end points come from the seats, or
     * from the off-seat point for users not seated. KTV singing and pet gifts can then replace the
     * end point. The method builds the board members, posts one board event per send_count with a
     * staggered animation for each, or a graffiti animation instead, and finally shows the rebate.
     */
    private fun handleGiftByOneToOne(giftData: ServerActionChat.ServerActionChatGift, scene: String) {

        val from = giftData.from
        val to = giftData.to

        val voiceMainViewUI = this.voiceMainViewUI ?: return
        val fromRoomChair = voiceMainViewUI.getRoomChair(0) ?: return
        val imageWidth = fromRoomChair.getEmotionHeadWidth()

        // Example: a 100 px head gives a 140 px effect size for both ends.
        val mImageWidth = (imageWidth * 1.4f).toInt()

        var startPoint: PointF? = null
        var endPoint: PointF? = null
        // The four branches cover every seated/off-seat combination. Seated ends are calibrated
        // against their own head width, and off-seat ends against 0.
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
                endPoint = ScreenUtils.getOffSeatPoint()
                calibrationPoint(endPoint, mImageWidth, 0)
            }
        }
        // For a gift to the singer in a KTV room, the animation ends on the music album instead of
        // the seat.
        if (TextUtils.equals(scene, "sing") && VoiceRoomConfig.isIsKTV()) {
            endPoint = MusicManager.instance.getAlbumPosition()
            calibrationPoint(endPoint, mImageWidth, MusicManager.instance.getAlbumWidth())
        }

        // Pet gifts end on the pet. A WebGL pet gives its own position and may show a thank-you
        // text. A room pet uses the helper's calculation for a single gift, or its main body point
        // otherwise. Any other pet goes to the guest pet helper.
        if (TextUtils.equals(giftData.send_type, "pet")) {
            if (petWebGLView?.isNewPet() == true) {
                endPoint = petWebGLView?.getPosition()
                if (giftData.thank_word != null && giftData.thank_word.isNotEmpty()) {
                    EventBus.getDefault().post(PetConstant.PetThankWordEvent(giftData.thank_word))
                }
            } else {
                if (petHelper?.isCurrentPet(giftData.target_id) == true) {
                    if (giftData.send_count == 1 && endPoint != null) {
                        petHelper?.calcGiftPosition(VoiceRoomDataSourceManager.getInstance().gdxController,
                                giftData, imageWidth, endPoint)
                    } else {
                        /** to point */
                        val toPoint = PointF()
                        // Key 101 is the POINT_C entry. The x is moved left by half the pet child
                        // size so the gift lands centered on it.
                        val petMainBodyPoint = petHelper?.seatPoints?.get(101)
                        if (petMainBodyPoint != null) {
                            toPoint.y = petMainBodyPoint.y
                            toPoint.x = petMainBodyPoint.x - PetSkeletonActor.CHILD_SIZE / 2f
                        }
                        endPoint = toPoint
                    }
                    // A gift from a seat at 1 or higher joins the pet's chair queue, sized by the
                    // max chair number. A gift from seat 0 or from off seat makes the pet receive
                    // it directly.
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


        // Any path that produced no point stops here, before board events are posted.
        if (startPoint == null || endPoint == null) return
        try {
            val memberFrom = when {
                // 10001: the gift was sent by a pet
                from == 10001 -> {
                    getFromDataFromPet(giftData)
                }
                else -> {
                    // A sender who is no longer in the user list ends the method.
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
                        // The guest pet and the gift's pet user take different createPet forms.
                        if (guestPet != null) RoomMember.RoomMemberData.createPet(guestPet.pet) else RoomMember.RoomMemberData.createPet(giftData.pinfo)
                    }
                }
                else -> {
                    // The recipient is found by seat, then from the gift's uinfo, then by
                    // target_id. If all three fail, the method ends.
                    var toValue = VoiceRoomDataSourceManager.getInstance()
                            .findUserByPosition(to) ?: giftData.uinfo ?: VoiceRoomDataSourceManager.getInstance().findUserById(giftData.target_id) ?: return
                    RoomMember.RoomMemberData.create(toValue)
                }
            }
            if (memberTo != null && memberFrom != null) {
                /**
                 * 展示弹幕
                 * */
                giftData.type = GiftConfigManager.INSTANCE.getGiftMapType(giftData.type)
                val giftEvent = GiftBoardEvent(memberFrom, memberTo, giftData.type, giftData.image, giftData.name)
                if (TextUtils.isEmpty(giftData.graffiti)) {
                    // Each repeated animation is offset by index × 2 ms. Example: send_count 3
                    // posts three board events, and the animations fire at 0, 2 and 4 ms.
                    val sleepUnit = 2
                    for (index in 0 until giftData.send_count) {
                        RxToolKit.post(giftEvent)

                        // Same relationship rule as in the one-to-many path: 1 for creating a
                        // relationship, 2 for an existing couple or relationship gift, only when
                        // the current user is the sender or recipient. The fields are rewritten on
                        // giftData in every iteration.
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
                        if (VoiceRoomDataSourceManager.getInstance().getGiftAnimState() == 0) {
                            if (showNexusRelation != 0 && giftData.nexus_relation != null) {
                                setNexUsRelation(showNexusRelation, giftData.type, giftData.nexus_relation, memberFrom.userId, memberFrom.userName, memberFrom.userImage, memberTo.userId, memberTo.userName, memberTo.userImage)
                            }
                        }
                        // The copies captured here are what the delayed lambda reads.
                        val mShowNexusRelation = showNexusRelation
                        val mStartPoint = startPoint


                        val mEndPoint = endPoint
                        val mFrom = from
                        val mTo = to
                        val mWidth = mImageWidth
                        mSafeHandler.postDelaySafely({
                            EffectsManager.DispatchAnimEvent(mContext, mShowNexusRelation, "GIFT_FROM_TYPE_VOICE", giftData.type, mStartPoint, mEndPoint, 1, 1, mWidth, mWidth, mFrom, mTo, memberFrom.userImage, memberFrom.userName, memberTo.userImage, memberTo.userName, memberTo.userId, memberFrom.userId, giftData.nexus_relation)
                        }, (index * sleepUnit).toLong())
                    }
                } else {
                    // A graffiti gift gets one graffiti animation carrying the board event instead
                    // of the per-count loop.
                    EffectsManager.GraffitiAnimEvent(giftData.graffiti, giftData.type, giftData.image, giftEvent)
                }

                // The rebate animation runs only for supported types and for a seated recipient. A
                // fixed report event is sent when the recipient is the current user.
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

    /**
     * 对上麦宠物处理
     */
    private fun handlePetCache() {
        // Entries that have already entered are first removed from the pet cache. If any remain,
        // the gdx attach is resumed. A cached entry for the room's current pet is restored after 3
        // s. After 2 s the guest helper is created and the next guest pet, if any, is added.
        val currentPetId = if (petHelper?.positionController == null) "" else petHelper?.positionController?.petId
        val petList = VoiceRoomDataSourceManager.getInstance().petCache
        petList?.let {
            val iterator = petList.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                if (entity.hasEntered) {
                    iterator.remove()
                }
            }//清理数据源
            PLog.debug(TAG, "handlePetCache when come in room ,cache left ${it.size}")
            if (it.size > 0) {
                GdxAttachManager.attachMap
                GdxAttachManager.onAttachResume(VoiceRoomDataSourceManager.getInstance().gdxController.gdxAttach)
                //处理一开始就在麦克的宠物
                for (entity in petList) {
                    // Without a current pet id no cached entry counts as the room pet, so nothing
                    // is restored.
                    if (!TextUtils.isEmpty(currentPetId)) {
                        val pet = entity.pet
                        if (TextUtils.equals(pet?._id, currentPetId)) {
                            //判断为同一只宠物，需要做处理
                            mSafeHandler.postDelaySafely({
                                petHelper?.restoreCachedPet()
                            }, 3 * 1000)
                        }
                    }
                }
                mSafeHandler.postDelaySafely({
                    initGuestPetHelper()
                    val entity = guestPetRoomHelper?.findNextGuest(currentPetId ?: "")
                    // No next guest pet: nothing is added.
                    entity?.let { addGuestPet(it) }
                }, 2 * 1000)
            }
        }
    }

    /**
     * 获取用户身上信息
     */
    private fun handlePetData() {
        // Runs only while a room pet id is known. The pet data is fetched and its skins are
        // applied through handlePetDataSkin each time the LiveData emits; the data source manager
        // is the lifecycle owner.
        val currentPetId = if (petHelper?.positionController == null) null else petHelper?.positionController?.petId
        if (!TextUtils.isEmpty(currentPetId)) {
            val petModel = PetModel()
            petModel.petData.observe(VoiceRoomDataSourceManager.getInstance()) { entity ->
                handlePetDataSkin(this, entity)
            }
            petModel.fetchPetData(petHelper?.positionController?.petId, VoiceRoomDataSourceManager.getInstance())
        }
    }

    /**
     * 全麦解锁
     */
    private fun handleUnBanMic(position: Int, userId: String) {
        // For a seated position, reopens the chair's mic and records the state string.
        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.let {
                it.openMic()
                it.banState(userId)
            }
        }
    }

    /**
     * 关闭自由麦
     */
    private fun handleUnFreeStyle(position: Int, userId: String) {
        // For a seated position, closes free-mic on the chair and records the state string.
        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.let {
                it.closeFreeStyle()
                it.banState(userId)
            }
        }
    }

    /**
     * Walks every chair in the sparse array and hides its PK vote button.
     */
    private fun hideAllPkVoteBtn() {
        voiceMainViewUI?.let {
            it.getRoomChairS()?.apply {
                for (index in 0 until this.size()) {
                    val key = this.keyAt(index)
                    val chair = this.valueAt(index)
                    chair.hidePKVoteBtn()
                }
            }
        }
    }

    /**
     * The adapter is created before initScrollListener sets the layout manager, and the adapter is
     * attached afterwards. The drawer is given mExpandViewData itself. Dragging the drawer list
     * reports touch-speaking as true and idle as false; settling changes nothing. Decoration is
     * fetched only when the data source has none yet, and cached pets are handled 3 s later.
     */
    private fun initData() {
        adapter = VoiceMessageAdapter("VoiceMain", mContext, voiceMainViewUI?.recyclerView, VoiceRoomDataSourceManager.getInstance().roomAllMessage, voiceMainViewUI?.getTvNewMessageTips(), 2)
        initScrollListener()
        voiceMainViewUI?.recyclerView?.adapter = adapter
        adapter?.toBottom()
        voiceMainViewUI?.getDrawerView()?.setNewData(mExpandViewData)
        voiceMainViewUI?.getDrawerView()?.setRVOnTouchListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mViewContext == null) {
                    return
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        mViewContext?.updateTouchSpeakingStatus(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        mViewContext?.updateTouchSpeakingStatus(true)
                    }
                }
            }
        })
        if (!VoiceRoomDataSourceManager.getInstance().decorate) {
            roomDecoration()
        }
        roomWeddingConfig()
        renewRoomWeddingConfig()
        relationConfig()
        updatePacketButtonStatus()
        // The 3 s delay gives the gdx controller and pet helper, set up later in initOld, time to
        // exist before cached pets are replayed.
        mSafeHandler.postDelaySafely({
            handlePetCache()
        }, 3 * 1000)
    }

    /**
     * Adds the volume callback when GME draws the mic state and removes it otherwise. It runs
     * again after display, restore, config updates and the end of singing.
     */
    private fun initGmeVolumeTrack() {
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback)
        } else {
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
        }
    }

    /**
     * The helper is created only once; later calls only re-send the current thumb position.
     */
    private fun initGuestPetHelper() {
        if (guestPetRoomHelper == null) {
            guestPetRoomHelper = GuestPetRoomHelper(VoiceRoomDataSourceManager.getInstance(), VoiceRoomDataSourceManager.getInstance().petCache, object : GuestPetRoomHelper.DataHelper {
                override fun sendChatMessage(voiceMessageBean: VoiceMessageBean) {
                    VoiceRoomDataSourceManager.getInstance().handleChat(voiceMessageBean)
                }

                override val roomId: String get() {
                    return VoiceRoomConfig.getRoomId()
                }

                // Returns the user's seat only when the user exists and is seated; otherwise -1.
                override fun getUserPositionById(id: String): Int {
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(id)
                    val userPosition = user?.position ?: -1
                    val realPosition = if (user != null && VoiceRoomDataSourceManager.getInstance().isUpSeat(user.position)) {
                        userPosition
                    } else {
                        -1
                    }
                    MessageFormatUtil.logValue(realPosition, "getUserPositionById: ", TAG)
                    return realPosition
                }

                override val roomChairs: SparseArray<RoomChair>? get() {
                    return voiceMainViewUI?.getRoomChairS()
                }

                // A new empty array each time; this view supplies no guest chairs.
                override val guestChairs: SparseArray<FMGuestChair> get() {
                    return SparseArray()
                }

                override val gdxController: GdxViewController get() {
                    return VoiceRoomDataSourceManager.getInstance().gdxController
                }

                override val supportFragmentManager: FragmentManager get() {
                    return VoiceRoomDataSourceManager.getInstance().supportFragmentManager
                }

                override val petOwnerAvatar: String get() {
                    return ""
                }

                // A chat without uinfo is ignored. Otherwise the user and pet names are passed
                // into doThumbByPet.
                override fun onThumbAction(chat: ServerActionChat) {
                    if (chat?.uinfo == null) {
                        return
                    }
                    doThumbByPet(chat.uinfo.name, chat.pinfo.name)
                }
            })
        }
        guestPetRoomHelper?.setThumbPosition(thumbPosition)
    }

    private fun initListener() {
        voiceMainViewUI?.getTvNewMessageTips()?.setOnClickListener { view ->
            scrollToBottomClick(this, view)
        }
    }

    /**
     * Only an AnonyFMPatchContext is accepted, and the GME engine is attached to it. Any other
     * context logs a warning and leaves musicPlayContext null, which is then passed to the chair
     * UI as null.
     */
    private fun initMusicConsole() {
        val context = VoiceRoomDataSourceManager.getInstance().musicPlayContext
        if (context is AnonyFMPatchContext) {
            musicPlayContext = context as AnonyFMPatchContext
            musicPlayContext?.inflateGmeEngine(GmeEngineManager.getGmeEngine())
        } else {
            PLog.logWarning(TAG, "are you create IMusicPlayContext correctly?")
        }
    }

    /**
     * Subscribes to pet-leave events, creates the pet helper, marks the entry as first unless the
     * room was entered from the small window, and asks the server for the pet status.
     */
    private fun initPet() {
        RxToolKit.forObject(PetLeaveEvent::class.java, this)
                .action { initPetLeave(this, it) }
                .subscribe2()
        initPetHelper()
        petHelper?.isFirstEnter = !VoiceRoomConfig.isIsComeInBySW()
        VoiceRoomDataSourceManager.getInstance().sendGetPetStatus()
    }

    /**
     * Each DataHelper callback below reads the data source or the chair UI at call time, so it
     * reflects the current seats rather than those at creation.
     */
    private fun initPetHelper() {
        petHelper = PetRoomHelper(VoiceRoomDataSourceManager.getInstance()
                , VoiceRoomDataSourceManager.getInstance().petCache, object : PetRoomHelper.DataHelper {
            override fun findThumbCache() {
                // A thumb is attempted only when a like is waiting in likeRoomCache and the
                // position controller exists.
                if (VoiceRoomDataSourceManager.getInstance().likeRoomCache.peekFirst() != null) {
                    if (petHelper?.positionController != null) {
                        petHelper?.positionController?.tryToThumb()
                    }
                }
            }

            override fun selfIsRoomMaster(): Boolean {
                return VoiceRoomDataSourceManager.getInstance().selfIsMaster()
            }

            override fun sendChatMessage(voiceMessageBean: VoiceMessageBean) {
                VoiceRoomDataSourceManager.getInstance().handleChat(voiceMessageBean)
            }


            override fun getGdxController(): GdxViewController? = VoiceRoomDataSourceManager.getInstance().gdxController


            override fun getSupportFragmentManager(): FragmentManager? = VoiceRoomDataSourceManager.getInstance().supportFragmentManager

            // With a WebGL pet the counter lives in that view; otherwise the chair UI's pet
            // counter is used.
            override fun getCounterView(): TextView? {
                    val view = petWebGLView
                    if (view?.isNewPet() == true) {
                        return view.getPetCounter()
                    }
                    return voiceMainViewUI?.getPetCounterView()
                }

            override fun getMasterChairPointF(): PointF {
                    return voiceMainViewUI?.getRoomChair(0)?.emotionHeadPositionOnScreen
                            ?: PointF()
                }

            override fun getGuestPointById(id: String): PointF {
                // A user off seat (-1) gets an empty point. A seated user's head point is wrapped
                // on x and moved down by the head height, so the pet stands below the avatar.
                val position = VoiceRoomDataSourceManager.getInstance().findUserById(id).position
                if (position == -1) {
                    return PointF()
                } else {
                    return voiceMainViewUI?.getRoomChair(position)?.emotionHeadPositionOnScreen?.also {
                        PetRoomHelper.wrapPointX(it)
                        it.y += (voiceMainViewUI?.getRoomChair(position)?.emotionHeadHeight ?: 0).toFloat()
                    }
                            ?: PointF()

                }

            }

            override fun onThumbAction() {
                // Consumes one queued like per call and takes the liker's name from uinfo.name. A
                // missing field gives an empty name, and a JSON error is printed and dropped.
                val jsonObject = VoiceRoomDataSourceManager.getInstance().likeRoomCache.poll()
                if (jsonObject != null) {
                    try {
                        val uinfo = if (jsonObject.has("uinfo")) jsonObject.getJSONObject("uinfo") else null
                        val name = if (uinfo?.has("name") == true) uinfo.getString("name") else ""
                        doThumbByPet(name, VoiceRoomDataSourceManager.getInstance().petInfo?.profile?.name
                                ?: "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun getFirstLineSeatNumber(): Int = 4

            override fun getPetOwnerAvatar(): String {
                    // The owner avatar is the master's when the pet owner is the master, else the
                    // first seated user whose id matches. If no user matches or an error occurs,
                    // an empty string is returned.
                    try {
                        val petInfo = VoiceRoomDataSourceManager.getInstance().petInfo
                        val ownerId = petInfo?.owner_id
                        val masterUser = VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData().value
                        if (TextUtils.equals(ownerId, masterUser?.id)) {
                            return masterUser?.avatar ?: ""
                        } else {
                            val seatData = VoiceRoomDataSourceManager.getInstance().onSeatUsers
                            for (item in seatData) {
                                if (TextUtils.equals(ownerId, item.id)) {
                                    return item.avatar
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                    return ""
                }
        })
    }

    /**
     * Installs the layout manager and a scroll listener that finishes a fling at either end of the
     * list. A settle that starts at the top sets direction 1, and one at the last item sets -1.
     * When scrolling stops at that end, the list smooth-scrolls to position 0 or to the last item.
     */
    private fun initScrollListener() {
        val manager = WrapContentLinearLayoutManager(mContext)
        voiceMainViewUI?.recyclerView?.setLayoutManager(manager)
        var direction = 0
        voiceMainViewUI?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                when (newState) {
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        direction = when {
                            firstVisibleItemPosition == 0 -> 1
                            // The elvis applies before the comparison, so with no adapter the last
                            // visible position is compared with 0.
                            lastVisibleItemPosition == recyclerView.adapter?.itemCount?.minus(1) ?: 0 -> -1
                            else -> 0
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (direction == 1) {
                            if (firstVisibleItemPosition == 0) {
                                direction = 0
                                // Example: 50 messages with rows 0 to 9 visible. A settle at the
                                // top sets direction 1, then at idle 9 is not 49, so the list
                                // scrolls to 0. If every row fits on screen, it is left alone.
                                if (lastVisibleItemPosition == recyclerView.adapter?.itemCount?.minus(1)
                                                ?: 0) {
                                    //全部加载完毕
                                } else {
                                    voiceMainViewUI?.recyclerView?.smoothScrollToPosition(0)
                                }
                            }
                        }
                        if (direction == -1) {
                            if (lastVisibleItemPosition == recyclerView.adapter?.itemCount?.minus(1) ?: 0) {
                                direction = 0
                                voiceMainViewUI?.recyclerView?.smoothScrollToPosition(recyclerView.adapter?.itemCount?.minus(1)
                                        ?: 0)
                            }
                        }
                    }
                }
            }
        })
        // onDown returns true so the detector keeps following the gesture. The touch listener
        // still returns false, so the RecyclerView scrolls as normal.
        val detector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }
        })
        voiceMainViewUI?.recyclerView?.setOnTouchListener { view, event -> initScrollListenerTouch(detector, view, event) }
    }

    /**
     * Registers observers and events, builds the list and drawer, then registers the pre-handler
     * and the gift observer. When the room was entered from the small window, the cached
     * billboard, relationship invite and confirmation are replayed at 600, 700 and 800 ms. Pets
     * and the one-second relationship loop start last.
     */
    private fun initOld() {
        initUIEvent()
        initData()
        initListener()
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter)
        // 加载缓存数据
        if (VoiceRoomConfig.isIsComeInBySW()) {
            if (VoiceRoomDataSourceManager.getInstance().pubNoticeCache != null) {
                mSafeHandler.postDelaySafely({
                    BillboardActivityDialog.launch(mContext, false)
                }, 600)
                // The cache is cleared at once, while the billboard dialog itself opens 600 ms
                // later.
                VoiceRoomDataSourceManager.getInstance().pubNoticeCache = null
            }
            if (VoiceRoomDataSourceManager.getInstance().getSmallWindowStyleGift() != null) {
                mSafeHandler.postDelaySafely({
                    // The cached gift is read again when the delay fires and cleared after the
                    // invite is sent.
                    val smallWindowStyleGift = VoiceRoomDataSourceManager.getInstance().getSmallWindowStyleGift()
                    RelationshipServiceHelper.sendRelationshipInvite(mContext,
                            smallWindowStyleGift.type,
                            smallWindowStyleGift.gift_name,
                            RelationshipUserInfo(smallWindowStyleGift.to_name,
                                    smallWindowStyleGift.to_avatar,
                                    smallWindowStyleGift.peer_id, 0),
                            RelationshipUserInfo(smallWindowStyleGift.uinfo?.name,
                                    smallWindowStyleGift.uinfo?.avatar,
                                    smallWindowStyleGift.uinfo?.id,
                                    smallWindowStyleGift.uinfo?.sex ?: 0))
                    VoiceRoomDataSourceManager.getInstance().cleanSmallWindowStyleGift()
                }, 700)
            }
            if (VoiceRoomDataSourceManager.getInstance().getRequireConfirmMessage() != null) {
                // The confirmation is handled and then cleared, so it is shown once.
                mSafeHandler.postDelaySafely({
                    handleRequireNexus(VoiceRoomDataSourceManager.getInstance().getRequireConfirmMessage())
                    VoiceRoomDataSourceManager.getInstance().cleanRequireConfirmMessage()
                }, 800)
            }
        }
        initPet()
        setRequireTime()
        mSafeHandler.postDelaySafely({
            // The pending relationship confirmation (kept by the data source while the room is in
            // small-window style, null once expired) is read after 500 ms, not now.
            if (!VoiceRoomConfig.isIsComeInBySW()) VoiceRoomDataSourceManager.getInstance().requireConfirmMessage?.let { handleRequireNexus(it) }
        }, 500)
    }

    private fun initUIEvent() {
        // The three LiveData observers stay until destroy clears them.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomMasterLiveData, mRoomMasterObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomGameState, mRoomGameStateObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomConfig.getSidebarButtonListe(), mSidebarButtonListe)

        //add friend action
        val builder = RxToolKit.forObject(ViewEvent.RequestAddFriendEvent::class.java, this)
        builder.action = RoomEventAction(23)
        builder.subscribe()

        //键盘事件
        voiceMainViewUI?.recyclerView?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            // A keyboard opening stops the adapter's own auto-scroll. On dismiss, auto-scroll to
            // the bottom comes back after 50 ms, but only if the adapter's flag is true at that
            // moment.
            override fun onKeyBoardShow() {
                adapter?.isScrollToBottomBySelf = false

            }

            override fun onEndTouch() {

            }

            override fun onTouched() {

            }

            override fun onScrolled(dx: Int, dy: Int) {

            }

            // Records whether the last slide ended at the bottom, which decides whether new
            // messages auto-scroll.
            override fun onSlideEnd(isBottom: Boolean) {
                adapter?.isScrollToBottom = isBottom
            }

            // Reaching the bottom resets the unread count and hides the new-message tip.
            override fun onSlideToBottom() {
                adapter?.mNewMsgNum = 0
                voiceMainViewUI?.setNewMsgTipsVisibility(false)
            }

            override fun onKeyBoardDismiss() {
                if (adapter?.isScrollToBottomBySelf == true) {
                    this@VoiceMainViewNew2.mSafeHandler.postDelaySafely({
                        adapter?.isScrollToBottom = true
                    }, 50)
                }
            }

            override fun onScrollStopped() {

            }
        })

        //dev 调试事件
        val debugBuilder = RxToolKit.forObject(DebugEvent.DeveloperShowDebugEvent::class.java, this)
        debugBuilder.action = VoiceMainViewAction(this, 1)
        debugBuilder.subscribe()
        //清空消息
        voiceMainViewUI?.setClearMsg(VoiceMainViewClickListener(this, 0))
        //点击消息
        val msgClickBuilder = RxToolKit.forObject(VoiceEvent.VoiceRoomMsgClickEvent::class.java, this)
        msgClickBuilder.action = RoomEventAction(24)
        msgClickBuilder.subscribe()

        // Every @Subscribe method in this class receives its events on the main thread from here
        // until destroy unregisters it.
        EventBus.getDefault().register(this)

    }

    private fun onDebugShow(vmvn: VoiceMainViewNew2, event: DebugEvent.DeveloperShowDebugEvent) {
        vmvn.voiceMainViewUI?.refreshDebugUI(true)
    }

    /**
     * The sure button goes to CallbackDispatcher3 kind 5, which sendDropMsgIfMaster documents.
     */
    fun showClearMsgDialog(vmvn: VoiceMainViewNew2, view: View) {
        val dialog = VoiceSureDialog(vmvn.mContext)
        dialog.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))

        dialog.setOnSureListener(CallbackDispatcher3(5))

        dialog.show()
    }

    /**
     * A null state is ignored; otherwise the refresh runs on mSafeHandler.
     */
    private fun handlerRoomGameState(vmvn: VoiceMainViewNew2, roomGameState: ClientActionRoomGameState?) {
        if (roomGameState == null) return
        vmvn.mSafeHandler.post {
            vmvn.refreshHigStatusOnGameState(roomGameState)
        }
    }

    /**
     * The clear-message control is shown only when the new master is the current user; a null
     * master hides it.
     */
    fun handlerRoomMasterChanged(vmvn: VoiceMainViewNew2, item: EnterRoomResult.EnterRoomUserItem?) {
        val isMaster = if (item == null) {
            false
        } else {
            TextUtils.equals(GlobalUserState.getGlobalState().userId, item.id)
        }
        vmvn.voiceMainViewUI?.refreshClearMsg(isMaster)
    }

    /**
     * Rebuilds the drawer list from the sidebar buttons. Each button becomes the first matching
     * kind, in this order: red_packet, lottery, active_pk, a unity entry, or a web drawer with a
     * non-empty url; any other button is dropped. The mini-game entry is kept and re-appended
     * last. The drawer is then resized, given the server time and redrawn, and a
     * VoiceMainViewRunnable of kind 2 follows after 200 ms.
     */
    fun handleSidebarButtons(vmvn: VoiceMainViewNew2, buttons: MutableList<VoiceTopicManager.Params.SidebarButton>?) {
        var needHig = false
        // Whether the mini-game entry was present must be read before clear() removes it.
        if (vmvn.mExpandViewData.contains(vmvn.mHigAction)) {
            needHig = true
        }
        vmvn.mExpandViewData.clear()
        if (buttons?.isNotEmpty() == true) {
            for (i in 0 until buttons.size) {
                val item = buttons[i]
                when {
                    TextUtils.equals(item.type, "red_packet") -> {
                        vmvn.mExpandViewData.add(RedPacketAction(vmvn.mContext, vmvn))
                    }
                    TextUtils.equals(item.type, "lottery") -> {
                        vmvn.mExpandViewData.add(LotteryAction(vmvn.mContext, vmvn))
                    }
                    TextUtils.equals(item.type, "active_pk") -> {
                        vmvn.mPKLiveAction = PKLiveAction(vmvn.mContext, vmvn).apply {
                            setLiveUrl(VoiceTopicManager.getInstance().getPKLiveURL())
                        }
                        // The same PKLiveAction instance is kept in the field, so refreshHigStatus
                        // can add it back later.
                        vmvn.mExpandViewData.add(vmvn.mPKLiveAction!!)
                    }
                    item.unity_url != null -> {
                        val unityAction = DrawerUnityAction(R.drawable.drawable_common_000000_6dp, R.string.str_music_tip_default, vmvn)
                        unityAction.context = vmvn.mContext
                        val type = item.type
                        val icon = item.icon
                        // The unity runtime map is keyed by button type; a type with no entry gets
                        // an empty path.
                        val runtime = item.unity_url.runtime
                        val unityPath = runtime?.get(item.type)
                        // The button type names the unity page, the icon is kept in url, and the
                        // observer gets state 999 so the entry can refresh.
                        unityAction.unityName = type
                        unityAction.url = icon
                        unityAction.unityPath = unityPath ?: ""
                        unityAction.observer?.onUpdate(999)
                        unityAction.unityTimestamp = item.countdown_start_time
                        vmvn.mExpandViewData.add(unityAction)
                        if (VoiceRoomDataSourceManager.getInstance().needOpenXiuxian()) {
                            vmvn.safeHandler.postDelaySafely(SwitchRunnable(unityAction, 29), 1000)
                        }
                    }
                    item.url.isNotEmpty() -> {
                        val drawer = DrawerAction(vmvn.mContext, vmvn)
                        drawer.updateDrawer(item.type, item.icon, item.url)
                        vmvn.mExpandViewData.add(drawer)
                    }
                }


            }
        }

        if (needHig) {
            vmvn.mExpandViewData.add(vmvn.mHigAction)
        }
        vmvn.voiceMainViewUI?.let {
            it.getDrawerView()?.setWidth()
        }
        // The drawer's server time is set only when the topic reports a positive now.
        val time = VoiceTopicManager.getInstance().topic?.now ?: 0L
        if (time > 0L) {
            vmvn.voiceMainViewUI?.getDrawerView()?.setServerTime(time)
        }
        vmvn.voiceMainViewUI?.getDrawerView()?.notifyDataSetChanged()
        vmvn.safeHandler.postDelaySafely(VoiceMainViewRunnable(vmvn, 2), 200)
    }

    fun runLotteryUpdate(vmvn: VoiceMainViewNew2) {
        vmvn.updateLotteryConfig()

    }

    /**
     * Builds the blessing dialog once. Without a rewedding config, a load-error toast is shown and
     * the field stays null, so the next call tries again.
     */
    private fun newWeddingBlessingPageFragmentDialog(info: ReweddingRoomInfo) {
        if (weddingBlessingPageFragmentDialog == null) {
            val reweddingConfig = ReweddingConfigManager.getReweddingConfig()
            if (reweddingConfig != null){
                weddingBlessingPageFragmentDialog = WeddingBlessingPageFragmentDialog(info, reweddingConfig, VoiceMainViewFunction(this, 0))
            }else{
                ToastToolKit.showRes(R.string.webview_error_load)
            }
        }
    }

    // removes the relive wedding view once the blessing page is closed
    fun onWeddingBlessingDismiss(vmvn: VoiceMainViewNew2) {
        // Only acts when the relive view still exists. It is hidden and removed, and both
        // references are cleared so the next rewedding starts fresh.
        if (vmvn.mReliveWeddingView != null) {
            vmvn.mReliveWeddingView?.visibility = View.GONE
            vmvn.contentView.removeView(vmvn.mReliveWeddingView)
            vmvn.mReliveWeddingView = null
            vmvn.weddingBlessingPageFragmentDialog = null
        }
    }

    fun onAudioConfigUpdateDelayed(vmvn: VoiceMainViewNew2) {
        // The chair UI's audio config is refreshed 2 s later.
        vmvn.mSafeHandler.postDelaySafely({
            vmvn.voiceMainViewUI?.refreshAudioConfig()
        }, 2000)
    }

    fun onRedPacketCheck(vmvn: VoiceMainViewNew2, userId: String) {
        vmvn.redPacketInfoClick(userId)
    }

    private fun onRequestAddFriend(requestAddFriendEvent: ViewEvent.RequestAddFriendEvent) {
        Companion.onRequestAddFriend(requestAddFriendEvent)
    }

    /**
     * Marks the next pet arrival as a first entry, asks the pet to leave, cancels its counter,
     * hides the counter view and hides any WebGL pet.
     */
    private fun petLeave() {
        petHelper?.isFirstEnter = true
        petHelper?.positionController?.tryLeave()
        petHelper?.countDownTask?.cancelTask()
        petHelper?.dataHelper?.getCounterView()?.visibility = View.GONE
        petWebGLView?.hidePet()
    }

    /**
     * A master or admin clicking another user who is not at seat 0 gets the message dialog. Every
     * other click posts EventWithPosition with the user's seat, or -1 if the user is not found.
     */
    private fun redPacketInfoClick(userId: String) {
        val item = VoiceRoomDataSourceManager.getInstance().findUserById(userId)

        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
            if (!PositionHelper.isSelf(userId) && (item == null || item.position != 0)) {
                //管理员->点击成员
                val dialog = VoiceClickMsgDialog(mContext, item, userId)
                dialog.show()
                return
            } else {
                if (item != null) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(item.id, item.position))
                } else {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                }
                return
            }
        } else {
            //普通用户
            if (item != null) {
                EventBus.getDefault().post(VoiceEvent.EventWithPosition(item.id, item.position))
            } else {
                EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
            }
        }
    }

    /**
     * Shows the broadcast button while the current user's VIP info has broadcasts left and hides
     * it otherwise. A missing user or VIP info lands in the catch and changes nothing.
     */
    private fun refreshBroadCast() {
        try {
            val vip = VoiceRoomDataSourceManager
                    .getInstance()
                    .findUserById(GlobalUserState.getGlobalState().userId).vipInfo
            if (vip != null && vip.broadcast_count > 0) {
                onBroadCastBtnShow(null)
            } else {
                onBroadCastBtnDismiss(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the mini-game entry. KTV rooms always show it with the KTV icon. Otherwise, rooms
     * allowed to show the small game show the game's icon when a game type and icon are present.
     * Without a game, the entry is dropped for non-masters and shown idle (state 1) for the
     * master. Rooms not allowed to show the small game drop the entry. Finally, a PK entry is
     * taken out for dating rooms and put back otherwise.
     */
    internal fun refreshHigStatus(clientActionRoomGameState: ClientActionRoomGameState?): Unit {
        if (VoiceRoomConfig.isIsKTV()) {
            if (!mExpandViewData.contains(mHigAction)) {
                mHigAction.updateHigState(0, KTV_ICON)
                voiceMainViewUI?.getDrawerView()?.addData(mHigAction)
                // Every KTV path returns, so KTV rooms never reach the PK handling at the end of
                // this method.
                return
            } else {
                mExpandViewData.forEach {
                    if (it is HigAction) {
                        it.updateHigState(0, KTV_ICON)
                        return
                    }
                }
                return
            }
        } else {
            if (VoiceRoomConfig.getRight()?.canShowSmallGame() == true) {
                // Both the game type and the small icon must be non-empty to show a running game.
                if (!(clientActionRoomGameState == null || TextUtils.isEmpty(clientActionRoomGameState.gameType))
                    && !(clientActionRoomGameState == null || TextUtils.isEmpty(clientActionRoomGameState.gameIconSmall))
                ) {
                    //更新游戏状态
                    if (mExpandViewData.contains(mHigAction)) {
                        for (action in mExpandViewData) {
                            if (action is HigAction) {
                                action.updateHigState(0, clientActionRoomGameState.gameIconSmall)
                                voiceMainViewUI?.setLivVoiceHig(clientActionRoomGameState.gameIconSmall)
                                break
                            }
                        }
                    } else {
                        mHigAction.updateHigState(0, clientActionRoomGameState.gameIconSmall)
                        voiceMainViewUI?.getDrawerView()?.addData(mHigAction)
                        voiceMainViewUI?.setLivVoiceHig(clientActionRoomGameState.gameIconSmall)
                    }
                } else {
                    if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        for (action in mExpandViewData) {
                            if (action is HigAction) {
                                // Asks the drawer to drop the row at the HigAction's current index
                                // and hides the live game badge.
                                voiceMainViewUI?.getDrawerView()?.notifyItemRemoved(mExpandViewData.indexOf(action))
                                break
                            }
                        }
                        voiceMainViewUI?.hideLivVoiceHig()
                    } else {
                        if (mExpandViewData.contains(mHigAction)) {
                            for (action in mExpandViewData) {
                                if (action is HigAction) {
                                    // State 1 with an empty icon is the master's idle entry.
                                    action.updateHigState(1, "")
                                    voiceMainViewUI?.hideLivVoiceHig()
                                    break
                                }
                            }
                        } else {
                            mHigAction.updateHigState(1, "")
                            voiceMainViewUI?.hideLivVoiceHig()
                            voiceMainViewUI?.getDrawerView()?.addData(mHigAction)
                        }
                    }
                }
            } else {
                //关闭掉小游戏,直接移除
                for (action in mExpandViewData) {
                    if (action is HigAction) {
                        voiceMainViewUI?.getDrawerView()?.notifyItemRemoved(mExpandViewData.indexOf(action))
                        break
                    }
                }
                voiceMainViewUI?.hideLivVoiceHig()
            }
        }
        if (VoiceRoomConfig.getDating()) {
            // The return leaves the whole method after the first PKLiveAction is removed. mPKSize
            // keeps its index so the entry can return at the same spot later.
            mExpandViewData.forEach {
                if (it is PKLiveAction) {
                    mPKSize = mExpandViewData.indexOf(it)
                    voiceMainViewUI?.getDrawerView()?.notifyItemRemoved(mExpandViewData.indexOf(it))
                    mExpandViewData.remove(it)
                    return
                }
            }
        } else if (mPKLiveAction != null && !mExpandViewData.contains(mPKLiveAction!!)) {
            voiceMainViewUI?.getDrawerView()?.addData(mPKLiveAction!!, mPKSize)
        }
    }

    private fun relationConfig() {
        // The relation entry in the function box follows the global nexus switch.
        if (GlobalUserState.getGlobalState().isOpenNexus()) {
            FunctionBoxManager.updateRelationStatus(true)

        } else {
            FunctionBoxManager.updateRelationStatus(false)
        }
    }

    private fun restoreConfig() {
        updateChairNumber()
    }

    /**
     * Runs only in wedding or dating rooms. It fetches the current user's info and stores
     * has_couple, using false when the result has no couple data, including a failed call with a
     * null result. It then re-applies the wedding and relation entries on mSafeHandler.
     */
    private fun renewRoomWeddingConfig() {
        if (VoiceRoomConfig.isWeddingRoom() || VoiceRoomConfig.getDating()) {
            val userId = GlobalUserState.getGlobalState().getUserId()
            ApiManager.getUserInfoWithStatus(ApiResult<UserInfoResult> { e, result ->
                val couple = result?.couple
                if (couple != null) {
                    GlobalUserState.getGlobalState().setHas_couple(couple.has_couple)
                } else {
                    GlobalUserState.getGlobalState().setHas_couple(false)
                }
                mSafeHandler.postSafely {
                    roomWeddingConfig()
                    relationConfig()
                }
            }, "normal", userId, false)
        }
    }

    /**
     * While paused, returns without clearing the flag, so onResume tries again. Outside voice
     * rooms, the flag is cleared and nothing is replayed. Otherwise, 200 ms later, every game
     * entry still alive is replayed through toGameActionResult.
     */
    private fun restoreGameNew() {
        if (isPause) {
            return
        }
        needRefreshGameNew = false
        if (!VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) return
        //添加一个时间判断,拿到页面显示之后再刷一次
        mParentView.postDelayed({
            val gameNewBeanMap = VoiceRoomDataSourceManager.getInstance().getGameNewBeanMap()
            if (gameNewBeanMap.size > 0) {
                for ((key, value) in gameNewBeanMap) {
                    if (value.isAlive()) {
                        PLog.log(TAG, "GameNew:restoreGameNew---position:$key")
                        toGameActionResult(value)
                    }
                }
            }
        }, 200)
    }

    /**
     * Locks each listed seat that exists, then seats each user whose position is a seat.
     */
    private fun restoreChairs(message: EnterRoomResult.EnterRoomMessage) {
        if (message.locked_positions.isNotEmpty()) {
            message.locked_positions.forEach {
                if (PositionHelper.isUpSeatAll(it)) {
                    voiceMainViewUI?.getRoomChair(it)?.lockSeat()
                }
            }
        }

        if (message.users.isNotEmpty()) {
            val users = message.users
            users.entries.forEach {
                val value = it.value
                if (value != null && PositionHelper.isUpSeatAll(value.position)) {
                    voiceMainViewUI?.getRoomChair(value.position)?.upSeat(value)
                }
            }
        }
    }

    /**
     * Resets every chair before restoreChairs rebuilds them from the restore message.
     */
    private fun resetChairs() {
        val roomChairs = voiceMainViewUI?.getRoomChairS()
        if (roomChairs != null) {
            val size = roomChairs.size()
            for (i in 0 until size) {
                roomChairs.keyAt(i)
                roomChairs.valueAt(i).reset()
            }
        }
    }

    private fun restoreMembers(enterRoomMessage: EnterRoomResult.EnterRoomMessage) {
        resetChairs()
        restoreChairs(enterRoomMessage)
    }

    /**
     * 房间舞装扮的数据
     */
    private fun roomDecoration() {
        // On success, applies the decoration, re-applies the wedding and relation entries, and
        // runs one relationship check on mSafeHandler. Errors and empty results change nothing.
        ApiManager.switchRoomDecor(ApiResult<RoomDecorationBean> { e, result ->
            if (e == null && result != null) {
                mSafeHandler.post {
                    updateRoomDecoration(result)
                    roomWeddingConfig()
                    relationConfig()
                    cycleJudgmentDressing()
                }
            }
        })
    }

    /**
     * 更新婚恋的装扮
     */
    internal fun roomWeddingConfig() {
        // The wedding entry shows only with the new propose flow and only for users without a
        // couple.
        if (VoiceRoomConfig.getNewPropose() && !GlobalUserState.getGlobalState().getHas_couple())
            FunctionBoxManager.updateWeddingStatus(true)
        else
            FunctionBoxManager.updateWeddingStatus(false)

    }

    private fun setNexUsRelation(relation_type: Int, room_id: String, room_type: String, user1_id: String, user1_nick: String, user1_sex: String, user1_avatar: String, user2_id: String, user2_nick: String) {
        // Code 1 sends a relationship request, and the order of the two RelationshipUserInfo
        // values depends on whether user1_id is the current user. Code 2 sends an invite. Any
        // other code does nothing.
        when (relation_type) {
            1 -> {
                if (PositionHelper.isSelf(user1_id)) {
                    RelationshipServiceHelper.sendRelationshipRequest(mContext, room_id, room_type, RelationshipUserInfo(user1_nick, user1_sex, user1_id, 0), RelationshipUserInfo(user2_id, user2_nick, user1_avatar, 0))
                } else {
                    RelationshipServiceHelper.sendRelationshipRequest(mContext, room_id, room_type, RelationshipUserInfo(user2_id, user2_nick, user1_avatar, 0), RelationshipUserInfo(user1_nick, user1_sex, user1_id, 0))
                }
            }
            2 -> {
                RelationshipServiceHelper.sendRelationshipInvite(mContext, room_id, room_type, RelationshipUserInfo(user2_id, user2_nick, user1_avatar, 0), RelationshipUserInfo(user1_nick, user1_sex, user1_id, 0))
            }
            else -> {
            }
        }
    }

    private fun sendGift(bean: ServerActionChat.ServerActionChatGift, touid: String) {
        // Card gift types are not animated here. A non-empty to_list goes to the one-to-many path,
        // and everything else to the one-to-one path with touid as the scene.
        if (EffectsManager.SupportThisCard(bean.type)) {
        } else if (bean.to_list != null && bean.to_list.size > 0) {
            handleGiftByOneToMore(bean)
        } else {
            handleGiftByOneToOne(bean, touid)
        }
    }

    /**
     * Fills the pet point map. Each chair's head point is moved right by half the head width and
     * down by the status bar height. The B and C points then depend on the room layout: new
     * wedding, sweety or normal. The thumb point is stored last under POINT_D. Any exception is
     * printed and the map stays partly filled.
     */
    internal fun setUpPetPointMap() {
        try {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(mParentView.context)
            // first we set seat position to it
            voiceMainViewUI?.getRoomChairS()?.let { chairs: SparseArray<RoomChair> ->
                for (index in 0 until chairs.size()) {
                    val seat = chairs.keyAt(index)
                    val chair = chairs.valueAt(index)

                    val point = chair.getEmotionHeadPositionOnScreen() ?: continue
                    PetRoomHelper.wrapPointX(point)
                    // Example: head x 200 with a 60 px head gives 230; y 400 with a 72 px status
                    // bar gives 472.
                    point.x += (voiceMainViewUI?.getRoomChair(seat)?.getHeadWidth()
                            ?: 0) / 2.0f  // 加上头像宽度的一半
                    point.y = point.y + statusBarHeight
                    petHelper?.seatPoints?.put(seat, point)
                }
            }
            if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
                // 婚礼房新版：宠物位置放在左右两个座位旁
                val counterSeat = VoiceRoomConfig.getMerrySeatRight()
                val counterChair = voiceMainViewUI?.getRoomChair(counterSeat)
                if (counterChair != null) counterChair.getEmotionHeadPositionOnScreen()?.apply {
                    PetRoomHelper.wrapPointX(this)
                    // C sits to the right of the right wedding seat: its head width plus 5 dp, and
                    // one head height lower.
                    x += counterChair.getHeadWidth() + ScreenUtils.dp2px(5.0f)
                    y = y + counterChair.getHeadHeight().toFloat()
                    voiceMainViewUI?.setPetCounterPosition(x, counterChair.getHeadHeight().toFloat())
                    petHelper?.seatPoints?.put(POINT_C, this)
                }

                val bsSeat = VoiceRoomConfig.getMerrySeatLeft()
                val bsChair = voiceMainViewUI?.getRoomChair(bsSeat)
                if (bsChair != null) bsChair.getEmotionHeadPositionOnScreen()?.apply {
                    PetRoomHelper.wrapPointX(this)
                    // B sits 5 dp to the left of the left wedding seat, one head height lower.
                    x -= ScreenUtils.dp2px(5.0f)
                    y = y + bsChair.getHeadHeight().toFloat()
                    petHelper?.seatPoints?.put(POINT_B, this)
                }

                // update pet position
                if (isPetVoice != 1) {
                    // Switching into the wedding layout moves the pet once.
                    isPetVoice = 1
                    petHelper?.positionController?.updateABPosition()
                }
            } else {
                if (VoiceRoomConfig.getSweety()) {
                    val sweetyChair = voiceMainViewUI?.getRoomChair(VoiceRoomConfig.getSweetySeat())
                    if (sweetyChair != null) sweetyChair.getEmotionHeadPositionOnScreen()?.apply {
                        PetRoomHelper.wrapPointX(this)
                        x += sweetyChair.getHeadWidth()
                        // Moves x to halfway between the point and the right screen edge. Example:
                        // screen 1080 and x 600 give 240 + 600 = 840.
                        x = (ScreenUtils.getScreenWidth() - x) / 2 + x
                        y = y + sweetyChair.getHeadHeight().toFloat()
                        voiceMainViewUI?.setPetCounterPosition(x, sweetyChair.getHeadHeight().toFloat())
                        petHelper?.seatPoints?.put(POINT_C, this)
                    }
                    val firstChair = voiceMainViewUI?.getRoomChair(0)
                    if (firstChair != null) firstChair.getEmotionHeadPositionOnScreen()?.apply {
                        PetRoomHelper.wrapPointX(this)
                        // B is halfway between the left screen edge and the master's head.
                        x /= 2f
                        y = y + firstChair.getHeadHeight().toFloat()
                        petHelper?.seatPoints?.put(POINT_B, this)
                    }
                    if (isPetVoice != 2) {
                        // Switching into the sweety layout moves the pet once.
                        isPetVoice = 2
                        // update pet position
                        petHelper?.positionController?.updateABPosition()
                    }
                } else {
                    // 普通房间配置
                    val screenWidth = ScreenUtils.getScreenWidth()
                    // Normal layout: A is 120 dp in from the right edge, at positionAY plus the
                    // master head height plus 20 dp. B is 80 dp from the left, at positionAY plus
                    // half the head height plus the status bar. The counter follows A.
                    val ax = (screenWidth - ScreenUtils.dp2px(120.0f)).toFloat()
                    val ay = (positionAY
                            + (voiceMainViewUI?.getRoomChair(0)?.getHeadHeight() ?: 0)
                            + ScreenUtils.dp2px(20.0f))
                    val pointA = PointF(ax, ay)

                    val bx = ScreenUtils.dp2px(80f).toFloat()
                    val by = positionAY + (voiceMainViewUI?.getRoomChair(0)?.getHeadHeight()
                            ?: 0) / 2.0f + statusBarHeight
                    val pointB = PointF(bx, by)
                    voiceMainViewUI?.setPetCounterPosition(pointA.x, ((voiceMainViewUI?.getRoomChair(0)?.getHeadHeight() ?: 0) - ScreenUtils.dp2px(20.0f)).toFloat())

                    petHelper?.seatPoints?.put(POINT_C, pointA)
                    petHelper?.seatPoints?.put(POINT_B, pointB)

                    // update pet position
                    if (isPetVoice != 0) {
                        // Switching back to the normal layout moves the pet once.
                        isPetVoice = 0
                        petHelper?.positionController?.updateABPosition()
                    }
                }
            }
            petHelper?.seatPoints?.put(POINT_D, thumbPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An existing, added dialog is only toggled between minimized and full. Otherwise the dialog
     * is built and shown, and minimized either at once (countdown 0) or after the countdown in
     * milliseconds. The relive view is added only once. Its click cancels the pending minimize,
     * builds the dialog if needed and toggles it.
     */
    private fun showWeddingBlessingPageFragmentDialog(weddingRoomInfo: ReweddingRoomInfo?, countdownTimeLiveData: Long) {
        if (weddingBlessingPageFragmentDialog != null) {
            if (weddingBlessingPageFragmentDialog?.isAdded == true) {
                weddingBlessingPageFragmentDialog?.toggleMinimize()
            }
        } else {
            weddingRoomInfo?.let { newWeddingBlessingPageFragmentDialog(it) }
            // Without a fragment manager nothing is shown, but the relive view below is still
            // added.
            if (VoiceRoomDataSourceManager.getInstance().supportFragmentManager != null) {
                weddingBlessingPageFragmentDialog?.show(
                        VoiceRoomDataSourceManager.getInstance().supportFragmentManager,
                        "wedding_blessing_page")
                if (countdownTimeLiveData == 0L) weddingBlessingPageFragmentDialog?.toggleMinimize()
                else coroutineScope = MainScope().launch {
                    delay(countdownTimeLiveData)
                    weddingBlessingPageFragmentDialog?.toggleMinimize()
                }
            }
        }
        if (null == mReliveWeddingView) {
            mReliveWeddingView = ReliveWeddingView(contentView.context, weddingRoomInfo, null) {
                coroutineScope?.cancel()
                weddingRoomInfo?.let { newWeddingBlessingPageFragmentDialog(it) }
                weddingBlessingPageFragmentDialog?.toggleMinimize()
            }
            contentView.addView(mReliveWeddingView)
        }
    }

    /**
     * Switches the dating layout, unlocks every chair, then locks again every seat in the data
     * source's lock list.
     */
    private fun updateChairNumber() {
        // 重置所有位置
        voiceMainViewUI?.switchoverDating()
        voiceMainViewUI?.getRoomChairS()?.let {
            val array = it
            for (index in 0 until array.size()) {
                array.keyAt(index)
                val chair = array.valueAt(index)
                chair.unLockSeat()
            }
        }

        VoiceRoomDataSourceManager.getInstance().lockedSeatList.forEach {
            if (PositionHelper.isUpSeatAll(it)) {
                voiceMainViewUI?.getRoomChair(it)?.lockSeat()
            }
        }
    }

    /**
     * Fetches the lottery config for the current room. A parse that yields null returns from the
     * callback and keeps the old config. The drawer actions are refreshed on mSafeHandler.
     */
    private fun updateLotteryConfig() {
        val roomId = VoiceRoomConfig.getRoomId()
        ApiManager.getLotteryConfig({ e, json ->
            if (e == null) {
                mLotteryConfig = (GsonTurnToolKit.fromJsonOrFastjson(LotteryConfig::class.java, json as String?) as LotteryConfig? ?: return@getLotteryConfig)
                mSafeHandler.post {
                    updateLotteryConfigActions()
                }
            }
        }, roomId)
    }

    private fun updatePacketButtonStatus() {
        // The red-packet entry is enabled only while the current user is seated.
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            FunctionBoxManager.setPacketStatus(true)
        } else {
            FunctionBoxManager.setPacketStatus(false)
        }
    }

    /**
     * Turns a game result into a member effect on the target's chair. "together_video" and
     * "disco_dancing" results are ignored, as are targets not on a seat. In an active dating room,
     * seats other than 0 use the dating head point raised by 35 dp and the size of the head decor
     * view when there is one.
     */
    private fun toGameActionResult(result: ServerActionGameActionResult?) {
        val actionResult = result
        if (null == actionResult || actionResult.data == null) return
        if (TextUtils.equals(actionResult.type, "together_video")) {
            return
        }
        if (TextUtils.equals(actionResult.type, "disco_dancing")) {
            return
        }
        val targetUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(actionResult.position)
        // 如果没有查找到 这个人不存在到seat
        if (targetUser == null || targetUser.position == -1) return

        val chair = voiceMainViewUI?.getRoomChair(actionResult.position)

        // 相亲房的逻辑点
        var position: PointF? = null
        var view: View? = null

        // 相亲房替换掉当前的点
        if (VoiceRoomConfig.getDating()) {
            val dating = voiceRoomDating
            if (dating != null) {
                val seat = actionResult.position
                if (dating.datingActive && seat != 0) {
                    position = dating.getHeadPosition(seat)
                    if (position != null) position.y -= ScreenUtils.dp2px(35.0f)
                }
                view = dating.getHeadDecorView(actionResult.position)
            }
        }

        if (chair != null) {
            val effect = RoomEffectEvent.RoomMemberEffect()
            effect.eventType = "game_new"
            effect.type = actionResult.type
            effect.action = actionResult.action
            effect.position = actionResult.position
            if (position != null) effect.point = position else effect.point = chair.getChairPositionOnScreen()
            if (view != null) {
                effect.width = view.width
                effect.height = view.height
            } else {
                effect.width = chair.getHeadWidth()
                effect.height = chair.getHeadHeight()
            }
            PLog.logInfo(this.TAG, "GameNew:point:${effect.point}")
            effect.maxStayTime = actionResult.showTime
            effect.self = PositionHelper.isSelfPosition(effect.position)
            try {
                val mData = actionResult.data
                // A repeat of 0 or less is raised to 1.
                effect.repeatTime = if (mData.repeat <= 0) 1 else mData.repeat
                effect.lastFrameDuration = (mData.stay).toLong()
                // Example: cards [3, 7, 11] are joined to "3,7,11". A failure here keeps the
                // fields already set, and the effect is still posted.
                val sub = StringBuilder()
                for (index in 0 until actionResult.data.cards.size) {
                    sub.append(actionResult.data.cards[index])
                    if (index < actionResult.data.cards.size - 1) {
                        sub.append(",")
                    }
                }
                effect.lastResult = sub.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logWarning(this.TAG, "error occur when handle small game in voice room")
            }
            // Only the current user's own effect is also recorded.
            if (PositionHelper.isSelfPosition(effect.position)) {
                RxToolKit.post(RoomGameNewEffectsRecordEvent(effect.type))
            }
            RxToolKit.post(effect)
        }
    }

  /**
   * Undoes what init registered: LiveData observers, game beans, the pre-handler, the gift
   * observer, sticky Rx subscriptions, EventBus and the GME callback. It then destroys the UI,
   * adapter, dialogs, music context and image picker. Next come the pending relationship loop and
   * mSafeHandler, the pet helpers, the WebGL pet and the dating observer. Last, the like cache is
   * cleared and the wedding job cancelled.
   */
  override fun destroy() {
    VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager
      .getInstance().getRoomMasterLiveData(), mRoomMasterObserver)
    VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager
      .getInstance().getRoomGameState(), mRoomGameStateObserver)
    VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomConfig.getSidebarButtonListe(),
      mSidebarButtonListe)
    VoiceRoomDataSourceManager.getInstance().releaseGameNewBean()
    VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler)
    VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter)
    RxToolKit.removeSticky(this)
    EventBus.getDefault().unregister(this)
    GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
    mHigAction.gameList = null
    voiceMainViewUI?.destroy()
    mDialogManager.destroy()
    adapter?.destroy()
    destroyDialog()
    musicPlayContext?.onDestroy()
    mWrapImagePicker?.cancelUpload()
    mWrapImagePicker?.destroy()
    // Stops the one-second relationship loop so it cannot re-post itself.
    safeHandler.removeCallbacks(resetRequireRunnable)
    mSafeHandler.release()
    petHelper?.let {
      it.countDownTask?.cancelTask()
      it.dispatcher.release()
      it.positionController?.destroy()
    }
    petHelper = null
    petWebGLView?.destroy()
    petWebGLView = null
    guestPetRoomHelper?.let {
      it.handler.release()
      it.positionController?.destroy()
    }
    guestPetRoomHelper = null
    voiceRoomDating?.let {
      VoiceServerMessageHandler.getInstance().unRegisterUIHandler(it.roomObserver)
      RxToolKit.removeSticky(it)
    }

    VoiceRoomDataSourceManager.getInstance().likeRoomCache.clear()
    coroutineScope?.cancel()
  }

  /**
   * Refreshes the chair UI, broadcast button and upload state, then restarts volume tracking and
   * game replays. Each call creates a new PetWebGLView on mParentView and replaces the reference.
   */
  override fun displayData() {
    voiceMainViewUI?.displayData()
    refreshBroadCast()
    voiceMainViewUI?.refreshUploadUI(MusicUploadManager.getInstance().hasPendingUploads())
    initGmeVolumeTrack()
    PLog.debug(TAG,"GameNew:displayData")
    needRefreshGameNew = true
    restoreGameNew()

    petWebGLView = PetWebGLView(mParentView as ViewGroup).apply {
      setRoomPet(true)
    }
  }

  override fun getOnLineMembers(): MutableList<EnterRoomResult.EnterRoomUserItem> {
    return VoiceRoomDataSourceManager.getInstance().onLineUsers
  }

  /**
   * An accepted request opens free-mic on the payload's position; a failure only shows the server
   * message.
   */
  override fun handleAcceptFreeMode(messageBean: VoiceMessageBean) {
    if (messageBean.isMessage) {
      val position = messageBean.payload.optInt("position")
      handleFreeStyle(position, "free")
    } else {
      if (!TextUtils.isEmpty(messageBean.message)) {
        ToastToolKit.showSafe(messageBean.message)
      }
    }
  }

  override fun handleActionMsg(bean: VoiceMessageBean?) {

  }

  /**
   * The latest add-friend request opens a friend dialog unless it is already handled.
   */
  override fun handleAddFriend(bean: VoiceMessageBean?) {
    val friendBean: VoiceAddFriendBean = VoiceRoomDataSourceManager.getInstance().latestAddFriendBean
    if (!friendBean.isHandle) {
      val dialogFactory = VoiceFriendDialog(mContext, friendBean.id)
      dialogFactory.show()
    }
  }

  /**
   * Hides KTV on every chair, then shows it only on the authorized user's seat, if that user is
   * seated. A failure only shows the server message.
   */
  override fun handleAuthorizeSing(messageBean: VoiceMessageBean) {
    if (messageBean.isMessage) {
      try {
        voiceMainViewUI?.getRoomChairS()?.let {
          for (index in 0 until it.size()) {
            val key = it.keyAt(index)
            val roomChair = it.valueAt(index)
            roomChair.hideKTV()
          }
        }
        val id = messageBean.payload.optString("user_id")
        val bean: EnterRoomResult.EnterRoomUserItem? = VoiceRoomDataSourceManager.getInstance().findUserById(id)
        if (bean != null && !TextUtils.isEmpty(bean.id) && PositionHelper.isUpSeat(bean.position)) {
          val roomChair = voiceMainViewUI?.getRoomChair(bean.position)
          roomChair?.showKTV()
        }
      } catch (exception: Exception) {
        exception.printStackTrace()
      }
    } else {
      if (!TextUtils.isEmpty(messageBean.message)) {
        ToastToolKit.showSafe(messageBean.message)
      }
    }
  }

  override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
    // Skipped for the master. Otherwise the new owner leaves their old chair (code -1) and is
    // seated at position 0.
    if (!PositionHelper.isMaster()) {
      val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
      val bean: EnterRoomResult.EnterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
      if (PositionHelper.isUpSeatAll(bean.position)) {
        val roomChair: RoomChair? = voiceMainViewUI?.getRoomChair(bean.position)
        roomChair?.downSeat(-1)
      }
      val roomChair0: RoomChair? = voiceMainViewUI?.getRoomChair(0)
      roomChair0?.upSeat(bean)
      voiceMainViewUI?.showMasterUI()
      voiceRoomDating?.updateNextVisibility()
    }
  }

  /**
   * "limit" bans the mic, and "free" opens free-mic. An empty state lifts both, so the seat
   * returns to normal.
   */
  override fun handleChangeState(messageBean: VoiceMessageBean) {
    val state = messageBean.payload.optString("state")
    val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
    val bean: EnterRoomResult.EnterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
    PLog.logWarning(TAG, "uerState: " + bean.state)
    when {
      TextUtils.equals("limit", state) -> handleBanMic(position, state)
      TextUtils.equals("free", state) -> handleFreeStyle(position, state)
      TextUtils.equals("", state) || TextUtils.isEmpty(state) -> {
        handleUnBanMic(position, state)
        handleUnFreeStyle(position, state)
      }
    }
  }

  override fun handleDownSeat(bean: VoiceMessageBean?) {
    voiceMainViewUI?.showMasterUI()
    GeneralUtils.postOnLineUsersChange()
    updatePacketButtonStatus()
  }

  /**
   * Plays an emotion on a seated position. In an active dating room, seats other than 0 use the
   * dating head point raised by 35 dp. The size comes from the first of the five head-name views
   * with a non-zero value for that seat. Otherwise the chair's head point and size are used. The
   * current user's emotions are also recorded.
   */
  override fun handleEmotion(messageBean: VoiceMessageBean) {
    val type: String = messageBean.payload.optString("type")
    val url: String = messageBean.payload.optString("url")
    val position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
    if (PositionHelper.isUpSeatAll(position)) {
      val voiceRoomChair: RoomChair? = voiceMainViewUI?.getRoomChair(position)
      var isShow = false
      //交友模式单独处理
      if (VoiceRoomConfig.getDating() && voiceRoomDating != null) {
        val headName0 = voiceRoomDating!!.headName0
        val headName1 = voiceRoomDating!!.headName1
        val headName2 = voiceRoomDating!!.headName2
        val headName3 = voiceRoomDating!!.headName3
        val headName4 = voiceRoomDating!!.headName4
        val type = messageBean.payload.optString("type")
        val url = messageBean.payload.optString("url")
        val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        val point = voiceRoomDating!!.getHeadPosition(position)

        if (voiceRoomDating!!.datingActive && position != 0 && point != null) {
          point.y -= ScreenUtils.dip2px(35f).toFloat()
          // Example: headName0 reports 0 for seat 3 and headName1 reports 90, so the width is 90.
          // When all five report 0, the width is 0.
          val width = when {
            headName0.getSeatWidth(position) != 0 -> headName0.getSeatWidth(position)
            headName1.getSeatWidth(position) != 0 -> headName1.getSeatWidth(position)
            headName2.getSeatWidth(position) != 0 -> headName2.getSeatWidth(position)
            headName3.getSeatWidth(position) != 0 -> headName3.getSeatWidth(position)
            headName4.getSeatWidth(position) != 0 -> headName4.getSeatWidth(position)
            else -> 0
          }
          val height = when {
            headName0.getSeatHeight(position) != 0 -> headName0.getSeatHeight(position)
            headName1.getSeatHeight(position) != 0 -> headName1.getSeatHeight(position)
            headName2.getSeatHeight(position) != 0 -> headName2.getSeatHeight(position)
            headName3.getSeatHeight(position) != 0 -> headName3.getSeatHeight(position)
            headName4.getSeatHeight(position) != 0 -> headName4.getSeatHeight(position)
            else -> 0
          }
          EffectsUtils.postRoomEmotionEffect(position, point, width, height, type, url)
          isShow = true
        }
      }

      if (voiceRoomChair != null && !isShow) {
        EffectsUtils.postRoomEmotionEffect(position, voiceRoomChair.getEmotionHeadPositionOnScreen(), voiceRoomChair.getEmotionHeadWidth(), voiceRoomChair.getEmotionHeadHeight(), type, url)
      }

      if (PositionHelper.isSelfPosition(position)) {
        RxToolKit.post(RoomEmotionEffectsRecordEvent(type, url))
      }
    }
  }

  override fun handleEnableAutoSing(bean: VoiceMessageBean?) {
  }

  override fun handleForceSeat(messageBean: VoiceMessageBean) {
    handleUpSeat(messageBean)
  }

  /**
   * Interactive live results are parsed but not shown on chairs.
   */
  override fun handleGameActionResult(messageBean: VoiceMessageBean) {
    val result = GsonParser.fromJson(ServerActionGameActionResult::class.java, messageBean.payload.toString()) as ServerActionGameActionResult?
    if (result != null && !TextUtils.equals(result.type, "interactive_live")) {
      toGameActionResult(result)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun DrawerBoxEvent(event: ActivityEvent.DrawerBoxEvent) {
    // "lottery" opens the lottery page when a config url exists. Any other type opens every
    // sidebar button of that type in the web view, with "?room_id=" and the room id appended to
    // its url.
    val list = VoiceRoomConfig.getSidebarButtonListe().value
    if (TextUtils.equals(event.type, "lottery")) {
      if (mLotteryConfig != null && mLotteryConfig.config != null) {
        LotteryActivity.start(mContext, VoiceRoomConfig.getRoomId(), mLotteryConfig.config.url)
      }
    } else if (list != null && list.size > 0) {
      for (i in 0 until list.size) {
        if (TextUtils.equals(list[i].type, event.type)) {
          TransWebViewActivity.start(mContext, list[i].url + "?room_id=" + VoiceRoomConfig.getRoomId())
        }
      }
    }
  }

    /**
     * A missing payload, or a missing from or to, shows the server message. The sender also sees
     * the message. The receiver gets the fixed deed toast, and its seat apply state is reset.
     */
    override fun handleHandleOverCreatorResult(messageBean: VoiceMessageBean) {
        if (messageBean.payload == null) {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showSafe(messageBean.message)
            }
        } else {
            val from = messageBean.payload.optString("from")
            val to = messageBean.payload.optString("to")
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message)
                }
            } else if (!TextUtils.isEmpty(from) && PositionHelper.isSelf(from)) {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message)
                }
            } else if (!TextUtils.isEmpty(to) && PositionHelper.isSelf(to)) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_voice_be_deed))
                RoomTempManager.postSeatApplyReset()
            }
        }
    }

    /**
     * Seats the joining user when their position is a seat, then refreshes the master UI and the
     * online list. The packet entry is refreshed only for the current user.
     */
    override fun handleJoin(messageBean: VoiceMessageBean) {
        val userItem = messageBean.userItem ?: return
        if (PositionHelper.isUpSeatAll(userItem.position)) voiceMainViewUI?.getRoomChair(userItem.position)?.upSeat(userItem)
        voiceMainViewUI?.showMasterUI()
        GeneralUtils.postOnLineUsersChange()
        if (CommonHelper.isCurrentUser(userItem.id)) {
            updatePacketButtonStatus()
        }
    }

    /**
     * A kicked seated user is cleared from the chair with code -1 and their leftover animations
     * removed. The online list is refreshed either way.
     */
    override fun handleKickOut(messageBean: VoiceMessageBean) {
        val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.downSeat(-1)
            voiceMainViewUI?.showMasterUI()
            EffectsUtils.postRemainAnimationTaskRemove(position)
        }
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * The chair is cleared only when the payload carries a position. When the current user is
     * master, a leaving user's pending pet-call apply is removed. The room pet leaves when its
     * owner id matches the user_id read here.
     */
    override fun handleLeave(messageBean: VoiceMessageBean) {
        val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        try {
            if (messageBean.payload.has("position")) {
                if (PositionHelper.isUpSeatAll(position)) {
                    voiceMainViewUI?.getRoomChair(position)?.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(position)
                }
            }
            GeneralUtils.postOnLineUsersChange()
            // 如果PET游戏申请人离开房间
            var user_id: String? = ""
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && messageBean.payload.has("user_id")) {
                user_id = messageBean.payload.getString("user_id")
                RoomTempManager.removePetCallApply(user_id!!)
                RoomTempManager.postPetCallApplyUpdate()
            }
            // 判断是否是Pet的主人
            val petEntity = VoiceRoomDataSourceManager.getInstance().petInfo
            if (TextUtils.equals(petEntity?.owner_id, user_id)) {
                petLeave()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the lock payload and passes it to handleLocked(ServerActionLock); an unparsable
     * payload is ignored.
     */
    override fun handleLocked(result: VoiceMessageBean) {
        val lockResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, result.payload.toString()) as ServerActionLock?
        lockResult?.let {
            handleLocked(lockResult)
        }
    }

    override fun handleLotteryNotification(bean: VoiceMessageBean?) {
    }

    override fun handleMultiJoin(bean: VoiceMessageBean?) {
        voiceMainViewUI?.showMasterUI()
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handlePacketFeedback(messageBean: VoiceMessageBean) {
        val socketEntity = GsonParser.fromJson(RedPacketGrabBean::class.java, messageBean.payload.toString()) as RedPacketGrabBean
        RxToolKit.post(socketEntity)
    }

    /**
     * Caches the gift's guest pet. Without a room pet controller, the guest pet is shown at once.
     * When the gifted pet is the room pet, it is restored if its owner is seated; otherwise the
     * chat is sent and a thumb is tried. A different pet becomes a guest pet.
     */
    override fun handlePetGift(socketEntity: PetSocketEntity) {
        val gdxAttach = GdxAttachManager.attachMap
        GdxAttachManager.onAttachResume(VoiceRoomDataSourceManager.getInstance().gdxController.gdxAttach)

        val cacheEntity = GuestPetRoomHelper.createGuestCache(socketEntity.pet, socketEntity.peerInfo?.peerUserId, socketEntity.chatInfo)
        VoiceRoomDataSourceManager.getInstance().petCache.add(cacheEntity)
        if (petHelper == null || petHelper?.positionController == null) {
            initGuestPetHelper()
            addGuestPet(cacheEntity)
        } else {
            val roomPetId = petHelper?.positionController?.petId
            val petId = socketEntity.pet?._id
            if (TextUtils.equals(roomPetId, petId)) {
                // 如果主人和客人是同一个人
                val ownerPosition = getPetTargetPosition(socketEntity.peerInfo?.peerUserId ?: "")
                if (ownerPosition != -1) {
                    PLog.debug(TAG, "handleGuestPet: guest is same with owner")
                    petHelper?.restoreCachedPet()
                } else {
                    VoiceRoomDataSourceManager.getInstance().handleChat(cacheEntity.chatInfo?.let { VoiceMessageBean(it) })
                    petHelper?.positionController?.tryToThumb()
                }
                val jsonObject = JSONObject()
                // An empty entry is queued so the next thumb has something to poll; its name
                // fields read as empty.
                VoiceRoomDataSourceManager.getInstance().likeRoomCache.add(jsonObject)
            } else {
                initGuestPetHelper()
                addGuestPet(cacheEntity)
            }
        }
    }

    /**
     * The parsed pet is stored in the data source before handlePetInfo uses it.
     */
    override fun handlePetInfo(bean: VoiceMessageBean?) {
        val socketEntity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, "${bean?.payload}") as PetSocketEntity? ?: return
        VoiceRoomDataSourceManager.getInstance().petInfo = socketEntity.pet
        handlePetInfo(socketEntity.pet)
    }

    override fun handlePetLeave(bean: VoiceMessageBean?) {
        petLeave()
    }

    override fun handlePetLikeRoom(bean: VoiceMessageBean?) {
        handlePetLikeRoom(bean?.payload, bean?.msg_id ?: 0)
    }

    /**
     * Updates without export data are ignored. The counter restarts at expire_time minus
     * server_time. Example: 1000 and 400 give 600.
     */
    override fun handlePetUpdate(bean: VoiceMessageBean?) {
        val socketEntity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, "${bean?.payload}") as PetSocketEntity? ?: return
        if (socketEntity.pet?.export == null) return
        petWebGLView?.updatePetInfo(socketEntity.pet)
        petHelper?.let {
            val expireTime = socketEntity.pet?.export?.expire_time ?: 0
            val serverTime = socketEntity.pet?.export?.server_time ?: 0
            petHelper?.startPetCounter((expireTime - serverTime).toInt())
        }
    }

    /**
     * Each chair re-reads its PK button state after a vote result.
     */
    override fun handlePkVoteResult(bean: VoiceMessageBean?) {
        val seats = voiceMainViewUI?.getRoomChairS() ?: return
        for (i in 0 until seats.size()) {
            seats.valueAt(i).refreshPKBtn()
        }
    }

    /**
     * Stops any chair's singing state before a new song starts.
     */
    override fun handlePrepareSing(bean: VoiceMessageBean?) {
        val seats = voiceMainViewUI?.getRoomChairS() ?: return
        for (i in 0 until seats.size()) {
            seats.valueAt(i).stopSing()
        }
    }

    override fun handlePurchasedResult(messageBean: VoiceMessageBean) {
        if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message)
        }
    }

    override fun handleRefreshCakeStatus(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshFunctionBirthday()
    }

    /**
     * Plays a relationship effect between two seats when they are horizontal neighbours in a row
     * of four, or are seat 0 and the sweety seat. The sender must be seated. The effect runs from
     * the sender's point to the midpoint of the two seats, at the sender's height.
     */
    fun handleRelationshipEffects(from: Int, to: Int, giftId: String?) {
        try {
            // 相邻麦位，或0号位与甜蜜麦位之间，才显示关系特效
            val status = when {
                // Example: 1→2 gives 2 % 4 = 2, so it plays. 4→5 gives 5 % 4 = 1, so it does not,
                // because 5 starts a new row.
                from + 1 == to -> to % 4 != 1
                from - 1 == to -> to % 4 != 0
                from == to + 1 -> from % 4 != 1
                from == to - 1 -> from % 4 != 0
                else -> (VoiceRoomConfig.getSweety() && from == 0 && to == VoiceRoomConfig.getSweetySeat())
                        || (from == VoiceRoomConfig.getSweetySeat() && to == 0)
            } && PositionHelper.isUpSeatAll(from)

            if (status) {
                val fromPoint = getGiftPosition(from)
                val toPoint = getGiftPosition(to)

                // All points are calibrated against 1.4 times the master's head width; a missing
                // chair ends the method.
                val platform = ((voiceMainViewUI?.getRoomChair(0)?.getEmotionHeadWidth() ?: return) * 1.4F).toInt()
                val fromWidth = voiceMainViewUI?.getRoomChair(from)?.getEmotionHeadWidth() ?: return
                calibrationPoint(fromPoint, platform, fromWidth)
                val toWidth = voiceMainViewUI?.getRoomChair(to)?.getEmotionHeadWidth() ?: return
                calibrationPoint(toPoint, platform, toWidth)

                val point = PointF()
                if (fromPoint != null && toPoint != null) {
                    point.set((fromPoint.x + toPoint.x) / 2, fromPoint.y)
                }

                // Without a manifest entry for the gift id, no effect is shown.
                val manifest = EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(giftId)
                manifest?.let {
                    PLog.logInfo("handleRelationshipEffects", "handleServerActionCpAnimation DispatchCpSeatAnimEvent")
                    EffectsManager.DispatchRelationshipSeatAnimEvent(
                            mContext,
                            "GIFT_FROM_TYPE_GAME",
                            giftId,
                            it,
                            PointF(fromPoint!!.x, fromPoint.y),
                            PointF(point.x, point.y),
                            1,
                            1,
                            platform,
                            platform,
                            from, to)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the KTV mark and singing state on the chair of the user whose song was removed, if
     * that user is seated.
     */
    override fun handleRemoveSong(messageBean: VoiceMessageBean) {
        val user_id = messageBean.payload.optString("user_id")
        val userItem = VoiceRoomDataSourceManager.getInstance().findUserById(user_id)
        if (userItem == null || TextUtils.isEmpty(userItem.id)) return
        if (PositionHelper.isUpSeat(userItem.position)) {
            val chair = voiceMainViewUI?.getRoomChair(userItem.position)
            chair?.let {
                it.hideKTV()
                it.stopSing()
            }
        }
    }

    /**
     * Any open free-mode dialog is closed first. Only the requested user reacts: the master
     * accepts at once, and anyone else gets a dialog with the duration in seconds. Example: 30000
     * becomes 30. A failed request only shows the server message.
     */
    override fun handleRequestFreeMode(messageBean: VoiceMessageBean) {
        if (messageBean.isMessage) {
            if (freeStyleDialog != null && freeStyleDialog!!.isShowing) {
                freeStyleDialog?.dismiss()
            }
            freeStyleDialog = null

            val position = messageBean.payload.optInt("position")
            val freeModeDuration = (messageBean.payload.optInt("duration") / 1000)
            if (PositionHelper.isSelfPosition(position)) {
                if (PositionHelper.isMaster(position)) {
                    // 如果自己上麦 申请人就是房主 自动接受
                    VoiceSocketHelper.acceptFreeMode()
                    return
                }
                freeStyleDialog = VoiceFreeStyleDialog(mContext, freeModeDuration, position)
                freeStyleDialog?.show()
                return
            }
        } else {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showSafe(messageBean.message)
            }
        }
    }

    /**
     * The payload is parsed into a confirmation and shown through the activity's fragment manager.
     */
    override fun handleRequireNexus(bean: VoiceMessageBean?) {
        super.handleRequireNexus(bean)
        val confirmBean = GsonTurnToolKit.fromJsonOrFastjson(RelationshipConfirmBean::class.java, bean!!.payload.toString()) as RelationshipConfirmBean
        handleRequireNexus(confirmBean)
    }

    /**
     * Rebuilds the room after a reconnect. The chair count and locks come first, then the seated
     * members, the master UI, volume tracking and the game entry. Pet skins, dating state,
     * decoration, the wedding entry and the packet entry follow. The rewedding info is requested
     * when this room is configured for it.
     */
    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        val result = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult::class.java)
        if (result.room_info != null) {
            PLog.d(TAG, "restore: ${result.room_info}")
            restoreConfig()
            restoreMembers(result.room_info)
            voiceMainViewUI?.showMasterUI()
            initGmeVolumeTrack()
            // A null or different current room game state is passed on as null, which
            // refreshHigStatus treats as no game.
            refreshHigStatus(LogStringUtils.currentRoomGameState as? ClientActionRoomGameState)
            handlePetData()

            // Dating state is refreshed in the data source and restored in the dating view only
            // when the restore carries it.
            result.game?.blind_date?.let {
                VoiceRoomDataSourceManager.getInstance().refreshDating(result.game.blind_date)
                voiceRoomDating?.restoreState(result.game.blind_date)
            }
            voiceRoomDating?.updateNextVisibility()

            if (!VoiceRoomDataSourceManager.getInstance().decorate) {
                roomDecoration()
            }
            renewRoomWeddingConfig()
            updatePacketButtonStatus()
            voiceMainViewUI?.refreshFunctionGoldWedding()
        }
        val reweddingConfig = ReweddingConfigManager.getReweddingConfig()
        if (reweddingConfig?.config?.room_ids?.contains(VoiceRoomConfig.getRoomId()) == true) {
            VoiceSocketHelper.getReweddingInfo(VoiceRoomConfig.getRoomId())
        }
    }

    override fun handleRewedding(bean: VoiceMessageBean?) {
        val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionEvent::class.java, bean?.payload.toString()) as ServerActionEvent
        PLog.logInfo("handleRewedding", "action:${result.action}, data:${result.data}")
        when (result.action) {
            "info" -> {
                // "info" with status 1 opens the blessing page without a countdown.
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo::class.java, result.data.toString()) as ReweddingRoomInfo?
                if (dto != null && dto.status == 1) {
                    showWeddingBlessingPageFragmentDialog(dto, 0)
                }
            }
            "grab" -> {
                // A grab with code 1000 shows the money won; any other code shows 0 for the same
                // combo.
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingGrabInfo.ReweddingGrabPacketResult::class.java, result.data.toString()) as ReweddingGrabInfo.ReweddingGrabPacketResult?
                if (result.code == 1000) {
                    ReweddingGrabResultDialog(mContext, dto?.money ?: 0, dto!!.combo_id).show()
                } else {
                    ReweddingGrabResultDialog(mContext, 0, dto?.combo_id ?: "").show()
                }
            }
        }

        // Failures with a message are also toasted.
        if (result.code != 1000 && !TextUtils.isEmpty(result.message)) {
            ToastToolKit.showSafe(result.message)
        }
    }

    override fun handleReweddingRoom(bean: VoiceMessageBean?) {
        val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionEvent::class.java, bean?.payload.toString()) as ServerActionEvent
        PLog.logInfo("handleReweddingRoom", "action:${result.action}, data:${result.data}")
        when (result.action) {
            "update_emcee" -> {
                // Emcee updates go to seat type 1 and witness updates to 0 on the open blessing
                // page.
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo.ReweddingInfo::class.java, result.data.toString()) as ReweddingRoomInfo.ReweddingInfo?
                weddingBlessingPageFragmentDialog?.updateSeatInfo(dto!!, 1)
            }
            "update_witness" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo.ReweddingInfo::class.java, result.data.toString()) as ReweddingRoomInfo.ReweddingInfo?
                weddingBlessingPageFragmentDialog?.updateSeatInfo(dto!!, 0)
            }
            "update_info" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo::class.java, result.data.toString()) as ReweddingRoomInfo?
                val popularAdd = dto?.now_popular?.popular_sum_add
                // The popularity increase and the finished reward keys update the open page's
                // adapter and title, and the relive view shows the surprise.
                val doneKeys = dto?.revisit_info?.task_info?.is_send

                weddingBlessingPageFragmentDialog?.let {
                    it.rewardsAdapter?.let { adapter ->
                        adapter.doneKeys = doneKeys
                        adapter.notifyDataSetChanged()
                    }

                    it.rewardTitleView?.text = MessageUtils.getString(R.string.room_couples_currently_growing_popularity, popularAdd.toString())
                    it.roomInfo.now_popular?.popular_sum_add = popularAdd ?: 0
                }

                mReliveWeddingView?.setSurprised(dto)
            }
            "send_grab" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingGrabInfo::class.java, result.data.toString()) as ReweddingGrabInfo
                // One grab dialog opens per key in new_send.
                dto.new_send.forEach {
                    ReweddingGrabDialog(mContext, dto.combo_id, it.key).show()
                }
            }
            "start" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo::class.java, result.data.toString()) as ReweddingRoomInfo?

                val giftType = ReweddingConfigManager.getReweddingConfig()?.config?.combo?.get(dto?.combo_id)?.wedding_ring?.gift_type
                // The wedding ring animation plays with empty points, and then the blessing page
                // opens and minimizes after 6 s.
                EffectsManager.DispatchAnimEvent(mContext, "GIFT_FROM_TYPE_VOICE", giftType, PointF(), PointF(), -1, -1, -1, -1, -1, -1, "", "", "", "")

                showWeddingBlessingPageFragmentDialog(dto, 6000)
            }
            "end" -> {
                // The page is dismissed only while the activity is not finishing, and the relive
                // view is removed.
                if (activity?.isFinishing == false) {
                    weddingBlessingPageFragmentDialog?.dismissAllowingStateLoss()
                }

                mReliveWeddingView?.let {
                    it.visibility = View.GONE
                    contentView.removeView(mReliveWeddingView)
                    mReliveWeddingView = null
                }
            }
        }
    }

    /**
     * Not applied in spy rooms. A seated user with a label shows the label, and otherwise the
     * audio role. When the current user's audio_role becomes at least 1, the seat apply state is
     * reset. The dating "next" control and the online list refresh in every room.
     */
    override fun handleRoleUpdate(messageBean: VoiceMessageBean) {
        if (!VoiceRoomConfig.isSpyRoom()) {
            val roleUpdate = GsonParser.fromJson(ServerActionRoleUpdate::class.java, messageBean.payload.toString()) as ServerActionRoleUpdate
            val enterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserById(roleUpdate.user_id)
            if (enterRoomUserItem != null && !TextUtils.isEmpty(enterRoomUserItem.id)) {
                if (PositionHelper.isUpSeatAll(enterRoomUserItem.position)) {
                    if (TextUtils.isEmpty(enterRoomUserItem.label)) {
                        voiceMainViewUI?.getRoomChair(enterRoomUserItem.position)?.updateRole(enterRoomUserItem.audio_role)
                    } else {
                        voiceMainViewUI?.getRoomChair(enterRoomUserItem.position)?.updateLabel(enterRoomUserItem.label)
                    }
                }

                // the current user now holds an audio role
                if (CommonHelper.isCurrentUser(enterRoomUserItem.id) && roleUpdate.audio_role >= 1) {
                    RoomTempManager.postSeatApplyReset()
                }
            }
        }
        voiceRoomDating?.updateNextVisibility()

        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleRoomFalsePKRequest(bean: VoiceMessageBean?) {
        // Only code 1000 is parsed and passed on as a non-true PK request.
        if (bean?.code == 1000) {
            val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, bean.payload.toString()) as PKRoomApplyResult?
            handleRoomPKRequest(result, false)
        }
    }

    /**
     * Not applied in spy rooms. A seated user with a label shows it, and otherwise the audio role,
     * with 0 when the role is missing.
     */
    override fun handleRoomLabelUpdate(bean: VoiceMessageBean?) {
        val labelUpdate = GsonTurnToolKit.fromJsonOrFastjson(RoomLabel::class.java, bean!!.payload.toString()) as RoomLabel?
        if (labelUpdate != null && !VoiceRoomConfig.isSpyRoom()) {
            if (labelUpdate.uinfo?.id.isNullOrEmpty().not() && PositionHelper.isUpSeatAll(labelUpdate.uinfo!!.position)) {
                if (TextUtils.isEmpty(labelUpdate.uinfo?.label)) {
                    voiceMainViewUI?.getRoomChair(labelUpdate.uinfo!!.position)?.updateRole(labelUpdate.uinfo?.audio_role ?: 0)
                } else {
                    voiceMainViewUI?.getRoomChair(labelUpdate.uinfo!!.position)?.updateLabel(labelUpdate.uinfo?.label)
                }
            }
        }
    }

    fun handleRoomPKRequest(result: PKRoomApplyResult?, isTruePk: Boolean) {
        // Only the non-true PK request refreshes the whisper button.
        if (!isTruePk) {
            voiceMainViewUI?.refreshWhisperBtn()
        }
    }

    override fun handleRoomPKStart(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleRoomPKStop(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleRoomTruePKRequest(bean: VoiceMessageBean?) {
        val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, bean?.payload.toString()) as PKRoomApplyResult? ?: return
        handleRoomPKRequest(result, true)
    }

    /**
     * Shows the red-packet result with the room id, password and type.
     */
    override fun handleSendPacket(messageBean: VoiceMessageBean) {
        val returns = GsonParser.fromJson(RedPacketResult::class.java, messageBean.payload.toString()) as RedPacketResult?
        RedPacketServiceHelper.showRedPacketResult(mContext, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), returns)
    }

    /**
     * Plays the CP seat animation between exactly two peer seats, with both points calibrated
     * against 1.4 times the master's head width. Without a manifest entry, only a warning is
     * logged.
     */
    override fun handleServerActionCpAnimation(bean: VoiceMessageBean?) {
        val payload = bean?.payload
        val cpAnimation =
            GsonTurnToolKit.fromJsonOrFastjson(ServerActionCpAnimation::class.java, payload.toString()) as ServerActionCpAnimation?
        if (cpAnimation == null) return
        try {
            if (ToolKit.isCollectionEmpty(cpAnimation.peer_positions) || cpAnimation.peer_positions.size != 2) return
            val gift1Xy = getGiftPosition(cpAnimation.peer_positions[0] as Int)
            val gift2Xy = getGiftPosition(cpAnimation.peer_positions[1] as Int)
            val headWidth = voiceMainViewUI?.getRoomChair(0)?.emotionHeadWidth ?: return
            val gap = (headWidth * 1.4f).toInt()
            val firstHeadWidth = voiceMainViewUI?.getRoomChair(cpAnimation.peer_positions[0] as Int)?.emotionHeadWidth ?: return
            calibrationPoint(gift1Xy, gap, firstHeadWidth)
            val secondHeadWidth = voiceMainViewUI?.getRoomChair(cpAnimation.peer_positions[1] as Int)?.emotionHeadWidth ?: return
            calibrationPoint(gift2Xy, gap, secondHeadWidth)

            /* 找到CP座位动画
             * */
            val animation = EffectsMainFestManager.FindCpSeatAnimFromGiftManifest(cpAnimation.effect_type)

            if (animation != null) {
                PLog.logInfo("CpSeatAnimation", "handleServerActionCpAnimation DispatchCpSeatAnimEvent")
                EffectsManager.DispatchCpSeatAnimEvent(mContext, "GIFT_FROM_TYPE_GAME", cpAnimation.effect_type, animation, PointF(gift1Xy!!.x, gift1Xy.y), PointF(gift2Xy!!.x, gift2Xy.y), 1, 1, gap, gap, cpAnimation.peer_positions[0] as Int, cpAnimation.peer_positions[1] as Int)
            } else {
                PLog.logWarning("CpSeatAnimation", "handleServerActionCpAnimation RxToolKit.Emit")
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun handleServerEvent(event: VoiceMessageBean) {
        PLog.logDebug(TAG, "event:" + event.type)
        handleMessageEvent(event)
    }

    override fun handleServerResponseEvent(bean: VoiceMessageBean?) {
        handleResponseEvent(bean)
    }

    /**
     * Shows a small-game emotion on a chair. For codes 1020 and 1039, only the server message is
     * toasted. In an active dating room, seats other than 0 use the dating head point raised by 35
     * dp and the head decor view's size.
     */
    override fun handleSmallGame(messageBean: VoiceMessageBean) {
        val bean = GsonParser.fromJson(ServerActionShowGameEmotion::class.java, messageBean.payload.toString()) as ServerActionShowGameEmotion?
        if (bean == null || bean.data == null) {
            return
        }
        val code = bean.data.code
        val msg = bean.data.msg
        if (code == 1020) {
            ToastToolKit.showSafe(msg)
            return
        }
        if (code == 1039) {
            ToastToolKit.showSafe(msg)
            return
        }
        val roomChair = voiceMainViewUI?.getRoomChair(bean.position)

        //头像座标
        var datingPoint: PointF? = null

        //表情
        var decor: View? = null
        if (VoiceRoomConfig.getDating() && null != voiceRoomDating) {

            //位置为公屏（0）时不使用约会头像坐标
            datingPoint = if ((null != voiceRoomDating && voiceRoomDating!!.datingActive && bean.position != 0)) {
                voiceRoomDating?.getHeadPosition(bean.position)?.also {
                    it.y -= ScreenUtils.dpToPx(35f).toFloat()
                }
            } else {
                null
            }

            //表情
            decor = voiceRoomDating?.getHeadDecorView(bean.position)
        }

        val memberEffect = RoomEffectEvent.RoomMemberEffect()
        memberEffect.eventType = "small_game"
        memberEffect.type = bean.mark
        memberEffect.position = bean.position

        if (datingPoint != null) {
            memberEffect.point = datingPoint
        } else {
            memberEffect.point = roomChair?.emotionHeadPositionOnScreen
        }

        if (decor != null) {
            memberEffect.width = decor.width
            memberEffect.height = decor.height
        } else {
            memberEffect.width = roomChair?.emotionHeadWidth ?: 0
            memberEffect.height = roomChair?.emotionHeadHeight ?: 0
        }
        //防止数据解析即失败
        try {
            // Fields are set one by one. If parsing res fails, the repeat, sound and stay values
            // set before it are kept, and the effect is still posted.
            val data = bean.data
            val repeatTime = data.repeat_time
            memberEffect.repeatTime = if (repeatTime <= 0) 1 else repeatTime
            memberEffect.backgroundMusic = data.sound
            // Stay time times 1000. Example: 2 gives 2000.
            memberEffect.lastFrameDuration = (data.stay_time * 1000).toLong()
            if (!TextUtils.isEmpty(data.res)) {
                val res = bean.data.res
                memberEffect.lastFrame = Integer.parseInt(res)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.logWarning(TAG, "error occur when handle small game in voice room")
        }

        // Only the current user's own game effect is also recorded.
        if (PositionHelper.isSelfPosition(memberEffect.position)) {
            RxToolKit.post(RoomGameEffectsRecordEvent(memberEffect.type, memberEffect.repeatTime, memberEffect.lastFrameDuration))
        }
        RxToolKit.post(memberEffect)
    }

    override fun handleSpeak(messageBean: VoiceMessageBean) {
        // When GME draws the mic, only the speaking UI is shown and the volume callback drives the
        // animation. Otherwise the chair runs its full speak state.
        val position = messageBean.payload.optInt("position")

        //gme绘制麦位时只刷新说话UI
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
            PLog.logWarning(TAG, "handleSpeak,使用gme绘制")
            if (PositionHelper.isUpSeatAll(position)) {
                val chair = voiceMainViewUI?.getRoomChair(position)
                chair?.speakUI()
            }
        } else {
            if (PositionHelper.isUpSeatAll(position)) {
                val chair = voiceMainViewUI?.getRoomChair(position)
                chair?.speak()
            }
        }
        if (VoiceRoomConfig.getDating() && voiceRoomDating != null) {
            // Every dating head-name view is told; only the one showing that seat should react.
            voiceRoomDating!!.headName0.startMicAnim(position)
            voiceRoomDating!!.headName1.startMicAnim(position)
            voiceRoomDating!!.headName2.startMicAnim(position)
            voiceRoomDating!!.headName3.startMicAnim(position)
            voiceRoomDating!!.headName4.startMicAnim(position)
        }

    }

    /**
     * Refreshes the global PK button, every chair's PK button and the whisper button.
     */
    override fun handleStartAnimPK(bean: VoiceMessageBean?) {

        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.refreshPKBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleStartPK(bean: VoiceMessageBean?) {

        // Same refresh as the animated PK start.
        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.refreshPKBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()

    }

    /**
     * Stops GME volume tracking while someone sings. KTV and animation state are reset on every
     * chair, and the singer's chair, if seated, shows singing. handleStopSing restores the
     * tracking.
     */
    override fun handleStartSing(bean: VoiceMessageBean?) {
        var gmeEngineManager = GmeEngineManager.getGmeEngine()
        gmeEngineManager.removeVolumeChangeCallback(callback)
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)

                chair.hideKTV()
                chair.refreshAnimation()
            }
        }

        //谁在唱歌标识
        try {
            val userId = MusicCompanyConfig.singerId
            val userItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
            if (userItem != null && !TextUtils.isEmpty(userItem.id)) {
                if (PositionHelper.isUpSeat(userItem.position)) {
                    val chair = voiceMainViewUI?.getRoomChair(userItem.position)
                    chair?.sing()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun handleStateChanged(value: VoiceMessageBean) {
        // The lock list from the new state is reused through handleLocked, so every chair is
        // unlocked and the listed seats are locked again.
        val changeStateBean = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStateChanged::class.java, value.payload.toString()) as ServerActionStateChanged?
                ?: return
        val lockBean = ServerActionLock()
        lockBean.locked_positions = changeStateBean.locked_positions
        handleLocked(lockBean)
    }

    /**
     * Refreshes the PK button, hides every chair's vote button and refreshes the whisper button.
     */
    override fun handleStopAnimPK(bean: VoiceMessageBean?) {

        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.hidePKVoteBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()

    }

    /**
     * Same refresh as the animated PK stop.
     */
    override fun handleStopPK(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.hidePKVoteBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()
    }

    /**
     * Clears KTV and singing from every chair, then turns volume tracking back on if GME draws the
     * mic.
     */
    override fun handleStopSing(bean: VoiceMessageBean?) {
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.hideKTV()
                chair.stopSing()
            }
        }
        initGmeVolumeTrack()
    }

    /**
     * "toast" shows the content. "dialog" shows it for the payload's duration. "text" and unknown
     * types show nothing. The type is kept in the field.
     */
    override fun handleSystemMsg(messageBean: VoiceMessageBean) {
        if (messageBean.payload.has("type")) {
            type = messageBean.payload.optString("type")
            if (!TextUtils.isEmpty(type)) {
                when (type) {

                    "text" -> {
                    }
                    "toast" -> ToastToolKit.showSafe(messageBean.payload.optString("content"))
                    "dialog" -> {
                        val dialogMsg = messageBean.payload.optString("content")
                        val time = RoomSocketEngineHelper.getOptDurTime(messageBean.payload)
                        msgDialog = VoiceSystemDialog(mContext, dialogMsg)
                        msgDialog?.showDialog(time)
                    }
                    else -> return
                }
            }
        }
    }

    /**
     * Stops the seat's speaking state and every dating head-name mic animation for that position.
     */
    override fun handleUnSpeak(messageBean: VoiceMessageBean) {
        val position = messageBean.payload.optInt("position")

        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.unSpeak()
        }
        if (VoiceRoomConfig.getDating() && voiceRoomDating != null) {
            if (voiceRoomDating == null) return
            voiceRoomDating!!.headName0.stopMicAnim(position)
            voiceRoomDating!!.headName1.stopMicAnim(position)
            voiceRoomDating!!.headName2.stopMicAnim(position)
            voiceRoomDating!!.headName3.stopMicAnim(position)
            voiceRoomDating!!.headName4.stopMicAnim(position)
        }

    }

    /**
     * A master change refreshes the dating "next" control and the mini-game entry for the current
     * game state.
     */
    override fun handleUpdateMaster(bean: VoiceMessageBean?) {
        voiceRoomDating?.updateNextVisibility()
        refreshHigStatus(VoiceRoomDataSourceManager.getInstance().roomGameState.value)
    }

    /**
     * Applies the user's new decorations and refreshes their chair.
     */
    override fun handleUpdateUserInfo(bean: VoiceMessageBean?) {
        val gson = GsonParser.getGson()
        val action = gson.fromJson<ServerActionUpdateUserInfo>(bean?.payload.toString(), ServerActionUpdateUserInfo::class.java)
        if (action != null) {
            applyUserDecorate(action.user)
            val chair = voiceMainViewUI?.getRoomChair(action.user.position)
            chair?.refresh(action.user)
        }
    }

    override fun handleUpdatePkRank(bean: VoiceMessageBean?) {

    }

    /**
     * Moves a known user: their old seat is cleared (code -101) and they are seated at
     * dest_position, whose leftover animations are dropped. Unknown users are ignored.
     */
    override fun handleUpSeat(messageBean: VoiceMessageBean) {
        val action = GsonParser.getGson().fromJson<ServerActionUpSeat>(messageBean.payload.toString(), ServerActionUpSeat::class.java)
        val user = VoiceRoomDataSourceManager.getInstance().findUserById(action.user_id)
                ?: return
        if (PositionHelper.isUpSeat(user.position)) {
            val chair = voiceMainViewUI?.getRoomChair(user.position)
            chair?.downSeat(-101)
        }
        val newPosition = messageBean.payload.optInt("dest_position")
        if (PositionHelper.isUpSeat(newPosition)) {
            val chair = voiceMainViewUI?.getRoomChair(newPosition)
            chair?.apply {
                upSeat(user)
                EffectsUtils.postRemainAnimationTaskRemove(newPosition)
            }
        }
        voiceMainViewUI?.showMasterUI()
        GeneralUtils.postOnLineUsersChange()
        updatePacketButtonStatus()
    }

    /**
     * "video", "ktv" and "disco_dancing" tear down the chairs, post the role, showcase,
     * conversation and square events, clear the playlist and refresh the music console.
     * "interactive_v1" does the same except clearing the playlist. Any other type switches the
     * dating layout, recalculates pet points after 2 s when needed, and refreshes the KTV, role
     * and label states.
     */
    override fun handleUpdateTitle(messageBean: VoiceMessageBean) {
        type = messageBean.payload.optString("type")
        if (TextUtils.equals("video", type) || TextUtils.equals("ktv", type) || TextUtils.equals("disco_dancing", type)) {
            destroyChairs()
            RxToolKit.post(VoiceEvent.AnonymousRolesChange())
            RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
            EventBus.getDefault().post(FinishConversationEvent())
            EventBus.getDefault().post(ActivityEvent.NoticeFinishSquareEvent())
            RxToolKit.post(FinishConversationEvent())
            MusicStock.clearPlayList()
            EventBus.getDefault().post(FMEvent.RefreshMusicConsole())
        } else if (TextUtils.equals("interactive_v1", type)) {
            destroyChairs()
            RxToolKit.post(VoiceEvent.AnonymousRolesChange())
            RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
            EventBus.getDefault().post(FinishConversationEvent())
            EventBus.getDefault().post(ActivityEvent.NoticeFinishSquareEvent())
            RxToolKit.post(FinishConversationEvent())
            EventBus.getDefault().post(FMEvent.RefreshMusicConsole())
        } else {
            voiceMainViewUI?.switchoverDating()
            if (VoiceRoomConfig.getDating() && voiceRoomDating == null) {
                voiceRoomDating = voiceMainViewUI?.let { VoiceRoomDating(it) }
            }
            if (VoiceRoomConfig.needDatingUI()) {
                mSafeHandler.postDelaySafely({
                    petHelper?.seatPoints?.clear()
                    setUpPetPointMap()
                }, 2000)
            }
            voiceMainViewUI?.showMasterUI()
            if (VoiceRoomConfig.needChangeUI()) {
                val chairs = voiceMainViewUI?.getRoomChairS()
                if (chairs != null) {
                    for (i in 0 until chairs.size()) {
                        val position = chairs.keyAt(i)
                        val roomChair = chairs.valueAt(i)
                        roomChair.hideKTV()
                        roomChair.stopSing()
                    }
                }
                mSafeHandler.postDelaySafely({
                    petHelper?.seatPoints?.clear()
                    setUpPetPointMap()
                }, 2000)
            }
            // In "undercover" rooms, vote buttons are hidden and every seated role reset to 0;
            // other rooms show each seated user's label or role.
            if (TextUtils.equals("undercover", type)) {
                hideAllPkVoteBtn()
                val users = VoiceRoomDataSourceManager.getInstance().onLineUsers
                users?.forEach { user ->
                    if (PositionHelper.isUpSeat(user.position)) {
                        val chair = voiceMainViewUI?.getRoomChair(user.position)
                        chair?.updateRole(0)
                    }
                }
            } else {
                val users = VoiceRoomDataSourceManager.getInstance().onLineUsers
                users?.forEach { user ->
                    if (PositionHelper.isUpSeat(user.position)) {
                        if (!TextUtils.isEmpty(user.label)) {
                            voiceMainViewUI?.getRoomChair(user.position)?.updateLabel(user.label)
                        } else {
                            voiceMainViewUI?.getRoomChair(user.position)?.updateRole(user.audio_role)
                        }
                    }
                }
            }
            voiceMainViewUI?.refreshWhisperBtn()
            renewRoomWeddingConfig()
        }
    }

    override fun handleUpdateConfig(messageBean: VoiceMessageBean) {
        val config = GsonParser.getGson().fromJson(messageBean.payload.toString(), ServerActionUpdateConfig::class.java)
        // seats are re-synced below only when the chair count changed
        val updater = mChairCount == (config.config.active_count - 1)
        // Example: a stored 8 with active_count 9 means no change, so seats are not re-synced.
        // active_count 13 stores 12 and re-seats every online user.
        mChairCount = config.config.active_count - 1
        updateChairNumber()
        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.refreshWhisperBtn()
        voiceMainViewUI?.refreshFunctionKTV()
        voiceMainViewUI?.refreshFunctionTheme()
        voiceMainViewUI?.refreshFunctionRank()
        voiceMainViewUI?.updateMessageDisplay()
        voiceMainViewUI?.refreshMusicConsole()
        voiceMainViewUI?.refreshRoomDecorate()
        voiceMainViewUI?.refreshFunctionVideo()
        voiceMainViewUI?.refreshFunctionLive()
        voiceMainViewUI?.refreshFunctionBirthday()
        voiceMainViewUI?.refreshFunctionGoldWedding()
        refreshHigStatus(VoiceRoomDataSourceManager.getInstance().roomGameState.value)
        if (!updater) {
            // Seated users are placed on their chairs. For the others, any chair at their position
            // is cleared (code -101) and the online list is told.
            VoiceRoomDataSourceManager.getInstance().onLineUsers?.forEach { user ->
                if (PositionHelper.isUpSeat(user.position)) {
                    voiceMainViewUI?.getRoomChair(user.position)?.upSeat(user)
                } else {
                    voiceMainViewUI?.getRoomChair(user.position)?.apply {
                        downSeat(-101)
                        EffectsUtils.postRemainAnimationTaskRemove(user.position)
                        RxToolKit.post(VoiceEvent.OnLineUsersChangeEvent())
                    }
                }
            }
            EventBus.getDefault().post(ActivityEvent.DrawerUnityUpdateUserEvent())
        }
        initGmeVolumeTrack()
        PLog.debug(TAG, "GameNew:updateConfig")
        needRefreshGameNew = true
        restoreGameNew()
        //刷新约会位
        voiceRoomDating?.updateNextVisibility()
    }

    override fun hideChatMessage(hide: Boolean) {
    }

    override fun hideGiftMessage(hide: Boolean) {
    }

    override fun hideJoinMessage(hide: Boolean) {
    }

    override fun initLikeCount(count: Int) {
    }

    /**
     * Seats the members from the enter result and shows the master UI.
     */
    override fun initMembers(enterRoomResult: EnterRoomResult.EnterRoomMessage) {
        voiceMainViewUI?.initMembers(enterRoomResult)
        voiceMainViewUI?.showMasterUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Image picker results are delivered only when the context is an Activity.
        if (mWrapImagePicker != null && mContext is Activity) {
            mWrapImagePicker!!.onActivityResult(mContext as Activity, requestCode, resultCode, data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(update: VoiceEvent.AudioConfigUpdate?) {
        updatePacketButtonStatus()
        voiceMainViewUI?.updateMerry(VoiceMainViewFunction(this, 1) as () -> Unit)
        voiceMainViewUI?.showMasterUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastBtnDecCount(count: RoomBroadCastEvent.DecCount?) {
        try {
            VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().userId).vipInfo.broadcast_count--
            refreshBroadCast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchLottery(event: ActivityEvent.LotteryLaunchEvent?) {
        if (mLotteryConfig.getConfig() != null) {
            LotteryActivity.start(mContext, VoiceRoomConfig.getRoomId(), mLotteryConfig.getConfig().url)
        }
        updateLotteryConfig()
    }

    fun getTag(): String {
        return TAG
    }

    /**
     * deal with red packet info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketNewEvent(event: RedpacketEvent.RedPacketNewEvent) {
        // Every red-packet drawer entry switches to mode 1 when a packet is available and to mode
        // 0 otherwise.
        for (action in mExpandViewData) {
            if (action is RedPacketAction) {
                if (event.status) {
                    action.setMode(1)
                } else {
                    action.setMode(0)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
        // The info dialog is shown on whichever of the two room activities the context is; for
        // other contexts it is built but not shown.
        RedPacketServiceHelper.showRedPacketError(event.id)
        RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager())
        val dialogFragment: DialogFragment? = RedPacketServiceHelper.showRedPacketInfo(this.mContext, event.id, event.cover_type, VoiceMainViewAction(this, 2))
        if (dialogFragment != null) {
            if (mContext is VoiceRoomActivity) {
                dialogFragment.show((mContext as VoiceRoomActivity).supportFragmentManager, "red_packet_info")
            }
        }
        if (dialogFragment != null) {
            if (mContext is VoiceSlideActivity) {
                dialogFragment.show((mContext as VoiceSlideActivity).supportFragmentManager, "red_packet_info")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.RefreshMusicConsole) {
        voiceMainViewUI?.refreshMusicConsole()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastUpdateCount(event: RoomBroadCastEvent.Update) {
        try {
            VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().userId).vipInfo.broadcast_count = event.value
            refreshBroadCast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastBtnShow(show: RoomBroadCastEvent.Show?) {
        FunctionBoxManager.setBroadcastStatus(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastBtnDismiss(dismiss: RoomBroadCastEvent.Dismiss?) {
        FunctionBoxManager.setBroadcastStatus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRenewRoomWeddingConfig(config: RoomBroadCastEvent.onRenewRoomWeddingConfig?) {
        renewRoomWeddingConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawViewProgressUpdate(event: ActivityEvent.DrawerViewProgressUpdateEvent) {
        voiceMainViewUI?.getDrawerView()?.updateProgress(event.type, event.progress)
    }

    // ── Debug-only perf actions ────────────────
    // decor_mic / decor_head / decor_owner take the animated items of the cached
    // manifests sorted in descending order, hand their decor types round-robin to
    // the room chairs and set the box on each chair's ivSpeak / ivHead
    // (decor_owner: only the chair at position 0).

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPerfDebug(event: VoicePerfDebugEvent) {
        // Debug actions: "couple" and "relation" play relationship effects between seats 1 and 2,
        // and "gift" sends a debug gift to seat 1. "enter" and "welcome" post effects keyed by the
        // hash of the room id. The decor actions dress the chairs. Any failure is logged and
        // ignored.
        try {
            when (event.label) {

                "couple" -> {
                    handleRelationshipEffects(1, 2, "couple")
                }

                "relation" -> {
                    handleRelationshipEffects(1, 2, "friend")
                }

                "gift" -> {
                    sendGift(buildPerfDebugGift(1), "com")
                }

                "enter" -> EventBus.getDefault().post(EnterEffectBean(VoiceRoomConfig.getRoomId().hashCode(), PERF_DEMO_DECOR, "debug_enter", "", "debug_enter_id"))

                "welcome" -> EventBus.getDefault().post(RoomWelcomeInfo(PERF_DEMO_DECOR, "debug_welcome", "", "welcome", EnterEffectBean(VoiceRoomConfig.getRoomId().hashCode(), PERF_DEMO_DECOR, "debug_welcome", "", "debug_welcome_id")))

                "decor_mic" -> {
                    val micEffects = EffectsMainFestManager.aManager.getMicDecorManiFest()?.mic_effects
                    if (micEffects.isNullOrEmpty()) {
                        PLog.logInfo(TAG, "DECOR_MIC: mic decor manifest is empty")
                    } else {
                        // Keeps entries with repeat frames, sorts by rank from high to low, keeps
                        // the first per type and drops null types. Example: ranks 9(a), 7(b), 5(a)
                        // give [a, b].
                        val filterMicManifest = micEffects.filter { it.animate?.repeatFrames != null }.sortedByDescending { it.rank }.distinctBy { it.mic_effect_type }.mapNotNull { it.mic_effect_type }
                        if (filterMicManifest.isEmpty()) {
                            PLog.logInfo(TAG, "DECOR_MIC: no valid mic decor type")
                        } else {
                            val seatingChairs = voiceMainViewUI?.getRoomChairS()
                            if (seatingChairs == null || seatingChairs.size() == 0) {
                                PLog.logInfo(TAG, "DECOR_MIC: no chairs")
                            } else {
                                var applied = 0
                                for (i in 0 until seatingChairs.size()) {
                                    val chair = seatingChairs.valueAt(i)
                                    // Types are handed out round-robin. Example: 3 types over 8
                                    // chairs give a, b, c, a, b, c, a, b.
                                    var mine = filterMicManifest[applied % filterMicManifest.size]
                                    var micBox = MicBox().apply { decor_type = mine }; applied++
                                    PLog.logInfo(TAG, "DECOR_MIC TYPE: ${mine}")
                                    if (chair != null) {
                                        chair.chairNewUI?.ivSpeak?.loadMic(micBox)
                                    }
                                    if (chair != null) {
                                        chair.chairNewUI?.ivSpeak?.startAnim()
                                    }
                                }

                                PLog.logInfo(TAG, "DECOR_MIC: applied $applied chairs with top ${filterMicManifest.size} mic decor types")
                            }
                        }
                    }
                }

                "decor_head" -> {
                    val avatarBoxs = EffectsMainFestManager.aManager.getHeadDecorManiFest()?.avatar_boxs
                    if (avatarBoxs.isNullOrEmpty()) {
                        PLog.logInfo(TAG, "DECOR_HEAD: head decor manifest is empty")
                    } else {
                        val filterHeadManifest = avatarBoxs.filter { it.animate?.repeatFrames != null }.sortedByDescending { it.rank }.distinctBy { it.avatar_box_type }.mapNotNull { it.avatar_box_type }
                        if (filterHeadManifest.isEmpty()) {
                            PLog.logInfo(TAG, "DECOR_HEAD: no valid head decor type")
                        } else {
                            val seatingChairs = voiceMainViewUI?.getRoomChairS()
                            if (seatingChairs == null || seatingChairs.size() == 0) {
                                PLog.logInfo(TAG, "DECOR_HEAD: no chairs")
                            } else {
                                var applied = 0
                                for (i in 0 until seatingChairs.size()) {
                                    val chair = seatingChairs.valueAt(i)
                                    val mine = filterHeadManifest[applied % filterHeadManifest.size]
                                    val headBox = AvatarBox().apply { avatar_box_type = mine }; applied++
                                    PLog.logInfo(TAG, "DECOR_HEAD TYPE: ${mine}")
                                    if (chair != null) {
                                        chair.chairNewUI?.ivHead?.setHeadDecorate(headBox)

                                    }
                                }

                                PLog.logInfo(TAG, "DECOR_HEAD: applied $applied chairs with top ${filterHeadManifest.size} head decor types")
                            }
                        }
                    }
                }

                "decor_owner" -> {
                    val ownerEffects = EffectsMainFestManager.aManager.getRoomHeadDecorManiFest()?.owner_effects
                    if (ownerEffects.isNullOrEmpty()) {
                        PLog.logInfo(TAG, "DECOR_OWNER: room head decor manifest is empty")
                    } else {
                        // Only the highest-ranked animated owner effect is used.
                        val owner = ownerEffects.filter { it.animate?.repeatFrames != null }.sortedByDescending { it.rank }.firstOrNull()?.owner_effect_type
                        if (owner.isNullOrEmpty()) {
                            PLog.logInfo(TAG, "DECOR_OWNER: no valid owner decor type")
                        } else {
                            // The room owner is always at position 0 (PositionHelper.isMaster).
                            val chair = voiceMainViewUI?.getRoomChair(0)
                            if (chair == null) {
                                PLog.logInfo(TAG, "DECOR_OWNER: no chair at master position 0")
                            } else {
                                val ownerBox = OwnerBox().apply { decor_type = owner }
                                PLog.logInfo(TAG, "DECOR_OWNER TYPE: ${owner}")
                                chair.chairNewUI?.ivHead?.setRoomHeadDecorate(ownerBox, PositionHelper.isMaster(0))
                                PLog.logInfo(TAG, "DECOR_OWNER: applied to chair(0), type=$owner")
                            }
                        }
                    }
                }

                else -> PLog.logInfo(TAG, "onPerfDebug unknown action: ${event.label}")
            }
        } catch (t: Throwable) {
            PLog.logException(TAG, "onPerfDebug error", t)
        }
    }

    override fun onReEnter() {

    }

    override fun onPause(owner: LifecycleOwner) {
        // Marks the view paused so game replays wait, and pauses the pet controller and the WebGL
        // pet. Failures are logged.
        try {
            PLog.debug(TAG, "GameNew:onFragmentPause")
            isPause = true
            voiceMainViewUI?.onResume()
            petHelper?.positionController?.onPause()
            petWebGLView?.setActivityVisible(false)
        } catch (t: Throwable) {
            LogStringUtils.debugLogThrowable("onFragmentPause failed: ", TAG, t)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Clears the pause, replays game effects left pending while paused, and resumes the pets.
        try {
            PLog.debug(TAG, "GameNew:onFragmentResume")
            isPause = false
            if (needRefreshGameNew) {
                restoreGameNew()
            }
            petHelper?.positionController?.onResume()
            petWebGLView?.setActivityVisible(true)
        } catch (t: Throwable) {
            LogStringUtils.debugLogThrowable("onFragmentResume failed: ", TAG, t)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpLoadEvent(event: MusicEvent.MusicUpLoadEvent?) {
        PLog.d(TAG, "onUpLoadEvent: $event")
        // The retry button is hidden for every event, even a null one, before anything else is
        // checked; only an upload failure turns it back on.
        voiceMainViewUI?.retry(false)
        if (event == null) return
        val entity = event.entity ?: return
        when (entity.state) {
            MusicState.stateUploadFinish -> {
                // A finished upload updates the status and pending state. When the event's
                // position is -2, a system message is also added.
                voiceMainViewUI?.updateState(MessageUtils.getString(R.string.str_music_upload_success))
                voiceMainViewUI?.refreshUploadUI(MusicUploadManager.getInstance().hasPendingUploads())
                if (event.position == -2) {
                    VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_music_has_public_to_self)))
                }
            }
            MusicState.stateUploadFailed -> {
                voiceMainViewUI?.retry(true)
                voiceMainViewUI?.updateState(MessageUtils.getString(R.string.str_music_upload_failure))
            }
            MusicState.stateUploadIng -> {
                voiceMainViewUI?.updateProgress(entity.progress)
            }
            MusicState.stateUploadWait -> {
                voiceMainViewUI?.refreshUploadUI(true)
            }
            MusicState.stateUploadSaved -> {
                VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_music_has_save_to_local)))
            }
        }
    }

    /**
     * Any Updatable change redraws the whole drawer.
     */
    override fun onUpdate(i: Int) {
        voiceMainViewUI?.getDrawerView()?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFuckPK(event: PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent?) {
        voiceMainViewUI?.refreshWhisperBtn()
    }

    fun setPetPositionA(positionAY: Float) {
        // Used by setUpPetPointMap for the normal-room pet points.
        this.positionAY = positionAY
    }

    fun setRequireTime() {
        // With runResetRequire this forms a loop: each run checks relationships and posts the next
        // run 1 s later, until destroy removes it.
        safeHandler.postDelaySafely(resetRequireRunnable, 1000L)
    }

    fun setThumbPosition(thumbPosition: PointF) {
        // shift the point left by 30dp and down by 30dp plus the status bar
        thumbPosition.x -= ScreenUtils.dip2px(30f).toFloat()
        thumbPosition.y += (ScreenUtils.getStatusBarHeight(mParentView.context) + ScreenUtils.dip2px(30f)).toFloat()
        this.thumbPosition = thumbPosition
        petHelper?.seatPoints?.put(103, thumbPosition)
        petHelper?.let { helper ->
            helper.positionController?.pointMap = helper.seatPoints
        }
    }

    override fun updateAudioEngineState(enabled: Boolean) {
        voiceMainViewUI?.refreshDebugUI(enabled)
    }

    override fun updateSocketState(connected: Boolean) {

    }

    override fun updateMasterUI() {
        voiceMainViewUI?.showMasterUI()
    }

    fun onResume() {
        voiceMainViewUI?.onResume()
    }

    /**
     * With a WebGL pet, the praise animation plays and the thumb is counted at once. The liker's
     * name comes from uinfo as an object, or from the first element when uinfo is an array.
     * Without a position controller, the call retries every 2 s with no limit. Otherwise the like
     * is queued and a thumb attempted.
     */
    private fun handlePetLikeRoom(message: JSONObject?, msgId: Long) {
        if (petWebGLView?.isNewPet() == true) {
            EventBus.getDefault().post(PetConstant.PetAnimEvent("praise", ""))
            var userName = ""
            if (message != null && message.has("uinfo")) {
                val jsonObject = message.get("uinfo")
                val obj: JSONObject = when (jsonObject) {
                    is JSONObject -> {
                        jsonObject
                    }
                    is JSONArray -> if (jsonObject.length() > 0) {
                        jsonObject.getJSONObject(0)
                    } else {
                        JSONObject()
                    }
                    else -> JSONObject()
                }
                if (obj.has("name")) {
                    userName = obj.getString("name")
                }
            }
            var name = ""
            VoiceRoomDataSourceManager.getInstance().getPetInfo()?.profile?.name?.let {
                name = it
            }
            doThumbByPet(userName, name)
        } else {
            if (petHelper?.positionController == null) {
                mSafeHandler.postDelaySafely({
                    handlePetLikeRoom(message, msgId)
                }, 2000L)
            } else {
                VoiceRoomDataSourceManager.getInstance().likeRoomCache.add(message)
                petHelper?.positionController?.tryToThumb()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        if (!event.isIstwo) {
            adapter?.smoothMoveToPosition(event.msgPosition)
        }
    }

    fun handleLocked(result: ServerActionLock) {
        // Every chair is unlocked first, so seats missing from the new list end up unlocked.
        voiceMainViewUI?.getRoomChairS()?.let {
            for (i in 0 until it.size()) {
                val index = it.keyAt(i)
                val chair = it.valueAt(i)
                chair.unLockSeat()
            }
        }

        result.locked_positions.forEach {
            if (PositionHelper.isUpSeatAll(it)) {
                voiceMainViewUI?.getRoomChair(it)?.lockSeat()
            }
        }
    }

    private fun handleRequireNexus(bean: RelationshipConfirmBean) {
        // The confirmation is shown through the activity's fragment manager.
        val manager = activity?.supportFragmentManager
        val service = RelationshipServiceHelper.getService()
        service?.showRelationshipConfirm(manager, bean)
    }

    /**
     * A null pet marks the next arrival as first, pauses the game when no pet remains, and runs
     * petLeave. A pet resumes gdx, rebuilds the pet points, removes the old role and adds the pet
     * to the WebGL view or to gdx. A master's pending pet-call requests are then cleared, and a
     * seated non-master gets a cancel event.
     */
    fun handlePetInfo(petInfo: PetInfoEntity?) {
        petWebGLView?.updatePetInfo(petInfo)
        if (petInfo == null) {
            petHelper?.isFirstEnter = true
            if (currentNoPet()) {
                VoiceRoomDataSourceManager.getInstance().getGdxController().gdxAttach?.pauseGame()
            }
            petLeave()
        } else {
            GdxAttachManager.attachMap
            GdxAttachManager.onAttachResume(VoiceRoomDataSourceManager.getInstance().getGdxController().gdxAttach)
            setUpPetPointMap()
            petHelper?.let {
                if (it.positionController != null) {
                    if (!TextUtils.isEmpty(it.positionController?.petId)) {
                        val petId = it.positionController?.petId ?: ""
                        it.dataHelper.getGdxController()?.removeRole(petId)
                    }
                }
            }
            if (petWebGLView?.isNewPet() == true) {
                petWebGLView?.addPet(petInfo.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                petHelper?.let {
                    // Counter time is expire_time minus server_time, with a missing server time
                    // counted as 0. Example: 900 and 300 give 600.
                    var time: Long = 0
                    petInfo?.export?.expire_time?.let { it1 ->
                        var srevT: Long = 0
                        petInfo?.export?.server_time?.let { value ->
                            srevT = value
                        }
                        time = it1 - srevT
                    }
                    it.startPetCounter(time.toInt())
                }
                petWebGLView?.addOnClickListener(ActionClickListener2(14, this, petInfo))
            } else {
                petHelper?.addPet(petInfo)
            }
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                RoomTempManager.clearPetCallApplies()
                RoomTempManager.dispatchStateUpdate()
            } else {
                if (PositionHelper.isUpSeat()) {
                    EventBus.getDefault().post(PetCallApplyEvent.PetCallApplyCancelResultEvent(mContext.getString(R.string.apply_already_cancel)))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPicEvent(event: ActivityEvent.SendPicEvent?) {
        if (mContext is Activity) {
            mWrapImagePicker?.startPick(mContext as Activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchLottery(event: ActivityEvent.DrawerLaunchEvent) {
        TransWebViewActivity.start(mContext, event.url + "?room_id=${VoiceRoomConfig.getRoomId()}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(err: ActivityEvent.ImageErr?) {
        mWrapImagePicker?.startUpLoad(
                VoiceRoomConfig.getRoomId(),
                err?.path,
                safeHandler,
                err?.selectImageKey ?: 0L
        )
    }

    override fun saveTitle(title: String?, type: String?) {
        this.type = type
        // In a KTV room, singing is stopped before the new title and type are sent.
        if (VoiceRoomConfig.isIsKTV()) {
            MusicSocketHelper.sendStopSing()
        }
        RoomSocketEngineHelper.sendUpdateTitle(title, type)
    }

    /**
     * Static bridges that helper classes call with the view instance, plus the fixed keys of the
     * pet point map.
     */
    companion object {
        /**
         * Opens the unity drawer entry by itself: posted 1 s after the drawer is rebuilt while the
         * room asks for it to open automatically (needOpenXiuxian), via unnamed.SwitchRunnable.
         */
        @JvmStatic
        fun handle(action: DrawerUnityAction) {
            action.performAction()
        }

        fun handlePetDataSkin(vmvn: VoiceMainViewNew2, entity: PetInfoEntity?) {
            vmvn.dealWithPetSkin(entity)
        }

        fun showPetInfoClick(vmvn: VoiceMainViewNew2, entity: PetInfoEntity, view: View) {
            vmvn.petHelper?.showPetInfo(entity)
        }

        private fun scrollToBottomClick(vmvn: VoiceMainViewNew2, view: View) {
            vmvn.adapter?.toBottom()
        }

        @JvmStatic
        fun initPetLeave(vmvn: VoiceMainViewNew2, value: PetLeaveEvent) {
            // A leaving pet that matches the room pet clears its id. One that matches the guest
            // pet is removed and the next guest prepared. The game pauses once no pet remains.
            val a = value.petId
            val s = if (vmvn.petHelper?.positionController == null) {
                ""
            } else {
                vmvn.petHelper?.positionController?.petId
            }
            if (TextUtils.equals(s, a)) {
                vmvn.petHelper?.positionController?.petId = ""
            }
            val s2 = if (vmvn.guestPetRoomHelper?.guestPet == null) {
                ""
            } else {
                vmvn.guestPetRoomHelper?.guestPet?.pet?._id ?: ""
            }
            if (TextUtils.equals(s2, a)) {
                vmvn.guestPetRoomHelper?.removeAndPrepareNextPet(s ?: "", a)
            }

            if (vmvn.currentNoPet()) {
                VoiceRoomDataSourceManager.getInstance().gdxController.gdxAttach?.pauseGame()
            }


        }

        /**
         * 把触摸事件交给手势检测，不消费事件
         */
        private fun initScrollListenerTouch(detector: GestureDetector, view: View, event: MotionEvent): Boolean {
            detector.onTouchEvent(event)
            return false
        }

        @JvmStatic
        fun onInitListenerView(vmvn: VoiceMainViewNew2, view: View) {
            scrollToBottomClick(vmvn, view)
        }

        /**
         * 重置判定查询的时间 (resetRequireRunnable, VoiceMainViewRunnable kind 1). Exceptions are
         * caught so a failed check does not propagate. If cycleJudgmentDressing throws,
         * setRequireTime is skipped as well.
         */
        @JvmStatic
        fun runResetRequire(vmvn: VoiceMainViewNew2) {
            try {
                vmvn.cycleJudgmentDressing()
                vmvn.setRequireTime()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The clear-message dialog's sure answer (CallbackDispatcher3 kind 5): only the master
         * sends the drop message for "all". Anyone else gets a toast and nothing is sent.
         */
        @JvmStatic
        fun sendDropMsgIfMaster() {
            if (PositionHelper.isMaster()) {
                RoomSocketEngineHelper.sendDropMsg("all")
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master))
            }
        }

        @JvmStatic
        fun onDebugShowEvent(vmvn: VoiceMainViewNew2, event: DebugEvent.DeveloperShowDebugEvent) {
            vmvn.onDebugShow(vmvn, event)
        }

        //RoomGameStateChanged
        @JvmStatic
        fun onRoomGameStateChanged(vmvn: VoiceMainViewNew2, roomGameState: ClientActionRoomGameState?) {
            vmvn.handlerRoomGameState(vmvn, roomGameState)
        }

        private fun runUnityAction(action: DrawerUnityAction) {
            action.performAction()
        }

        @JvmStatic
        fun invokeDrawerUnityAction(action: DrawerUnityAction) {
            runUnityAction(action)
        }

        @JvmStatic
        fun onRoomMsgClickEvent(event: VoiceEvent.VoiceRoomMsgClickEvent) {
            handleRoomMsgClick(event)
        }

        /** The friend request to a room user carries the user's seat position. */
        fun onRequestAddFriend(requestAddFriendEvent: ViewEvent.RequestAddFriendEvent) {
            val userId = requestAddFriendEvent.toUserId
            val position = VoiceRoomDataSourceManager.getInstance().findUserById(userId).position
            RoomSocketEngineHelper.sendRequestFriendInGame(userId, position)
        }

        @JvmStatic
        fun showWeddingBlessingPage(vmvn: VoiceMainViewNew2, info: ReweddingRoomInfo): Unit {
            return vmvn.newWeddingBlessingPageFragmentDialog(info)
        }

        //兼容不在麦上的id
        private fun handleRoomMsgClick(event: VoiceEvent.VoiceRoomMsgClickEvent) {
            PLog.logInfo("VoiceRoomMsgClickEvent", "VoiceMainView")
            // Empty and tourist ids are ignored. A master or admin clicking another user who is
            // not at seat 0 always posts -1 as the position. Every other click posts the user's
            // seat, or -1 when the user is not found.
            val userId = event.clickedUserId
            if (TextUtils.isEmpty(userId) || Utils.checkUserIdIsTourist(userId)) {
                return
            }
            val targetItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
                if (!PositionHelper.isSelf(userId) && (targetItem == null || targetItem.position != 0)) {

                    if (targetItem != null) {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                    } else {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                    }

                } else {
                    if (targetItem != null) {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, targetItem.position))
                    } else {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                    }
                    return
                }
            }else {
                if (targetItem != null) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, targetItem.position))
                } else {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userId, -1))
                }
            }
        }

        // 宠物位置表中的固定键
        private const val POINT_C = 101

        /**
         * Key of the B point, placed by setUpPetPointMap.
         */
        private const val POINT_B = 102

        /**
         * Key of the thumb point; setThumbPosition writes the same slot using the number 103.
         */
        private const val POINT_D = 103
    }
}
