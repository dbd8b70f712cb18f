package cybemex.project.common.engine.context

import android.os.Handler

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cybemex.project.common.engine.context.helper.ContextRoomConfig
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.context.helper.RoomOnlineMember
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.fmroom.FMContainerFunctionView
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.model.RightDetailNewBean

import org.json.JSONObject

import unnamed.CallbackRouter
import unnamed.CompositeCallback
import unnamed.InputMethodCallback
import java.util.ArrayList

/**
 * Shared state and actions of one room: members, seats, rights, messages, lifecycle and socket
 * requests.
 */
interface IRoomContext {
    /**
     * The return type is non-null, so an implementation cannot report an unknown id with null.
     */
    fun findEnterUserById(id: String): EnterRoomResult.EnterRoomUserItem

    /**
     * Non-null result, as with findEnterUserById.
     */
    fun getEnterUserAt(position: Int): EnterRoomResult.EnterRoomUserItem

    fun setRoomPassword(password: String)

    fun subscribeRoom()

    fun getRoomOwnerId(): String

    fun getSelfPosition(): Int

    fun getRoomId(): String

    fun isSelfPosition(position: Int): Boolean

    fun getRoomPassword(): MutableLiveData<*>

    fun getRoomVersion(): Int

    fun getConfig(): ContextRoomConfig

    fun releaseRoom()

    fun unsubscribeRoom()

    fun isConnected(): Boolean

    fun emitEvent(eventKey: String, data: JSONObject?)

    fun getRoomStatus(): String

    fun getRoomInfo(): EnterRoomResult.RoomConfigRoomInfo

    fun clearLoveListenerIndex()

    fun getLoveListenerIndex(): String

    fun resetLoveListenerIndex()

    fun setRightDetail(bean: RightDetailNewBean)

    fun setRoomUpSeatRight(right: Int)

    fun getAdminList(): ArrayList<*>

    fun setRoomOwnerId(userId: String)

    fun isRoomMember(userId: String): Boolean

    fun isRoomLocked(): Boolean

    fun addRoomChat(chat: ServerActionRoomChat)

    fun getOnlineCountLiveData(): MutableLiveData<*>

    fun getMessageList(): RoomMessageList

    fun isPrivateMode(): Boolean

    fun setPubNotice(notice: EnterRoomResult.PubNotice?)

    fun getRoomTitleLiveData(): MutableLiveData<*>

    fun getOnlineMember(): RoomOnlineMember

    fun setRoomStatus(status: String)

    fun getNoticeLiveData(): MutableLiveData<*>

    fun setLoveListenerIndex(index: String)

    fun isMicEnabled(): Boolean

    fun getRoomTitle(): String

    fun setRoomLocked(locked: Boolean)

    fun isChatEnabled(): Boolean

    fun isBlackMember(userId: String): Boolean

    /**
     * Generic, so the observer type must match the LiveData type, unlike the star-projected
     * getters in this interface.
     */
    fun <T> observeLiveData(liveData: LiveData<*>?, observer: Observer<*>)

    fun getOnlineCount(): Int

    fun getMemberLiveData(): MutableLiveData<*>

    fun setRoomTitle(title: String)

    fun removeRoomChat(chat: ServerActionRoomChat)

    fun getRelationshipConfirm(): RelationshipConfirmBean

    fun getLastGift(): ServerActionChat.ServerActionChatGift

    fun setFragmentManager(manager: FragmentManager)

    fun getSeatListLiveData(): MutableLiveData<*>

    fun refreshRoom()

    /**
     * Pair with detachFunctionView, passing the same view instance.
     */
    fun attachFunctionView(view: FMContainerFunctionView)

    fun getMaxSeatCount(): Int

    fun setSelfPosition(position: Int)

    fun setPrivateMode(enable: Boolean)

    fun isRoomReady(): Boolean

    /**
     * All arguments are non-null, so callers must always supply both callbacks.
     */
    fun requestRoomAction(
        event: String,
        list: List<*>,
        force: Boolean,
        inputCallback: InputMethodCallback,
        compositeCallback: CompositeCallback
    )

    /**
     * Keep the Runnable passed here or to postDelayed in order to cancel it later with
     * removeCallbacks.
     */
    fun post(runnable: Runnable)

    fun getLifecycleOwner(): LifecycleOwner

    fun getHandler(): Handler

    fun getRoomUpSeatRight(): Int

