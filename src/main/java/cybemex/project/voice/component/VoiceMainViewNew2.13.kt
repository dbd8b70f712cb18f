package cybemex.project.voice.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver

import com.garteria.PLog
import com.garteria.RxToolKit
import com.nornedex.GlobalUserState
import cybemex.project.applyUserDecorate
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.RoomBroadCastEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.lottery.LotteryActivity
import cybemex.project.lottery.LotteryConfig
import cybemex.project.music.MusicStock
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GeneralUtils
import unnamed.LogStringUtils
import unnamed.VoiceMainViewFunction

/**
 * Handles voice room socket messages for the main view by updating chairs, dating and pet seat
 * points. It also receives EventBus events on the main thread.
 */
class VoiceMainViewNew2(private val mContext: Context) : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    private var needRefreshGameNew = false
    internal var petHelper: PetRoomHelper? = null
    internal lateinit var TAG: String
    private lateinit var mSafeHandler: SafeCoroutineDispatcher
    internal lateinit var mLotteryConfig: LotteryConfig

    internal var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    private var mChairCount = 0
    internal var mWrapImagePicker: WrapImagePicker? = null
    private var type: String? = null

    private var voiceRoomDating: VoiceRoomDating? = null



    override fun handleUpdateMaster(bean: VoiceMessageBean?) {
        voiceRoomDating?.updateNextVisibility()
        refreshHigStatus(LogStringUtils.currentRoomGameState())
    }

    override fun handleUpdateUserInfo(bean: VoiceMessageBean?) {
        val gson = GsonParser.getGson()
        // When bean is null, the payload text becomes "null", which Gson parses to a null action.
        // The check below then skips the update.
        val action = gson.fromJson<ServerActionUpdateUserInfo>(bean?.payload.toString(), ServerActionUpdateUserInfo::class.java)
        if (action != null) {
            applyUserDecorate(action.user)
            val chair = voiceMainViewUI?.getRoomChair(action.user.position)
            chair?.refresh(action.user)
        }
    }

    override fun handleUpdatePkRank(bean: VoiceMessageBean?) {

    }

    override fun handleUpSeat(messageBean: VoiceMessageBean) {
        // A user not found in the room data ends the message here, so no chair, master UI or
        // packet button is touched.
        val action = GsonParser.getGson().fromJson<ServerActionUpSeat>(messageBean.payload.toString(), ServerActionUpSeat::class.java)
        val user = VoiceRoomDataSourceManager.getInstance().findUserById(action.user_id)
                ?: return
        // The user's current chair is vacated before the destination is filled. A move between two
        // seats therefore never shows the same user in both chairs.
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

    override fun handleUpdateTitle(messageBean: VoiceMessageBean) {
        type = messageBean.payload.optString("type")
        // These three types and interactive_v1 below run the same teardown. The only difference is
        // that these three also clear the music playlist.
        if (TextUtils.equals("video", type) || TextUtils.equals("ktv", type) || TextUtils.equals("disco_dancing", type)) {
            destroyChairs()
            RxToolKit.post(VoiceEvent.AnonymousRolesChange())
            RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
            // FinishConversationEvent is posted on both EventBus and RxToolKit, so subscribers on
            // either bus receive it.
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
            // The dating helper is created once and reused. A missing UI leaves it null.
            if (VoiceRoomConfig.getDating() && voiceRoomDating == null) {
                voiceRoomDating = voiceMainViewUI?.let { VoiceRoomDating(it) }
            }
            if (VoiceRoomConfig.needDatingUI()) {
                // Pet seat points are rebuilt 2 seconds later. If both needDatingUI and
                // needChangeUI hold, two rebuilds are queued. Each one clears the map first, so
                // the points are not duplicated.
                mSafeHandler.postDelaySafely({
                    petHelper?.seatPoints?.clear()
                    setUpPetPointMap()
                }, 2000)
            }
            voiceMainViewUI?.showMasterUI()
            if (VoiceRoomConfig.needChangeUI()) {
                val chairs = voiceMainViewUI?.roomChairS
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
            // In undercover rooms every seated user's role is reset to 0. Otherwise a non-empty
            // label takes precedence over audio_role.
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
        // The stored count is one less than active_count, for example active_count 9 gives
        // mChairCount 8. It is assigned only after the comparison above so the old value is still
        // available for it.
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
        refreshHigStatus(LogStringUtils.currentRoomGameState())
        if (!updater) {
            // Seated users are put back in their chairs. Any other user with a matching chair has
            // that chair emptied, along with its remaining animations.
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

    override fun initMembers(enterRoomResult: EnterRoomResult.EnterRoomMessage) {
        voiceMainViewUI?.initMembers(enterRoomResult)
        voiceMainViewUI?.showMasterUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded only when a picker exists and the context is an Activity,
        // because the picker needs the Activity.
        if (mWrapImagePicker != null && mContext is Activity) {
            mWrapImagePicker!!.onActivityResult(mContext as Activity, requestCode, resultCode, data)
        }
    }


    /**
     * Called on the main thread when the audio config changes. It refreshes the packet button, the
     * merry UI and the master UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(update: VoiceEvent.AudioConfigUpdate?) {
        updatePacketButtonStatus()
        voiceMainViewUI?.updateMerry(VoiceMainViewFunction(this, 1))
        voiceMainViewUI?.showMasterUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastBtnDecCount(count: RoomBroadCastEvent.DecCount?) {
        try {
            // This decrements only the locally held copy of the current user's broadcast count. If
            // the user is absent from the room data, the resulting exception is caught and
            // printed, and the broadcast button is not refreshed.
            VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().userId).vipInfo.broadcast_count--
            refreshBroadCast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchLottery(event: ActivityEvent.LotteryLaunchEvent?) {
        // The lottery screen opens only when a config is loaded. The config is refreshed in either
        // case.
        if (mLotteryConfig.getConfig() != null) {
            LotteryActivity.start(mContext, VoiceRoomConfig.getRoomId(), mLotteryConfig.getConfig().url)
        }
        updateLotteryConfig()
    }

}
