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

    /**
     * WhisperRoomActivity's room view is built: the room's socket context connects, so the events
     * cached since entering reach the view.
     */
    fun attachRoomView() = connect()

    fun onWhisperStart()

    fun onWhisperUpdate()

    fun onWhisperStop()

    fun startWhisper(mode:String, msg:String, type:String, delay:String)

    fun onWhisperEnd()

    fun onWhisperRestore()

    fun getWhisperCount():Int

    fun getWhisperUser():EnterRoomResult.EnterRoomUserItem?

    fun getWhisperPosition():Int

    /**
     * Seconds to wait before the identity can be opened, from the server's start_timer event.
     */
    val showProfileDelay: Int

    fun onWhisperClose()

    /** Closes the user's own mic (the whisper room's mic button; openMic opens it again). */
    fun closeMic()

    fun onGmeChange(gmeChange: ServerActionGMEChange)
}
