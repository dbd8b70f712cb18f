package cybemex.project.common.engine.context

import androidx.lifecycle.MutableLiveData

import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.engine.manager.FmCompanyManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.component.VoiceRoomSlide
import cybemex.project.voice.manager.datamanager.VoiceRoomBackGround
import cybemex.project.voice.model.RoomTempData

import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.common.model.action.ServerActionChangeUserState
import cybemex.project.common.model.action.ServerActionGMEChange
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionRelationlist
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUpdateConfig

/**
 * Context for FM rooms. An implementation must also satisfy the voice-room context, music playback
 * and the slide component.
 */
interface IFMRoomContext : IVoiceRoomContext, IMusicPlayContext, VoiceRoomSlide {
    fun isSeatEnabled(index: Int): Boolean = !isSeatLocked(index)
    fun setSeatState(state: Int)
    fun getSeatStateAt(index: Int): Int = toSeatPosition(index)
    fun isSeatLocked(index: Int): Boolean = isAudiencePosition(index)
    /**********************FM*************************/
    fun setFmSeat(size: Int, initData: Int) = inviteSeat(size, initData)
    /**
     * The follow card's state: following the host mutes everyone (setMuteAll(true)), so the card
     * shows as followed while all are muted.
     */
    fun isSeatAvailable(): Boolean = isMuteAll()
    /** The host's entry (the follow card follows this user). */
    fun getRoomLiveData(): androidx.lifecycle.LiveData<cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem> = getRoomOwnerLiveData()
    /** Forced up-seat onto an audience seat: the same invitation as onto a guest seat. */
    fun setLockedFmSeat(from: Int, to: Int) = setFmSeat(from, to)
    /** Opens or closes the seat at the position: the room's "unlock" and "lock" seat messages. */
    fun fmRoomOpenSeat(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendPositionMessage("unlock", position)
    fun fmRoomCloseSeat(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendPositionMessage("lock", position)
    /** Seat operations of the FM seat dialogs: the room's seat messages ("limit" bans the mic, "free" lifts it). */
    fun downSeat(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendDownSeat(position)
    fun banMic(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendChangeUserState("limit", position)
    fun unBanMic(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendChangeUserState("free", position)
    fun openMic(position: Int) = unBanMic(position)
    /** The call-in view's agree and disagree: the caller takes the seat, or is turned down. */
    fun setFmSeatUser(position: Int, userId: String) = acceptCallIn(position, userId)
    fun setFmUser(position: Int, userId: String) = refuseCallIn(position, userId)
    fun kickOut(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendRequestKickOut(position, getEnterUserAt(position)?.id)
    fun setFmEnabled(enable: Boolean) = enableCallIn(enable)
    fun setFmMode(isFm: Boolean) = setSilence(isFm)
    fun isFmActive(): Boolean = isFmPlaying()
    /** Whether the room's voice connection is up; red packets are offered only then. */
    fun isVoiceOn(): Boolean = isVoiceConnected()
    fun resetFmState() {}
    fun getFmType(): Int
    /**
     * FMRoomActivity's views are built: the room's socket context connects, so the events cached
     * since entering reach the screen's observers.
     */
    fun onViewsInitialized() = connect()
    fun isFmPlaying(): Boolean
    fun isFmRecording(): Boolean
    fun isFmChatOn(): Boolean = isCallInEnabled()
    fun updateSeatUser(index: Int, newUserId: String) {}
    fun getFmCount(): Int = getTotalSeatCount()
    fun setFmGuest(position: Int, userId: String?)
    fun setFmHost(position: Int, userId: String?)
    fun setFmLock(lock: Boolean) {}
    fun selfIsAdmin(): Boolean
    fun selfIsManager(): Boolean
    fun setFmVisible(visible: Boolean)
    fun updateFmPair(action: SocketCallBack?, endAction: SocketCallBack?) = callIn(action, endAction)
    fun updateSeatPair(action: SocketCallBack?, endAction: SocketCallBack?) = cancelCallIn(action, endAction)
    fun leaveFm() = handleSilence()
    /** Records whether this user now follows the room's host (the follow button's result). */
    fun updateFollowState(followed: Boolean)
    fun isBulletEnabled(): Boolean
    fun getPlayerCount(): Int
    fun setBulletEnabled(enable: Boolean)

    /**
     * A pet thumb raised the room's likes to likeNumber: the "someone's pet liked" system message
     * is added and the observers get the new like count (VoiceRoomContextImpl holds the step).
     */
    fun notifyPetThumb(likeNumber: Long, userName: String?, petName: String?)

    /**
     * Nullable and star-projected, so callers must check for null and cast each element.
     */
    fun getFmMembers(): List<*>?

    fun setFmEventHandler(call: IFMRoomObserver) = addFMObserver(call)
    /**
     * Pairs with setFmEventHandler. A handler that is not removed here keeps receiving FM events.
     */
    fun removeFmEventHandler(call: IFMRoomObserver) = removeFMObserver(call)
    fun getGameManager(): FmCompanyManager = getFmCompanyManager()!!
    fun hasGiftMsg(): Boolean

    /**
     * These LiveData getters carry the element types that FMRoomContextImpl holds.
     */
    fun getFmLiveData(): MutableLiveData<Boolean>
    fun getPlayerLiveData(): MutableLiveData<Boolean>
    fun getSongLiveData(): MutableLiveData<Int>
    fun getPacketLiveData(): MutableLiveData<*> = getGmeLive()
    fun getCountLiveData(): MutableLiveData<Int>
    fun getCallInState(): EnterRoomResult.CallInState?
    fun isCallInEnabled(): Boolean
    fun getCallLiveData(): MutableLiveData<Int>
    fun setFmState(state: Int) {}
    fun stopSong() = sendStopSong(true)

    fun setFmSwitch(open: Boolean) {}
    fun getFmSwitch(): Boolean = isCallInEnabled()
    fun setGiftAnimState(state: Int)
    fun getGiftAnimState(): Int
    fun getCondLiveData(): MutableLiveData<String>
    fun isPacketOpen(): Boolean = canStopCallIn()
    fun getPacketInfo(): List<*>
    fun getRelationList(): ArrayList<ServerActionRelationlist.RelationlistItem>
    fun isLuckyBagOpen(): Boolean = canOpenMic()
    fun getLuckyBagLiveData(): MutableLiveData<String>

    fun setFmVersion(version: Int) {}
    fun isFmReady(): Boolean
    fun showLowVolumeTips(): Boolean
    fun isFmLocked(): Boolean
    fun isFmMuted(): Boolean
    fun clearSong() = stopPlayingSong()
    fun getBackground(): VoiceRoomBackGround
    fun isManager(userId: String): Boolean
    fun getFmFunctionOnlineList(): List<*>? = getAudienceOptions()
    fun getRoomWelcomeInfo(bean: EnterEffectBean?): RoomWelcomeInfo?

    fun startFm() = closeMic()
    fun stopFm() = openMic()
    fun clearFmCache()
    /** Drops the room's notice once its dialog is queued, so it is shown once (VoiceRoomContextImpl holds it). */
    fun clearPubNotice()
    fun getFmRoomId(): String
    fun getFmTitle(): String = getRoomName()
    fun getFmName(): String
    fun getFmToken(): String
    fun startFmTimer() = openSpeaker()
    fun getFmUserId(): String = getOwnerId()
    fun isSeatOccupied(index: Int): Boolean = getEnterUserAt(index) != null
    /** The voice engine's room type (the media server's quality), as the engine's entry takes it. */
    fun getFmSeatCount(): Int = getGmeQuality()
    fun refreshFm() = startRoomTime()
    fun getRoomTime(): Long
    /** The leave reports' player count is this plus getPlayerCount(), as the entry report's is getFmVersion()'s. */
    override fun getRoomVersion(): Int = getFmVersion()
    fun getPacketTimer(): Map<*, *>
    fun stopFmMusic() = closeSpeaker()

    fun setPlayingSong(songId: String, playing: Boolean) = switchGmeRoom(songId, playing)

    fun getFmVersion(): Int

    fun resetFm() = stopCallIn()

    fun getTempData(): RoomTempData

    fun getFmRound(): Int = 0

    fun canManageBullet(): Boolean

    fun getSeatMode(): Int = 0

    fun getFmStatus(): Int = 0

    fun isFmOpen(): Boolean = isFmPlaying()

    /**
     * Nullable Boolean, so callers must treat null as a separate case from false.
     */
    fun isFmEnabled(): Boolean? = isCallInEnabled()

    fun getSeatIndex(position: Int): Int = toSeatPosition(position)

    fun sendSeatAction(position: Int, userId: String) {}

    fun updateSeatInfo(position: Int, info: String) {}

    fun getSeatLiveData(): MutableLiveData<String?> = getRoomTitle()

    fun sendFmEvent(event: String, userId: String, content: String) {}

    /**
     * Redeclares a member that is also inherited from a parent interface, so one implementation
     * serves both.
     */
    override fun isSeatMute(index: Int): Boolean = false

    fun acceptCallIn(position: Int, userId: String)

    fun acceptSeat(pos: Int)

    fun addFMObserver(observer: IFMRoomObserver)

    fun callIn(success: SocketCallBack?, faile: SocketCallBack?)

    fun canChangeAudienceSeatNumber(): Boolean

    fun canChangeUpseatPermission(): Boolean?

    fun canOpenMic(): Boolean

    fun canStopCallIn(): Boolean

    fun cancelCallIn(success: SocketCallBack?, faile: SocketCallBack?)

    fun cancelExitRoom()

    fun closeMic()

    fun closeSpeaker()

    fun destroyContext() {}

    fun enableCallIn(callIn: Boolean)

    fun enableGuest(enable: Boolean)

    fun enableImageFight(enable: Boolean)

    fun ensureGmeRoom()

    fun enterRoomComplete(ret1: Int, ret2: Int, errMsg: String?) {}

    fun fromSeatPosition(index: Int): Int

    fun getAudienceCount(): Int

    fun getAudienceCountLive(): MutableLiveData<Int>

    fun getAudienceDsLive(): MutableLiveData<String>

    fun getAudienceOptions(): List<Int>?

    fun getAudienceStart(): Int

    fun getAudienceUpSeatType(): String

    fun getBulletEnabledLive(): MutableLiveData<Boolean>

    fun getDsLive(): MutableLiveData<String>

    fun getFmCompanyManager(): FmCompanyManager?

    fun getGmeLive(): MutableLiveData<Boolean>

    fun getGmeQuality(): Int

    fun getGmeRoomId(): String

    fun getGmeToken(): String

    fun getGmeTokenV3(): String

    fun getGmeVersion(): Int

    fun getGuestDsLive(): MutableLiveData<String>

    fun getGuestEnabledLive(): MutableLiveData<Boolean>

    fun getGuestOptions(): List<Int>?

    fun getGuestUpSeatType(): String

    fun getMaxGuestPosition(): Int

    fun getPlayerCountLive(): MutableLiveData<Int>

    fun getRoomBackground(): VoiceRoomBackGround

    fun getScreensLive(): MutableLiveData<Int>

    fun getSoundType(): Int

    fun getTotalSeatCount(): Int

    fun handleChangeUserState(update: ServerActionChangeUserState)

    fun handleForceOut(code: Int, reason: String) {}

    fun handleGameActionResult(resultAction: ServerActionGameActionResult)

    fun handleGiftChat(chatMessage: ServerActionRoomChat): Boolean

    fun handleGmeChange(change: ServerActionGMEChange)

    fun handleJoin(join: ServerActionJoin)

    fun handleKickOut(out: ServerActionKickOut)

    fun handlePositionChange(position: Int) {}

    fun handlePubNotice(pubNotice: EnterRoomResult.PubNotice?)

    fun handleRestoreRoom(responseRestoreRoom: ServerActionRestoreRoom)

    fun handleRightDetail(bean: RightDetailNewBean)

    fun handleRoomUpdate() {}

    fun handleShowEmoticon(showEmoticon: ServerActionShowEmoticon?)

    fun handleShowGameEmotion(emotion: ServerActionShowGameEmotion?)

    fun handleSilence()

    fun handleSystemMsg(msg: ServerActionSystemMsg?)

    fun handleUpdateConfig(config: ServerActionUpdateConfig)

    fun handleUpdateRight(right: EnterRoomResult.RoomRight?)

    fun inviteSeat(pos: Int, dest: Int)

    fun isAdmin(id: String): Boolean

    fun isAudiencePosition(pos: Int): Boolean

    fun isAudienceUpSeatForce(): Boolean

    fun isAudienceUpSeatFree(): Boolean

    fun isGuestPosition(pos: Int): Boolean

    fun isGuestUpSeatFree(): Boolean

    fun isImageFightEnabled(): Boolean

    fun isListenerPosition(pos: Int): Boolean

    fun isMuteFree(pos: Int): Boolean

    fun isNotListenerPosition(pos: Int): Boolean

    fun isSelfMessage(chatMessage: ServerActionRoomChat): Boolean

    fun isSilenceDisconnect(): Boolean

    fun leaveRoom() {}

    fun muteMicSpeaker(isMute: Boolean)

    fun nextCallIn()

    fun notifyDownSeat(o: Int, n: Int, item: EnterRoomResult.EnterRoomUserItem)

    fun notifyUpSeat(i: Int, n: Int, item: EnterRoomResult.EnterRoomUserItem)

    fun onReconnected() {}

    fun openSpeaker()

    fun refuseCallIn(position: Int, userId: String)

    fun refuseCallInUser(position: Int, userId: String)

    fun refuseSeat()

    fun registerHandlers()

    fun removeAllObservers()

    fun removeFMObserver(observer: IFMRoomObserver)

    fun requestUpSeatNexus(gameType: String, type: String, roomId: String)

    fun selfIsAudience(): Boolean

    fun selfIsGuest(): Boolean

    fun selfIsListener(): Boolean

    fun setCallInEnabledFlag(enable: Boolean)

    fun setSilence(silence: Boolean)

    fun setSoundType(type: Int)

    fun startRoomTime()

    fun stopCallIn()

    fun stopPlayingSong()

    fun switchGmeRoom(roomId: String, record: Boolean)

    /** The audio mode picked in the FM title bar: stored, then the GME room is entered again with it (record keeps the playing song). */
    fun applyMediaType(type: Int, record: Boolean) {
        setSoundType(type)
        switchGmeRoom(getGmeRoomId(), record)
    }

    fun toSeatPosition(index: Int): Int

    fun updateAudienceCount(count: Int, type: String)

    fun updateGuestCount(count: Int, type: String)

    fun updatePrivateRight(type: Int)

    /** The add-friend request from userId was refused: it leaves the queue and the next one shows. */
    fun onFriendRequestRefused(userId: String) = sendRoomText(userId)

    /** The add-friend request from userId was accepted: it leaves the queue and the next one shows. */
    fun onFriendRequestAccepted(userId: String) = setRoomTitle(userId)

    /** Takes the given seat (as when an up-seat invitation is accepted). */
    fun requestUpSeat(position: Int) = cybemex.project.common.engine.RoomSocketEngineHelper.sendUpSeat(position, null, null)

    /** The number of chairs, the owner's seat 0 included, as it changes. */
    fun getMaxChairNumber(): androidx.lifecycle.LiveData<Int>?
}
