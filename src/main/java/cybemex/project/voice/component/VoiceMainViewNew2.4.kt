package cybemex.project.voice.component

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.garteria.PLog
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.fmroom.element.FMGuestChair
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.contextpatch.AnonyFMPatchContext
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import unnamed.MessageFormatUtil

class VoiceMainViewNew2(private val mContext: Context) : AbstractSocketMessageHandler(), VoiceMainViewComponent,DefaultLifecycleObserver, Updatable {

    private var thumbPosition = PointF()
    private var guestPetRoomHelper: GuestPetRoomHelper? = null
    private var adapter: VoiceMessageAdapter? = null
    private val TAG = "VoiceMainViewNew2"
    private val mSafeHandler = SafeCoroutineDispatcher { null }
    private val mExpandViewData = ArrayList<BoxAction>()
    private var musicPlayContext: AnonyFMPatchContext? = null
    private var petHelper: PetRoomHelper? = null
    private val callback = GmeVolumeChangeCallback {

    }

    private var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    /**
     * 对上麦宠物处理
     */
    private fun handlePetCache() {
        // This is empty when there is no position controller. It can still be null when the
        // controller exists but has no pet id; the isEmpty and `?: ""` checks below cover both
        // cases.
        val currentPetId = if (petHelper?.positionController == null) "" else petHelper?.positionController?.petId
        val petList = VoiceRoomDataSourceManager.getInstance().petCache
        petList?.let {
            // The loop removes through the iterator because removing inside a for-each over the
            // same list would throw ConcurrentModificationException. Pets that have already
            // entered are dropped, so only pets still waiting to be shown stay in the cache.
            val iterator = petList.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                if (entity.hasEntered) {
                    iterator.remove()
                }
            }//清理数据源
            PLog.debug(TAG, "handlePetCache when come in room ,cache left ${it.size}")
            // The gdx attach is resumed only when at least one pet is still waiting.
            if (it.size > 0) {
                GdxAttachManager.attachMap
                GdxAttachManager.onAttachResume(VoiceRoomDataSourceManager.getInstance().gdxController.gdxAttach)
                //处理一开始就在麦克的宠物
                for (entity in petList) {
                    // With no current pet id, no cached pet can match it, so no restore is
                    // scheduled.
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
                // The guest helper is created here on first use. A null current pet id is passed
                // as an empty string.
                mSafeHandler.postDelaySafely({
                    initGuestPetHelper()
                    val entity = guestPetRoomHelper?.findNextGuest(currentPetId ?: "")
                    addGuestPet(entity)
                }, 2 * 1000)
            }
        }
    }

    /**
     * 获取用户身上信息
     */
    private fun handlePetData() {
        // Null and empty ids are both skipped by the isEmpty check.
        val currentPetId = if (petHelper?.positionController == null) null else petHelper?.positionController?.petId
        if (!TextUtils.isEmpty(currentPetId)) {
            val petModel = PetModel()
            // The observer is registered before the fetch is started.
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
        // Chairs are changed only for positions that pass isUpSeatAll; other positions are
        // ignored.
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
        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.let {
                it.closeFreeStyle()
                it.banState(userId)
            }
        }
    }

    private fun hideAllPkVoteBtn() {
        voiceMainViewUI?.let {
            it.roomChairS?.apply {
                // SparseArray keys need not be contiguous, so the chairs are walked by index.
                for (index in 0 until this.size()) {
                    val key = this.keyAt(index)
                    val chair = this.valueAt(index)
                    chair.hidePKVoteBtn()
                }
            }
        }
    }

