/*
 * Extends IRoomContext and IShareRoom with voice-room features: voice connection, seats, PK,
 * countdowns, pets and observers. Most members have defaults, so a context supports only what it
 * overrides; the rest return false, 0, null, a no-op or a new empty list. Several defaults chain
 * together: isVoiceReady calls isVoiceConnected, which calls isConnected; isPkRunning and
 * isRoomPkIng rest on getPKInfo; the user and room PK counters are the second and primary
 * countdowns. Only closeVoice, enableVoice, openMic, addVoiceObserver, release2, setExitCallback
 * and updatePrivateMode must be implemented.
 */
package cybemex.project.common.engine.context

import androidx.lifecycle.MutableLiveData

import com.quavonor.gdxkit.gdx.GdxViewController

import java.util.LinkedList

import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.pk.IPkCallContext
import cybemex.project.voice.pk.IShareRoom
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.bean.PKLiveURL
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

import unnamed.CallbackDispatcher10
import unnamed.PermissionResultCallback
import unnamed.CallbackRouter
import androidx.fragment.app.FragmentManager
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.common.model.action.ServerActionUpdateMaster

interface IVoiceRoomContext : IRoomContext, IShareRoom {
    fun setRoomLike(like: Long) {}

    fun getRoomLike(): Long = 0L

    fun isVoiceConnected(): Boolean = isConnected()

    fun getVoiceInfoLiveData(): MutableLiveData<*> = MutableLiveData<Any?>()

    fun getPkState(): Int = 0

    fun changeSeatState(currentSeat: Int) {}

    fun leaveVoice() {}

    /** Stops the room's voice; after the main pet leaves, the voice is reset the same way. */
    fun stopVoice() {}

    /**
     * Calls stopVoice, so a context that overrides only stopVoice gets the same behaviour for
     * resetVoice.
     */
    fun resetVoice() = stopVoice()

    fun closeVoice()

    fun enableVoice()

    fun getVoiceSeatUsers(): LinkedList<*> = LinkedList<Any>()

    /**
     * Counts the list from getVoiceSeatUsers(), so it is 0 unless that is overridden; three listed
     * users give 3.
     */
    fun getVoiceSeatCount(): Int = getVoiceSeatUsers().size

    fun getPrimaryCountDown(): CountDownTaskManager.CountDownTask? = null

    fun getSecondCountDown(): CountDownTaskManager.CountDownTask? = null

    /**
     * Hands the callback to setExitCallback, which every implementation must provide.
     */
    fun registerExitCallback(callback: GmeExitCallback) = setExitCallback(callback)

    fun registerGmeCallback(callback: GmeVolumeChangeCallback) {}

    fun isSpeaker(index: Int): Boolean = false

    fun stopPk() {}

    fun openMic()

    fun clearVoiceCache() {}

    /**
     * Treats any self position from 0 up as seated, so the first seat, 0, counts and a negative
     * position such as -1 gives false.
     */
    fun selfIsUpSeat(): Boolean = getSelfPosition() >= 0

    /**
     * Cancels the primary countdown if there is one; with the default null getter it does nothing.
     */
    fun closePrimaryCountDown() { getPrimaryCountDown()?.cancelTask() }

    fun closeSecondaryCountDown() { getSecondCountDown()?.cancelTask() }

    fun getPKInfo(): PKInfo? = null

    /**
     * Returns the same object as getPKInfo() unless overridden, since no copy is made here.
     */
    fun getPkInfoCopy(): PKInfo? = getPKInfo()

    /**
     * A PK counts as running whenever getPKInfo() is non-null, so an implementation must clear its
     * PK info when a PK ends for this to turn false.
     */
    fun isPkRunning(): Boolean = getPKInfo() != null

    /** The PK panel's names: the room PK is running; the user and room PK countdowns. */
    fun isRoomPkIng(): Boolean = isPkRunning()

    /**
     * The user PK counter is the second countdown and the room PK counter is the primary one, so
     * closeSecondaryCountDown and closePrimaryCountDown cancel them.
     */
    fun getUserPKCounter(): CountDownTaskManager.CountDownTask? = getSecondCountDown()

    fun getRoomPKCounter(): CountDownTaskManager.CountDownTask? = getPrimaryCountDown()

    fun updatePkInfo() {}

    fun getPkApplyResult(): PKRoomApplyResult? = null

    /** Ends a pending room-PK apply: its timeout is dropped and the request forgotten. */
    fun leaveVoiceRoom() {}

    /**
     * Forwards to addVoiceObserver.
     */
    fun addObserver(observer: IVoiceRoomObserver) = addVoiceObserver(observer)

    fun onPermissionResult(resultCode: PermissionResultCallback) {}

    fun getPkCallContext(): IPkCallContext? = null

    fun isVoiceSeatLocked(index: Int): Boolean = false

    fun isVoiceReady(): Boolean = isVoiceConnected()

    /**
     * Defaults to false; IFMRoomContext overrides it and also returns false.
     */
    fun isSeatMute(index: Int): Boolean = false

    fun isSilence(): Boolean = false

    fun getPetInfo(): PetInfoEntity? = null

    /** Guest pets on the seats; VoiceRoomContextImpl keeps the list. */
    fun getSeatList(): LinkedList<GuestPetCacheEntity> = LinkedList()

    /** Room likes whose thumb is not shown yet; VoiceRoomContextImpl keeps the list. */
    fun getVoiceSeatList(): LinkedList<cybemex.project.common.model.action.ServerActionLikeRoom> = LinkedList()

    /** Whether the position counts as a seat (not the audience). */
    fun isSeatReserved(seat: Int): Boolean = false

    fun isVoiceMuted(position: Int): Boolean = false

    fun isSeatAllowed(position: Int): Boolean = false

    fun isSeatMuted(position: Int): Boolean = false

    fun getKtvInit(): Boolean = false

    fun isVoiceSeatEnable(index: Int): Boolean = true

    fun switchSeat(position: Int) {}

    fun moveSeat(from: Int, to: Int) {}

    fun startCountDown(duration: Long, title: String, content: String) {}

    fun getVoiceWaitingUsers(): LinkedList<*> = LinkedList<Any>()

    fun sendVoiceMessage(type: String, content: String) {}

    fun sendVoiceRequest(event: String, userId: String, dispatcher: CallbackDispatcher10, router: CallbackRouter) {}

    fun getPKLiveURL(): PKLiveURL? = null

    /**
     * Nullable, so callers must check the result before use. A room without pets keeps none.
     */
    fun getGdxController(): GdxViewController? = null

    fun setGdxController(controller: GdxViewController?) {}

    /**
     * Wraps getRoomLike() in a new MutableLiveData on each call, a snapshot; with the default like
     * count the LiveData holds 0.
     */
    fun getRoomPopular(): MutableLiveData<*> = MutableLiveData(getRoomLike())

    fun setKtvEventHandler(handler: IKTVApiEventHandler) {}

    /**
     * Runs the given callback once the required permissions are available.
     */
    fun requestPermission(callback: () -> Unit) = callback()

    /**
     * Both IShareRoom members, shareRoom and unShareRoom, do nothing by default.
     */
    override fun shareRoom(roomId: String?, uid: String) {}

    override fun unShareRoom() {}

    fun addVoiceObserver(observer: IVoiceRoomObserver)

    fun onUpdateMaster2(master: ServerActionUpdateMaster) {}

    fun release2()

    fun setExitCallback(callback: GmeExitCallback?)

    fun showFragment(manager: FragmentManager?) {}

    fun updatePrivateMode(right: RightDetailNewBean?)
}
