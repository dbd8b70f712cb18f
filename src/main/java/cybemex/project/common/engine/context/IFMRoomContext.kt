package cybemex.project.common.engine.context

import androidx.lifecycle.MutableLiveData

import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.engine.manager.FmCompanyManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.component.VoiceRoomSlide
import cybemex.project.voice.manager.datamanager.VoiceRoomBackGround
import cybemex.project.voice.model.RoomTempData

import unnamed.FMMultiActionCallback

/**
 * Context for FM rooms. An implementation must also satisfy the voice-room context, music playback
 * and the slide component.
 */
interface IFMRoomContext : IVoiceRoomContext, IMusicPlayContext, VoiceRoomSlide {
    fun isSeatEnabled(index: Int): Boolean
    fun setSeatState(state: Int)
    fun getSeatStateAt(index: Int): Int
    fun isSeatLocked(index: Int): Boolean
    /**********************FM*************************/
    fun setFmSeat(size: Int, initData: Int)
    fun setFmEnabled(enable: Boolean)
    fun setFmMode(isFm: Boolean)
    fun isFmActive(): Boolean
    fun resetFmState()
    fun getFmType(): Int
    fun isFmPlaying(): Boolean
    fun isFmRecording(): Boolean
    fun isFmChatOn(): Boolean
    fun updateSeatUser(index: Int, newUserId: String)
    fun getFmCount(): Int
    fun setFmGuest(position: Int, userId: String?)
    fun setFmHost(position: Int, userId: String?)
    fun setFmLock(lock: Boolean)
    fun selfIsAdmin(): Boolean
    fun selfIsManager(): Boolean
    fun setFmVisible(visible: Boolean)
    fun updateFmPair(action: FMMultiActionCallback?, endAction: FMMultiActionCallback?)
    fun updateSeatPair(action: FMMultiActionCallback?, endAction: FMMultiActionCallback?)
    fun leaveFm()
    fun isBulletEnabled(): Boolean
    fun getPlayerCount(): Int
    fun setBulletEnabled(enable: Boolean)

    /**
     * Nullable and star-projected, so callers must check for null and cast each element.
     */
    fun getFmMembers(): List<*>?

    fun setFmEventHandler(call: IFMRoomObserver)
    /**
     * Pairs with setFmEventHandler. A handler that is not removed here keeps receiving FM events.
     */
    fun removeFmEventHandler(call: IFMRoomObserver)
    fun getGameManager(): FmCompanyManager
    fun hasGiftMsg(): Boolean

    /**
     * These LiveData getters are star-projected, so observers get untyped values and must cast
     * them.
     */
    fun getFmLiveData(): MutableLiveData<*>
    fun getPlayerLiveData(): MutableLiveData<*>
    fun getSongLiveData(): MutableLiveData<*>
    fun getPacketLiveData(): MutableLiveData<*>
    fun getCountLiveData(): MutableLiveData<*>
    fun getCallInState(): EnterRoomResult.CallInState
    fun isCallInEnabled(): Boolean
    fun getCallLiveData(): MutableLiveData<*>
    fun setFmState(state: Int)
    fun stopSong()

    fun setFmSwitch(open: Boolean)
    fun getFmSwitch(): Boolean
    fun setGiftAnimState(state: Int)
    fun getGiftAnimState(): Int
    fun getCondLiveData(): MutableLiveData<*>
    fun isPacketOpen(): Boolean
    fun getPacketInfo(): List<*>
    fun getRelationList(): ArrayList<*>
    fun isLuckyBagOpen(): Boolean
    fun getLuckyBagLiveData(): MutableLiveData<*>

    fun setFmVersion(version: Int)
    fun isFmReady(): Boolean
    fun showLowVolumeTips(): Boolean
    fun isFmLocked(): Boolean
    fun isFmMuted(): Boolean
    fun clearSong()
    fun getBackground(): VoiceRoomBackGround
    fun isManager(userId: String): Boolean
    fun getFmFunctionOnlineList(): List<*>?
    fun getRoomWelcomeInfo(bean: EnterEffectBean?): RoomWelcomeInfo?

    fun startFm()
    fun stopFm()
    fun clearFmCache()
    fun getFmRoomId(): String
    fun getFmTitle(): String
    fun getFmName(): String
    fun getFmToken(): String
    fun startFmTimer()
    fun getFmUserId(): String
    fun isSeatOccupied(index: Int): Boolean
    fun getFmSeatCount(): Int
    fun refreshFm()
    fun getRoomTime(): Long
    fun getPacketTimer(): Map<*, *>
    fun stopFmMusic()

    fun setPlayingSong(songId: String, playing: Boolean)

    fun getFmVersion(): Int

    fun resetFm()

    fun getTempData(): RoomTempData

    fun getFmRound(): Int

    fun canManageBullet(): Boolean

    fun getSeatMode(): Int

    fun getFmStatus(): Int

    fun isFmOpen(): Boolean

    /**
     * Nullable Boolean, so callers must treat null as a separate case from false.
     */
    fun isFmEnabled(): Boolean?

    fun getSeatIndex(position: Int): Int

    fun sendSeatAction(position: Int, userId: String)

    fun updateSeatInfo(position: Int, info: String)

    fun getSeatLiveData(): MutableLiveData<*>

    fun sendFmEvent(event: String, userId: String, content: String)

    /**
     * Redeclares a member that is also inherited from a parent interface, so one implementation
     * serves both.
     */
    override fun isSeatMute(index: Int): Boolean
}