    fun getSupportFragmentManager(): FragmentManager

    fun setRoomNotice(notice: String)

    fun getPubNotice(): EnterRoomResult.PubNotice

    fun updateOnlineCount(count: Int)

    fun getRoomInfoLiveData(): LiveData<*>

    fun isSeatEmpty(position: Int): Boolean

    fun getRoomExtras(): Map<*, *>

    fun clearMessages()

    fun getRoomThemeLiveData(): MutableLiveData<*>

    fun getRoomBackgroundLiveData(): MutableLiveData<*>

    fun getRightLiveData(): LiveData<*>

    fun postDelayed(runnable: Runnable, delay: Long)

    fun onPause()

    fun onResume()

    fun onStart()

    fun onStop()

    fun getRoomTagLiveData(): MutableLiveData<*>

    fun getRoomStateLiveData(): MutableLiveData<*>

    fun setMicEnabled(enable: Boolean)

    fun setChatEnabled(enable: Boolean)

    fun removeCallbacks(runnable: Runnable)

    fun setAdminList(list: List<*>)

    fun selfIsRoomMaster(): Boolean

    fun isReleased(): Boolean

    fun isRoomAdmin(userId: String): Boolean

    fun setRoomVersion(version: Int)

    fun getRoomRight(): EnterRoomResult.RoomRight

    fun registerRouter(router: CallbackRouter, fallback: CallbackRouter)

    fun emitRequest(event: String, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?)

    fun getMasterLiveData(): LiveData<*>

    fun detachFunctionView(view: FMContainerFunctionView)

    fun clearMemberCache()

    fun clearRoomCache()

    fun connect()

    fun getEventLiveData(): LiveData<Int>


    fun getMessageListData(): ArrayList<String>

    fun getMicLiveData(): MutableLiveData<Boolean?>

    fun getMicState(): Int

    fun getOnlineMemberHelper(): RoomOnlineMember

    fun getOnlineMemberLiveData(): MutableLiveData<List<*>>

    fun getOwnerId(): String

    fun getRoomCode(): String

    fun getRoomConfig(): ContextRoomConfig

    fun getRoomDataLiveData(): MutableLiveData<Boolean>

    fun getRoomExtraMap(): MutableMap<Int, Any>

    fun getRoomMembersLiveData(): MutableLiveData<Int?>

    fun getRoomMode(): Int

    fun getRoomName(): String

    fun getRoomOwnerLiveData(): LiveData<*>

    fun getRoomSeatCount(): Int

    fun getRoomStatusLiveData(): MutableLiveData<Boolean>

    fun getRoomTag(): String

    fun getUserLiveData(): MutableLiveData<Int?>

    fun isAdminId(userId: String): Boolean

    fun isBlocked(userId: String): Boolean

    fun isMuteAll(): Boolean

    fun isRoomFull(): Boolean

    fun isRoomOpen(): Boolean

    fun isRoomStarted(): Boolean

    fun isSeatOpen(position: Int): Boolean

    fun isSelfInRoom(): Boolean

    fun isUserMuted(userId: String): Boolean

    fun observeMembers(data: CallbackRouter?, error: CallbackRouter?)

    fun onRoomChatReceived(chat: ServerActionRoomChat)

    fun postOnMainThread(action: Runnable)

    fun releaseContext()

    fun removeMember(userId: String?)

    fun requestFriend(userId: String)

    fun requestSocket(text: String?, isBarrage: Boolean, sw: InputMethodCallback?, back: SocketCallBack?)

    fun runOnUiThread(action: Runnable?)

    fun sendChatWithMarks(text: String?, marks: MutableList<String>?, isSoundImage: Boolean, sw: InputMethodCallback?, pk: CompositeCallback?)

    fun sendRoomEvent(event: String?, data: JSONObject?)

    fun sendRoomText(userId: String)

    fun setAutoRejoin(autoRejoin: Boolean)

    fun setCurrentSeat(position: Int)

    fun setMicState(position: Int)

    fun setMuteAll(muteAll: Boolean)

    fun setRoomMode(mode: Int)

    fun setRoomName(message: String?)

    fun setRoomVisible(showRoom: Boolean)

    fun showRoomChat(chat: ServerActionRoomChat)

    fun unblockUser(userId: String?)

    fun updateMemberList(config: List<*>)

    fun updateRoomInfo(title: String?, password: String?)
}
