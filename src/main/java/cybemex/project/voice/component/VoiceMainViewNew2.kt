package cybemex.project.voice.component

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

class VoiceMainViewNew2(private val mContext: Context,
                        private val activity: FragmentActivity?,
                        private val contentView: ViewGroup,
                        private val mParentView: View,
                        private val mViewContext: VoiceRoomViewContext?) : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    internal val TAG = "VoiceMainViewNew"

    private val mDialogManager: DialogManager = DialogManager()
    private var mPKSize: Int = 0
    private var needRefreshGameNew: Boolean = false
    private var mChairCount: Int = 0

    private var type: String? = null

    var mWrapImagePicker: WrapImagePicker? = null

    private val mSafeHandler: SafeCoroutineDispatcher = SafeCoroutineDispatcher()

    private var msgDialog: VoiceSystemDialog? = null
    private var freeStyleDialog: VoiceFreeStyleDialog? = null
    private var mPKLiveAction: PKLiveAction? = null
    internal val mExpandViewData: ArrayList<BoxAction> = ArrayList()

    private var isPetVoice: Int = 0
    private var isPause: Boolean = false

    private var coroutineScope: Job? = null

    private var mLotteryConfig: LotteryConfig = LotteryConfig()

    private var positionAY: Float = 0f

    /**
     *  music console
     */

    private var musicPlayContext: AnonyFMPatchContext? = null


    /**
     * dating二人行
     * */
    private var voiceRoomDating: VoiceRoomDating? = null

    private var mHigAction: HigAction =
            HigAction(R.drawable.ic_function_hig, R.string.room_mini_game, this).apply {
                this.context = mContext
                this.setSortNum(4)
            }

    private fun destroyDialog() {
        // Only dialogs still showing are dismissed; the references are kept.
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


    private var petHelper: PetRoomHelper? = null


    private fun getPetTargetPosition(id: String?): Int {
        val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
        val item = dataSourceManager.findUserById(id)
        if (item != null) {
            val position = item.position
            // Returns the seat position only for a user currently on a seat; unknown ids and users
            // off seat both give -1.
            return if (dataSourceManager.isUpSeat(item.position)) {
                position
            } else {
                -1
            }
        } else {
            return -1
        }
    }

    private fun doThumbByPet(roomId: String?, userId: String?) {
        try {
            // The like count is raised locally by one, starting from 0 when no like data exists;
            // any failure is logged and the thumb message is skipped.
            val data = VoiceRoomDataSourceManager.getInstance().roomLike.d()
            var like = 0L
            data?.likeCount?.let {
                like = it
            }
            like++
            VoiceRoomDataSourceManager.getInstance().roomLike.l(VoiceEvent.LikeConfig(like))
            VoiceRoomDataSourceManager.getInstance().addPetThumbMessage(roomId, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var petWebGLView: PetWebGLView? = null

    private fun currentNoPet(): Boolean {
        if (petHelper?.positionController != null) {
            if (!TextUtils.isEmpty(petHelper?.positionController?.petId)) {
                return false
            }
        }

        // True only when no positioned pet id is set, the pet cache is empty, there is no top
        // role, and no pet is being added.
        if (VoiceRoomDataSourceManager.getInstance().petCache.size == 0 && (VoiceRoomDataSourceManager.getInstance().gdxController == null || VoiceRoomDataSourceManager.getInstance().gdxController.topRole == null) && petHelper?.addingPet != true) {
            return true
        }
        return false
    }

    private fun getFromDataFromPet(gift: ServerActionChat.ServerActionChatGift?): RoomMember.RoomMemberData? {
        val pinfo = gift?.pinfo

        // Gifts without pet info produce no sender data.
        if (pinfo == null) {
            PLog.debug(TAG, "getFromDataFromPet: pet info is null")
            return null
        }
        return RoomMember.RoomMemberData.createPet(pinfo)
    }

    private fun getGiftPosition(position: Int): PointF? {
        // Dating rooms use the dating head position, except for position 0 or when it has none;
        // seated positions use the chair on screen, everything else the screen center.
        if (VoiceRoomConfig.getDating() && voiceRoomDating != null && voiceRoomDating?.getHeadPosition(position) != null && position != 0) {
            return voiceRoomDating?.getHeadPosition(position)
        } else {
            if (PositionHelper.isUpSeatAll(position)) {
                return voiceMainViewUI?.getRoomChair(position)?.getPositionOnScreen()
            } else {
                return ScreenUtils.getScreenCenter()
            }
        }
    }

    // Shifts the point back by half the size difference on both axes.
    private fun calibrationPoint(point: PointF?, outerSize: Int, innerSize: Int) {
        if (point != null) {
            // Infix shr binds looser than minus, so this is (outerSize - innerSize) shr 1; e.g.
            // outer 120, inner 80 gives an offset of 20, and a negative difference shifts the
            // point forward instead.
            val offset = (outerSize - innerSize shr 1).toFloat()
            point.set(point.x - offset, point.y - offset)
        }
    }

    private fun buildPerfDebugGift(targetPosition: Int): ServerActionChat.ServerActionChatGift {
        val gift = ServerActionChat.ServerActionChatGift()
        gift.type = "com"
        gift.name = "debug_gift"
        gift.gift_name = "debug_gift"
        gift.image = PERF_DEMO_DECOR
        gift.display_type = "com"
        // Falls back to 0 when the user id is not numeric or cannot be read.
        gift.from = try {
            GlobalUserState.getUserId().toIntOrNull() ?: 0
        } catch (e: Throwable) {
            0
        }
        // 0 when the target chair has no seated user or the id is not numeric.
        gift.to = voiceMainViewUI?.getRoomChair(targetPosition)?.upSeat?.id?.toIntOrNull() ?: 0
        return gift
    }

    private fun cycleJudgmentDressing() {
        val relationShipList = VoiceRoomDataSourceManager.getInstance().relationList
        val currentTimeMillis = System.currentTimeMillis() // 获取当前时间
        // Dating and wedding rooms never play relation effects here.
        if (VoiceRoomConfig.getDating() || VoiceRoomConfig.isWeddingRoom()) {

        } else {
            for (relationItem in relationShipList) {//使用for-in循环遍历
                // Whole seconds since the relation's time; effects fire only on calls landing in a
                // second that is a multiple of 15, e.g. anywhere from 30 000 to 30 999 ms later.
                val timeBase = (currentTimeMillis - relationItem.time) / 1000
                val residue = timeBase % 15L
                if (residue == 0L) {
                    handleRelationshipEffects(
                        VoiceRoomDataSourceManager.getInstance().findUserById(relationItem.user_ids[0]).position,
                        VoiceRoomDataSourceManager.getInstance().findUserById(relationItem.user_ids[1]).position,
                        relationItem.nexus_effect
                    )
                }
            }
        }
    }

    private fun dealWithPetSkin(petInfoEntity: PetInfoEntity?) {
        if (petInfoEntity?.skinMap != null) {
            // Existing skins for this pet are cancelled first, so keys absent from the new map do
            // not stay active.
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


    private val callback = object : GmeVolumeChangeCallback {

        override fun priority(): Int {
            return 1
        }

        override fun onGmeVolumeChange(bean: GmeVolumeChangedBean) {
            PLog.debug(TAG, "onGmeVolumeChange," + "使用gme绘制")
            try {
                for (item in VoiceRoomDataSourceManager.getInstance().onSeatUsers) {
                    val p = item.position
                    // A speaking user with zero volume keeps the speaking UI but stops animating;
                    // users not speaking have the speaking UI removed.
                    if (item.speaking) {
                        val chair = voiceMainViewUI?.getRoomChair(p)
                        if (chair != null) {
                            PLog.debug(TAG, "onGmeVolumeChange---volume:" + item.volume)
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

    private val mObserverAdapter = object : LightWeightDataSourceObserverAdapter() {
        // The position argument is ignored; the gift's own display type decides how it is shown.
        override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift, position: Long) {
            sendGift(gift, gift.display_type)
        }
    }

    private val VOICE_MSG_CLICK_DIALOG = "VOICE_MSG_CLICK_DIALOG"

    private val KTV_ICON = "https://images.example/hig_game/roomktv/hig_ktv.png"

    /*------------------------HandleAction-----------------------*/

    private fun handleFreeStyle(targetPosition: Int, operator: String?) {

        if (PositionHelper.isUpSeatAll(targetPosition)) {
            voiceMainViewUI?.getRoomChair(targetPosition)?.apply {
                this.openFreeStyle()
                this.banState(operator)
            }
        }
    }

    private fun handleBanMic(targetPosition: Int, operator: String?) {
        if (PositionHelper.isUpSeatAll(targetPosition)) {
            voiceMainViewUI?.getRoomChair(targetPosition)?.apply {
                this.banMic()
                this.banState(operator)
            }
        }
    }

    /*-------------------------观察者-----------------------*/
    private val mRoomMasterObserver: Observer<EnterRoomResult.EnterRoomUserItem> = VoiceMainViewObserver(this, 0)

    private val mSidebarButtonListe: Observer<List<VoiceTopicManager.Params.SidebarButton>> = VoiceMainViewObserver(this, 1)

    private val mRoomGameStateObserver: Observer<ClientActionRoomGameState> = VoiceMainViewObserver(this, 2)

    private val resetRequireRunnable: Runnable = VoiceMainViewRunnable(this, 1)

    var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    var adapter: VoiceMessageAdapter? = null

    private var mReliveWeddingView: ReliveWeddingView? = null
    var weddingBlessingPageFragmentDialog: WeddingBlessingPageFragmentDialog? = null


    private val preHandler: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun destroy() {
        }

        override fun handlePreDownSeat(targetPosition: Int) {
            // Only seats passing isUpSeat are cleared, and any remaining animation task queued for
            // that seat is removed too.
            if (PositionHelper.isUpSeat(targetPosition)) {
                voiceMainViewUI?.getRoomChair(targetPosition)?.apply {
                    this.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(targetPosition)
                }
            }
        }
    }

    init {
        // Order matters: the music console must exist before the UI is built, since its context is
        // passed in, and the dating helper needs the UI created just above.
        safeHandler.resume()
        initMusicConsole()
        voiceMainViewUI = VoiceMainViewUIAddChair(contentView, musicPlayContext)

        mChairCount = VoiceRoomConfig.getMaxChairNumber()

        mWrapImagePicker = WrapImagePicker()
        mWrapImagePicker?.initImageFreelyConfig()
        // Upload results are delivered back through this component.
        mWrapImagePicker?.bindMessageCallBack(UploadMessageCallback(this))

        if (VoiceRoomConfig.getDating()) {
            voiceRoomDating = VoiceRoomDating(voiceMainViewUI!!)
        }

        initOld()
    }

    /**
     * Declared after the init block, so it is assigned only once init has finished; code run from
     * init sees it unset.
     */
    private var thumbPosition: PointF = PointF()

    /**
     * Like thumbPosition, this is initialized after the init block has run.
     */
    private val PERF_DEMO_DECOR = "https://images.example/hig_game/roomktv/hig_ktv.png"

}
