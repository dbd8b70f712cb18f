package cybemex.project.common.engine.context

import androidx.lifecycle.MutableLiveData
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionGMEChange

/**
 * The LiveData fields are star-projected, so callers can only read their values as Any? and cannot
 * set them through this type.
 */
interface IWhisperRoomContext : IVoiceRoomContext, IAudioContext {

    val whisperLiveData: MutableLiveData<*>
    val whisperMessageLiveData: MutableLiveData<*>

    fun onWhisperReset()

    val isWhisperEnabled: Boolean;

    val isWhisperActive: Boolean

    /**
     * Nullable, unlike whisperLiveData, so callers must null-check it.
     */
    val whisperStateLiveData: MutableLiveData<*>?

    val whisperMembersLiveData: MutableLiveData<*>?

    fun onWhisperStart()

    fun onWhisperUpdate()

    fun onWhisperStop()

    fun startWhisper(mode:String, msg:String, type:String, delay:String)

    fun onWhisperEnd()

    fun onWhisperRestore()

    fun getWhisperCount():Int

    fun getWhisperUser():EnterRoomResult.EnterRoomUserItem?

    fun getWhisperPosition():Int

    fun onWhisperClose()

    fun onGmeChange(gmeChange: ServerActionGMEChange)
}
