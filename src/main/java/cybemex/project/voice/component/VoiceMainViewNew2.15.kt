package cybemex.project.voice.component

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.PetConstant
import kotlinx.coroutines.Job
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.roompk.event.PKRoomEvent
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ActionClickListener2

class VoiceMainViewNew2 : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    private lateinit var mParentView: View
    private lateinit var mContext: Context
    private var activity: FragmentActivity? = null
    /**
     * TAG must be set before any subscribed event arrives, because onUpLoadEvent logs with it
     * first.
     */
    internal lateinit var TAG: String

    private lateinit var thumbPosition: PointF

    internal var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    internal var adapter: VoiceMessageAdapter? = null
    internal var mWrapImagePicker: WrapImagePicker? = null
    internal var petHelper: PetRoomHelper? = null
    var coroutineScope: Job? = null
    private lateinit var resetRequireRunnable: Runnable
    private var positionAY: Float = 0f
    private var petWebGLView: PetWebGLView? = null
    private lateinit var mSafeHandler: SafeCoroutineDispatcher
    private var type: String? = null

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
        // checked; only UPLOAD_FAILURE turns it back on.
        voiceMainViewUI?.retry(false)
        if (event == null) return
        val entity = event.entity ?: return
        when (entity.state) {
            MusicState.UPLOAD_SUCCESS -> {
                voiceMainViewUI?.updateState(MessageUtils.getString(R.string.str_music_upload_success))
                voiceMainViewUI?.refreshUploadUI(MusicUploadManager.getInstance().isUploading())
                // Only an event with position -2 adds a system message to the room; other
                // positions only refresh the upload UI.
                if (event.position == -2) {
                    VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_music_has_public_to_self)))
                }
            }
            MusicState.UPLOAD_FAILURE -> {
                voiceMainViewUI?.retry(true)
                voiceMainViewUI?.updateState(MessageUtils.getString(R.string.str_music_upload_failure))
            }
            MusicState.UPLOADING -> {
                voiceMainViewUI?.updateProgress(entity.progress)
            }
            MusicState.UPLOAD_START -> {
                voiceMainViewUI?.refreshUploadUI(true)
            }
            MusicState.SAVED_TO_LOCAL -> {
                VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_music_has_save_to_local)))
            }
        }
    }

    /**
     * The argument is not used; any update refreshes the drawer list.
     */
    override fun onUpdate(i: Int) {
        voiceMainViewUI?.drawerView?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFuckPK(event: PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent?) {
        voiceMainViewUI?.refreshWhisperBtn()
    }

    fun setPetPositionA(positionAY: Float) {
        this.positionAY = positionAY
    }

    fun setRequireTime() {
        // resetRequireRunnable must already be initialised; it runs 1000 ms after this call.
        safeHandler.postDelaySafely(resetRequireRunnable, 1000L)
    }

    fun setThumbPosition(thumbPosition: PointF) {
        // shift the point left by 30dp and down by 30dp plus the status bar
        thumbPosition.x -= ScreenUtils.dip2px(30f).toFloat()
        thumbPosition.y += (ScreenUtils.getStatusBarHeight(mParentView.context) + ScreenUtils.dip2px(30f)).toFloat()
        this.thumbPosition = thumbPosition
        petHelper?.pointMap?.put(103, thumbPosition)
        petHelper?.let { helper ->
            helper.pointMap?.let {
                helper.pointMap = it
                helper.positionController?.setPointMap(it)
            }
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


    private fun handlePetLikeRoom(message: JSONObject?, msgId: Long) {
        if (petWebGLView?.isNewPet() == true) {
            EventBus.getDefault().f(PetConstant.PetAnimEvent("praise", ""))
            var userName = ""
            // "uinfo" may be an object or an array. An array uses its first element. An empty
            // array or any other type gives an empty object, so userName stays "".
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
            // Until positionController is set, this re-runs itself every 2 s with the same message
            // and msgId.
            if (petHelper?.positionController == null) {
                mSafeHandler.postDelaySafely({
                    handlePetLikeRoom(message, msgId)
                }, 2000L)
            } else {
                // The message is added to likeRoomCache before tryToThumb runs, so the cache
                // already holds it at that point.
                VoiceRoomDataSourceManager.getInstance().likeRoomCache.add(message)
                petHelper?.positionController?.tryToThumb()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        // Events with isIstwo set do not scroll the list.
        if (!event.isIstwo) {
            adapter?.smoothMoveToPosition(event.msgPosition)
        }
    }


    fun handleLocked(result: ServerActionLock) {
        voiceMainViewUI?.getRoomChairS()?.let {
            // Every chair is unlocked first, and then only the positions in locked_positions that
            // pass isUpSeatAll are locked again. A seat missing from the list therefore ends up
            // unlocked, so this order must stay.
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
        val manager = activity?.supportFragmentManager
        val service = RelationshipServiceHelper.getService()
        service?.showRelationshipConfirm(manager, bean)
    }


    fun handlePetInfo(petInfo: PetInfoEntity?) {
        petWebGLView?.updatePetInfo(petInfo)
        // A null petInfo means no pet: the first-enter flag is reset, the game is paused only when
        // currentNoPet() holds, and the pet leaves.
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
            // The role stored under the old petId is removed before the new pet is added, so two
            // pet roles do not coexist.
            petHelper?.let {
                if (it.positionController != null) {
                    if (!TextUtils.isEmpty(it.positionController?.getPetId())) {
                        val petId = it.positionController?.getPetId() ?: ""
                        it.dataHelper.getGdxController()?.removeRole(petId)
                    }
                }
            }
            if (petWebGLView?.isNewPet() == true) {
                petWebGLView?.addPet(petInfo.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                petHelper?.let {
                    // Remaining time is expire_time minus server_time. For example, 1_000_600 -
                    // 1_000_000 gives 600. A missing server_time counts as 0, and a missing
                    // expire_time leaves time at 0.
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
            // The master clears pending pet call applies and pushes the state update. A non-master
            // who is on a seat gets a cancel-result event instead.
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                RoomTempManager.clearPetCallApplies()
                RoomTempManager.dispatchStateUpdate()
            } else {
                if (PositionHelper.isUpSeat()) {
                    EventBus.getDefault().f(PetCallApplyEvent.PetCallApplyCancelResultEvent(mContext.getString(R.string.apply_already_cancel)))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPicEvent(event: ActivityEvent.SendPicEvent?) {
        // The picker only starts when the context is an Activity; otherwise the event is ignored.
        if (mContext is Activity) {
            mWrapImagePicker?.startPick(mContext as Activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchLottery(event: ActivityEvent.DrawerLaunchEvent) {
        // room_id is appended as a query string, e.g. url + "?room_id=42".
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
        // In KTV mode, singing is stopped before the new title is sent.
        if (VoiceRoomConfig.isIsKTV()) {
            MusicSocketHelper.sendStopSing()
        }
        RoomSocketEngineHelper.sendUpdateTitle(title, type)
    }
}
