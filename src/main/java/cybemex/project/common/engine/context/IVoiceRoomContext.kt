package cybemex.project.common.engine.context

import androidx.lifecycle.MutableLiveData

import com.quavonor.gdxkit.gdx.GdxViewController

import java.util.LinkedList

import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.voice.pk.IPkCallContext
import cybemex.project.voice.pk.IShareRoom
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.bean.PKLiveURL
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

import unnamed.CallbackDispatcher10
import unnamed.CallbackRouter
import androidx.fragment.app.FragmentManager
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.common.model.action.ServerActionUpdateMaster

/**
 * Voice-room context built on the shared room context and room sharing.
 */
interface IVoiceRoomContext : IRoomContext, IShareRoom {
    fun setRoomLike(like: Long)

    fun getRoomLike(): Long

    fun isVoiceConnected(): Boolean

    fun getVoiceInfoLiveData(): MutableLiveData<*>

    fun getPkState(): Int

    fun changeSeatState(currentSeat: Int)

    fun leaveVoice()

    fun closeVoice()

    fun enableVoice()

    /**
     * These seat and waiting lists are star-projected, so callers must cast each element.
     */
    fun getVoiceSeatUsers(): LinkedList<*>

    fun getVoiceSeatCount(): Int

    fun getPrimaryCountDown(): CountDownTaskManager.CountDownTask

    fun getSecondCountDown(): CountDownTaskManager.CountDownTask

    fun registerExitCallback(callback: GmeExitCallback)

    fun registerGmeCallback(callback: GmeVolumeChangeCallback)

    fun isSpeaker(index: Int): Boolean

    fun stopPk()

    fun openMic()

    fun clearVoiceCache()

    fun selfIsUpSeat(): Boolean

    fun closePrimaryCountDown()

    fun closeSecondaryCountDown()

    /**
     * Nullable, so callers must handle null before reading PK fields.
     */
    fun getPKInfo(): PKInfo?

    fun getPkInfoCopy(): PKInfo?

    fun isPkRunning(): Boolean

    fun updatePkInfo()

    /**
     * Nullable, like the PK info above.
     */
    fun getPkApplyResult(): PKRoomApplyResult?

    fun addObserver(observer: IVoiceRoomObserver)

    fun onPermissionResult(resultCode: PermissionResultCallback)

    /**
     * Nullable, so callers must check the result before use.
     */
    fun getPkCallContext(): IPkCallContext?

    fun isVoiceSeatLocked(index: Int): Boolean

    fun isVoiceReady(): Boolean

    fun isSeatMute(index: Int): Boolean

    fun isSilence(): Boolean

    fun getPetInfo(): PetInfoEntity?

    fun getKtvInit(): Boolean

    fun isVoiceSeatEnable(index: Int): Boolean

    fun switchSeat(position: Int)

    fun moveSeat(from: Int, to: Int)

    fun startCountDown(duration: Long, title: String, content: String)

    fun getVoiceWaitingUsers(): LinkedList<*>

    fun sendVoiceMessage(type: String, content: String)

    fun sendVoiceRequest(event: String, userId: String, dispatcher: CallbackDispatcher10, router: CallbackRouter)

    fun getPKLiveURL(): PKLiveURL

    /**
     * Mutable and nullable, so callers must copy it into a local before the null check, because a
     * smart cast is not possible on an interface property.
     */
    var gdxController: GdxViewController?

    fun getRoomPopular(): MutableLiveData<*>

    fun setKtvEventHandler(handler: IKTVApiEventHandler)

    /**
     * Runs the given callback once the required permissions are available.
     */
    fun requestPermission(callback: () -> Unit)

    fun addVoiceObserver(observer: IVoiceRoomObserver)

    fun onUpdateMaster2(master: ServerActionUpdateMaster)

    fun release2()

    fun setExitCallback(callback: GmeExitCallback?)

    fun showFragment(manager: FragmentManager?)

    fun updatePrivateMode(right: RightDetailNewBean?)
}
