/*
 * Runs a two-seat private voice room on top of the general voice-room context, with the host at
 * seat 0 and one partner at seat 1. Server events arrive as overrides of base-class hooks or
 * through the named callbacks registered in init. Its state is published through four LiveData
 * fields. Audio goes through the OrbitEngineManager singleton, using the media server last stored
 * in mediaServer.
 */
package cybemex.project.common.engine.context.impl

import androidx.lifecycle.MutableLiveData

import com.R
import com.garteria.Environment
import com.garteria.ToastToolKit

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ClientActionShowProfileResult
import cybemex.project.common.model.action.ServerActionGMEChange
import cybemex.project.common.model.action.ServerActionOliveChange
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils

import org.json.JSONException
import org.json.JSONObject

import unnamed.CommonHelper
import unnamed.DeferredCallbackRunnable
import unnamed.VoiceRoomDelayedTask
import unnamed.WhisperServerEventHandler

/**
 * The only seats checked in this class are HOST_POSITION (0) and whisperCount (1).
 */
class WhisperRoomContextImpl(impl: RoomSocketContextImpl, enterRoomResult: EnterRoomResult) : VoiceRoomContextImpl(impl, enterRoomResult), IWhisperRoomContext {

    override fun releaseAudio() {
        OrbitEngineManager.INSTANCE.shutDown(VoiceRoomDelayedTask(16))
    }

    override fun closeAudio() {
        OrbitEngineManager.INSTANCE.openRecord()
    }

    override fun openAudio() {
        // Does nothing until a media server is stored, for example by onGmeChange, onOliveChange
        // or onRestoreRoom; the last one stored is used.
        if (mediaServer != null) {
            OrbitEngineManager.INSTANCE.enterRoom(Environment.app, roomId, mediaServer!!, true)
        }
    }

    override fun resetAudio() {
        OrbitEngineManager.INSTANCE.closeRecord()
    }

    override fun handleGiftMessage(chat: ServerActionRoomChat): Boolean {
        //修改消息
        if (isSelfPosition(chat.position)) {
            chat.message = MessageUtils.getString(R.string.string_whisper_send_gift_msg, MessageUtils.getString(R.string.string_whisper_me),
                    MessageUtils.getString(R.string.string_whisper_other), EffectsManager.GetSupportTypeName(chat.gift?.type, chat.gift?.name))
        } else {
            chat.message = MessageUtils.getString(R.string.string_whisper_send_gift_msg, MessageUtils.getString(R.string.string_whisper_other),
                    MessageUtils.getString(R.string.string_whisper_me), EffectsManager.GetSupportTypeName(chat.gift.type, chat.gift.name))
        }
        //通知
        observers2.forEach { it ->
            handler.postSafely(DeferredCallbackRunnable(29, it, chat))
        }
        // Returns the negation of chat.display, so display = true gives false.
        return !chat.display
    }

    override fun onGmeChange(gmeChange: ServerActionGMEChange) {
        // The server is stored before switching so that later openAudio calls enter with the same
        // server.
        mediaServer = gmeChange
        OrbitEngineManager.INSTANCE.switchAudioEngine(gmeChange, false)
    }

    override fun onOliveChange(oliveChange: ServerActionOliveChange) {
        mediaServer = oliveChange
        OrbitEngineManager.INSTANCE.switchAudioEngine(oliveChange, false)
    }

    /******
     * 私密房参数
     */
    private var whisperPosition: Int = 0
    /**
     * Serves both as the count from getWhisperCount and as the partner's seat number.
     */
    private val whisperCount = 1

    override val whisperLiveData = MutableLiveData<Boolean>()  //是否公开资料
    override val whisperMembersLiveData = MutableLiveData<Boolean>() //是否可以公开资料
    override val whisperStateLiveData = MutableLiveData<Any?>()
    override val whisperMessageLiveData = MutableLiveData<Int>()

    /**
     * Epoch milliseconds of the last request that was sent. The starting value of 0 means the
     * first call to onWhisperClose passes the 60-second check.
     */
    private var lastShowProfileRequestMs = 0L

    /**
     * Set by the start_timer handler (WhisperServerEventHandler kind 3), in whole seconds.
     */
    override var showProfileDelay = 0

    /**
     * whisperLiveData is then replaced by privacy_double.show_profile, or stays false when
     * privacy_double is null. Each event name gets a WhisperServerEventHandler with its own kind
     * number. LiveData.setValue needs the main thread, so this constructor must run there.
     */
    init {
        whisperLiveData.value = false
        whisperMembersLiveData.value = false
        registerCallback("can_show_profile", WhisperServerEventHandler(this, 0))
        registerCallback("request_show_profile", WhisperServerEventHandler(this, 1))
        registerCallback("show_profile", WhisperServerEventHandler(this, 2))
        registerCallback("start_timer", WhisperServerEventHandler(this, 3))
        registerCallback("system_topic", WhisperServerEventHandler(this, 4))
        registerCallback("invite_game", WhisperServerEventHandler(this, 5))
        val flag: Boolean = if (enterRoomResult.privacy_double != null) {
            enterRoomResult.privacy_double.show_profile
        } else {
            false
        }
        whisperLiveData.value = flag
    }