    private fun initData() {
        // The adapter is attached before toBottom so the scroll applies to the shown list.
        adapter = VoiceMessageAdapter("VoiceMain", mContext, voiceMainViewUI?.recyclerView, VoiceRoomDataSourceManager.getInstance().roomAllMessage, voiceMainViewUI?.tvNewMessageTips, 2)
        initScrollListener()
        voiceMainViewUI?.recyclerView?.adapter = adapter
        adapter?.toBottom()
        voiceMainViewUI?.drawerView?.setNewData(mExpandViewData)
        // Dragging sets the touch-speaking state and idle clears it. Settling leaves the state
        // unchanged, and nothing happens while mViewContext is null.
        voiceMainViewUI?.drawerView?.setRVOnTouchListener(object : RecyclerView.OnScrollListener() {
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
        // Decoration is applied only when the room is not already decorated.
        if (!VoiceRoomDataSourceManager.getInstance().decorate) {
            roomDecoration()
        }
        roomWeddingConfig()
        renewRoomWeddingConfig()
        relationConfig()
        updatePacketButtonStatus()
        // The pet cache is processed 3 s after init. Adding a guest pet and restoring the current
        // pet happen later still.
        mSafeHandler.postDelaySafely({
            handlePetCache()
        }, 3 * 1000)
    }


    private fun initGmeVolumeTrack() {
        // The same callback instance is added or removed to follow the current flag, so removal
        // matches an earlier add.
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback)
        } else {
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
        }
    }


    private fun initGuestPetHelper() {
        // The helper is built once, but the thumb position is pushed again on every call.
        if (guestPetRoomHelper == null) {
            guestPetRoomHelper = GuestPetRoomHelper(VoiceRoomDataSourceManager.getInstance(), VoiceRoomDataSourceManager.getInstance().petCache, object : GuestPetRoomHelper.DataHelper {
                override fun sendChatMessage(voiceMessageBean: VoiceMessageBean) {
                    VoiceRoomDataSourceManager.getInstance().handleChat(voiceMessageBean)
                }

                override fun getRoomId(): String {
                    return VoiceRoomConfig.getRoomId()
                }

                override fun getUserPositionById(id: String): Int {
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(id)
                    // This returns -1 when the user is unknown or is not on an up-seat position.
                    val userPosition = user?.position ?: -1
                    val realPosition = if (user != null && VoiceRoomDataSourceManager.getInstance().isUpSeat(user.position)) {
                        userPosition
                    } else {
                        -1
                    }
                    MessageFormatUtil.logValue(realPosition, "getUserPositionById: ", TAG)
                    return realPosition
                }

                override fun getRoomChairs(): SparseArray<RoomChair>? {
                    return voiceMainViewUI?.roomChairS
                }

                // A new empty array is returned, so the helper sees no guest chairs here.
                override fun getGuestChairs(): SparseArray<FMGuestChair> {
                    return SparseArray()
                }

                override fun getGdxController(): GdxViewController {
                    return VoiceRoomDataSourceManager.getInstance().gdxController
                }

                override fun getSupportFragmentManager(): FragmentManager {
                    return VoiceRoomDataSourceManager.getInstance().supportFragmentManager
                }

                override fun getPetOwnerAvatar(): String {
                    return ""
                }

                override fun onThumbAction(chat: ServerActionChat?) {
                    // A chat without uinfo is ignored.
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
        voiceMainViewUI?.tvNewMessageTips?.setOnClickListener { view ->
            scrollToBottomClick(this, view)
        }
    }

    private fun initMusicConsole() {
        val context = VoiceRoomDataSourceManager.getInstance().musicPlayContext
        if (context is AnonyFMPatchContext) {
            musicPlayContext = context as AnonyFMPatchContext
            musicPlayContext?.inflateGmeEngine(GmeEngineManager.getGmeEngine())
        } else {
            PLog.logWarning(TAG, "are you create IMusicPlayContext correctly?")
        }
    }

    companion object {
        /**
         * These helpers take the view explicitly and reach its private members through it.
         */
        private fun handlePetDataSkin(vmvn: VoiceMainViewNew2, entity: PetInfoEntity) {
            vmvn.dealWithPetSkin(entity)
        }

        private fun showPetInfoClick(vmvn: VoiceMainViewNew2, entity: PetInfoEntity, view: View) {
            vmvn.petHelper?.showPetInfo(entity)
        }

        private fun scrollToBottomClick(vmvn: VoiceMainViewNew2, view: View) {
            vmvn.adapter?.toBottom()
        }
    }
}