    override fun getWhisperPosition(): Int {
        return whisperPosition
    }

    override fun getWhisperCount(): Int {
        return whisperCount
    }

    /**
     * Returns the other participant: the host gets seat 1, seat 1 gets the host, and any other
     * seat (for example 2) gets null.
     */
    override fun getWhisperUser(): EnterRoomResult.EnterRoomUserItem? {
        val myPosition = getSelfPosition()
        return when (myPosition) {
            HOST_POSITION -> {
                onlineMembers.getMember(whisperCount)
            }
            whisperCount -> {
                onlineMembers.getMember(HOST_POSITION)
            }
            else -> {
                null
            }
        }
    }

    override fun isSeatReserved(position: Int): Boolean {
        return position == HOST_POSITION || position == whisperCount
    }

    override fun isChatImageHandled(chat: ServerActionRoomChat): Boolean {
        return isSelfPosition(chat.position)
    }

    override fun selfIsUpSeat(): Boolean {
        return isSeatReserved(getSelfPosition())
    }

    override fun startWhisper(gameType: String, gameName: String, gameIcon: String, uuid: String) {
        // The game fields are also nested under "game". If a JSONException is thrown, it is
        // printed and the invite is still sent with the payload built so far.
        val payload = CommonHelper.createEmptyJson(gameIcon, "gameIcon", uuid, "uuid")
        try {
            val gameObj = JSONObject()
            gameObj.put("type", gameType)
            gameObj.put("name", gameName)
            gameObj.put("icon", gameIcon)
            gameObj.put("uuid", uuid)
            payload.put("game", gameObj)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        sendRequest("invite_game", payload, null, null)
    }

    override fun onWhisperStart() {
        sendRequest("request_system_topic", null, null, null)
    }

    override fun onWhisperUpdate() {
        whisperMembersLiveData.value = false
        whisperLiveData.value = false
        whisperMessageLiveData.value = -1
    }

    override fun onWhisperEnd() {
        // The result is serialized with Gson and parsed back into a JSONObject for sendRequest.
        // show is false here and true in onWhisperRestore.
        val result = ClientActionShowProfileResult()
        result.show = false
        sendRequest("show_profile_result", JSONObject(GsonParser.getGson().toJson(result)), null, null)
    }

    override fun onWhisperStop() {
        openAudio()
    }

    override fun onWhisperReset() {
        OrbitEngineManager.INSTANCE.shutDown(VoiceRoomDelayedTask(16))
    }

    override fun onWhisperClose() {
        // second is the whole seconds elapsed since the last sent request, minus 60. For example,
        // 45,000 ms gives -15, so the toast shows 15 and nothing is sent. 60,000 ms gives 0 and
        // the request goes out. Division rounds down, so 59,999 ms gives -1. The timestamp is
        // updated only when the request is sent.
        var currentTime = System.currentTimeMillis()
        var second = (currentTime - lastShowProfileRequestMs) / 1000 - 60
        if (second >= 0) {
            lastShowProfileRequestMs = currentTime
            sendRequest("request_show_profile", null, null, null)
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.string_whisper_request_open_identity_too_fast, (0 - second).toString()))
        }
    }

    override fun onWhisperRestore() {
        val result = ClientActionShowProfileResult()
        result.show = true
        sendRequest("show_profile_result", JSONObject(GsonParser.getGson().toJson(result)), null, null)
    }

    override fun onRestoreRoom(restoreRoom: ServerActionRestoreRoom) {
        // The base restore runs first. Then audio switches to the restored room's olive config,
        // and both profile flags are reloaded from privacy_double, each falling back to false when
        // it is null.
        super.onRestoreRoom(restoreRoom)
        mediaServer = restoreRoom.room_info?.config?.olive
        OrbitEngineManager.INSTANCE.switchAudioEngine(restoreRoom.room_info.config.olive, false)
        val show_profile = if (restoreRoom.privacy_double != null) {
            restoreRoom.privacy_double.show_profile
        } else {
            false

        }
        whisperLiveData.value = show_profile
        val show_can_profile = if (restoreRoom.privacy_double != null) {
            restoreRoom.privacy_double.can_show_profile
        } else {
            false
        }
        whisperMembersLiveData.value = show_can_profile
    }

    override fun onShowEmoticon(emoticon: ServerActionShowEmoticon) {
        // Observers are called directly here, not posted as in handleGiftMessage.
        observers2.forEach {
            it.onReceiveEmotion(emoticon)
        }
    }

    override val isWhisperActive: Boolean
        get() {
            // A value that was never set reads as false.
            return whisperLiveData.value ?: false
        }

    override val isWhisperEnabled: Boolean
        get() {
            return whisperMembersLiveData.value ?: false
        }

    override fun onSocketError(code: Int, message: String?) {
        // The base handling runs first, then every observer in observers2 is told that
        // reconnecting failed.
        super.onSocketError(code, message)
        observers2.forEach {
            it.onRoomReconnectFailed()
        }
    }

    companion object {
        const val HOST_POSITION = 0
    }
}
