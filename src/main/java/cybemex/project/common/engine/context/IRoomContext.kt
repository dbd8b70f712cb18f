/*
 * Declares the shared contract of a room screen's context: member and seat lookup, room info,
 * LiveData for the UI, the message list, socket sends and the Android lifecycle hooks. Many
 * default bodies forward to a required getter. For example, isRoomMember, isSeatEmpty and
 * getOnlineCount read getOnlineMemberHelper(); addRoomChat, removeRoomChat and clearMessages go
 * through getMessageList(); post and removeCallbacks use getHandler(). Other defaults are empty
 * setters or fixed values such as false, 0, an empty string or null, so an implementation gets no
 * behaviour from them unless it overrides them. Several LiveData getters wrap the current value in
 * a new MutableLiveData on each call.
 */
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

interface IRoomContext {
    /**
     * Null when no member has the id.
     */
    fun findEnterUserById(id: String): EnterRoomResult.EnterRoomUserItem?

    /**
     * Null when the seat is empty, as with findEnterUserById.
     */
    fun getEnterUserAt(position: Int): EnterRoomResult.EnterRoomUserItem?

    fun setRoomPassword(password: String) { (getRoomPassword() as MutableLiveData<Any?>).postValue(password) }

    fun subscribeRoom() {}

    /**
     * Forwards to getOwnerId(), so both return the same id unless an implementation overrides this
     * one.
     */
    fun getRoomOwnerId(): String = getOwnerId()

    fun getSelfPosition(): Int

    fun getRoomId(): String

    fun isSelfPosition(position: Int): Boolean

    fun getRoomPassword(): MutableLiveData<String?>

    /**
     * Returns 0 unless overridden; IFMRoomContext overrides it to forward to getFmVersion().
     */
    fun getRoomVersion(): Int = 0

    /**
     * Forwards to getRoomConfig(), so both names reach the same config unless one is overridden.
     */
    fun getConfig(): ContextRoomConfig = getRoomConfig()

    /**
     * Forwards to releaseContext(), which every implementation must provide.
     */
    fun releaseRoom() = releaseContext()

    fun unsubscribeRoom() {}

    /**
     * Defaults to false, so IVoiceRoomContext's isVoiceConnected and isVoiceReady, which call
     * this, also return false unless a context overrides it.
     */
    fun isConnected(): Boolean = false

    /**
     * Passes eventKey and data unchanged to sendRoomEvent; data may be null.
     */
    fun emitEvent(eventKey: String, data: JSONObject?) = sendRoomEvent(eventKey, data)

    fun getRoomStatus(): String = ""

    fun getRoomInfo(): EnterRoomResult.RoomConfigRoomInfo?

    fun clearLoveListenerIndex() {}

    fun getLoveListenerIndex(): String = ""

    fun resetLoveListenerIndex() {}

    fun setRightDetail(bean: RightDetailNewBean) {}

    fun setRoomUpSeatRight(right: Int) {}

    fun getAdminList(): ArrayList<*> = ArrayList<Any>()

    fun setRoomOwnerId(userId: String) {}

    /**
     * True when the online-member helper finds a member with this userId, so only members the
     * helper currently holds count.
     */
    fun isRoomMember(userId: String): Boolean = getOnlineMemberHelper().getMember(userId) != null

    fun isRoomLocked(): Boolean

    /**
     * Adds the chat through getMessageList().addMsg, always passing true as its second argument.
     */
    fun addRoomChat(chat: ServerActionRoomChat) = getMessageList().addMsg(chat, true)

    fun getOnlineCountLiveData(): MutableLiveData<String?>

    fun getMessageList(): RoomMessageList

    fun isPrivateMode(): Boolean = false

    fun setPubNotice(notice: EnterRoomResult.PubNotice?) {}

    fun getRoomTitleLiveData(): MutableLiveData<String?> = getRoomTitle()

    fun getOnlineMember(): RoomOnlineMember = getOnlineMemberHelper()

    fun setRoomStatus(status: String) {}

    fun getNoticeLiveData(): MutableLiveData<EnterRoomResult.RoomConfigRoomInfoBackGround?>

    fun setLoveListenerIndex(index: String) {}

    fun isMicEnabled(): Boolean = true

    fun getRoomTitle(): MutableLiveData<String?>

    fun setRoomLocked(locked: Boolean)

    fun isChatEnabled(): Boolean = true

    /**
     * Forwards to isBlocked, so the blacklist check and the block check give one answer.
     */
    fun isBlackMember(userId: String): Boolean = isBlocked(userId)

    /**
     * Generic, so the observer type must match the LiveData type.
     */
    fun <T> observeLiveData(liveData: LiveData<T>?, observer: Observer<in T>)

    /**
     * Derived from the size of the helper's asList(), not from getOnlineCountLiveData; for
     * example, three listed members give 3.
     */
    fun getOnlineCount(): Int = getOnlineMemberHelper().asList().size

    /**
     * getMemberLiveData and getSeatListLiveData both forward to getOnlineMemberLiveData().
     */
    fun getMemberLiveData(): MutableLiveData<List<*>> = getOnlineMemberLiveData()

    fun setRoomTitle(title: String)

    fun removeRoomChat(chat: ServerActionRoomChat) = getMessageList().removeMsg(chat)

    fun getRelationshipConfirm(): RelationshipConfirmBean? = null

    /** Drops the pending relationship confirm once it has been shown (VoiceRoomContextImpl holds it). */
    fun clearRoomState() {}

    fun getLastGift(): ServerActionChat.ServerActionChatGift? = null

    fun setFragmentManager(manager: FragmentManager) {}

    fun getSeatListLiveData(): MutableLiveData<List<*>> = getOnlineMemberLiveData()

    fun refreshRoom() {}

    fun attachFunctionView(view: FMContainerFunctionView)

    fun getMaxSeatCount(): Int = getRoomSeatCount()

    fun setSelfPosition(position: Int) {}

    fun setPrivateMode(enable: Boolean) {}

    fun isRoomReady(): Boolean

    fun requestRoomAction(
        event: String,
        list: List<*>,
        force: Boolean,
        inputCallback: InputMethodCallback,
        compositeCallback: CompositeCallback
    ) {}

    /**
     * Posts to getHandler(), so the runnable runs on that handler's thread; removeCallbacks below
     * can cancel it before it runs.
     */
    fun post(runnable: Runnable) { getHandler().post(runnable) }

    fun getLifecycleOwner(): LifecycleOwner

    fun getHandler(): Handler

    fun getRoomUpSeatRight(): Int

    fun getSupportFragmentManager(): FragmentManager? = null

    fun setRoomNotice(notice: String) {}

    fun getPubNotice(): EnterRoomResult.PubNotice? = null

    fun updateOnlineCount(count: Int) {}

    /**
     * Wraps the current getRoomInfo() in a new MutableLiveData on each call, so the returned
     * LiveData does not follow later room updates.
     */
    fun getRoomInfoLiveData(): LiveData<*> = MutableLiveData(getRoomInfo())

    /**
     * Looks the member up by position in the online-member helper; a null member means the seat is
     * empty.
     */
    fun isSeatEmpty(position: Int): Boolean = getOnlineMemberHelper().getMember(position) == null

    /**
     * Forwards to getRoomExtraMap(), handing out the same map under a read-only Map type.
     */
    fun getRoomExtras(): Map<*, *> = getRoomExtraMap()

    fun clearMessages() = getMessageList().clearMsg()

    /**
     * Theme and background both end at getNoticeLiveData(): this calls getRoomBackgroundLiveData,
     * which calls getNoticeLiveData.
     */
    fun getRoomThemeLiveData(): MutableLiveData<EnterRoomResult.RoomConfigRoomInfoBackGround?> = getRoomBackgroundLiveData()

    fun getRoomBackgroundLiveData(): MutableLiveData<EnterRoomResult.RoomConfigRoomInfoBackGround?> = getNoticeLiveData()

    /**
     * Like getRoomInfoLiveData, this is a one-off snapshot of getRoomRight(), so observers are not
     * told of later right changes.
     */
    fun getRightLiveData(): LiveData<*> = MutableLiveData(getRoomRight())

    fun postDelayed(runnable: Runnable, delay: Long)

    fun onPause()

    fun onResume()

    fun onStart()

    fun onStop()

    /**
     * The same snapshot pattern, wrapping getRoomTag() as it is at call time.
     */
    fun getRoomTagLiveData(): MutableLiveData<*> = MutableLiveData(getRoomTag())

    fun getRoomStateLiveData(): LiveData<*>

    fun setMicEnabled(enable: Boolean) {}

    fun setChatEnabled(enable: Boolean) {}

    /**
     * Removes pending posts of this runnable from getHandler(), undoing earlier post calls for it.
     */
    fun removeCallbacks(runnable: Runnable) { getHandler().removeCallbacks(runnable) }

    fun setAdminList(list: List<*>) {}

    fun selfIsRoomMaster(): Boolean

    fun isReleased(): Boolean

    /**
     * Forwards to isAdminId, so both admin checks give one answer.
     */
    fun isRoomAdmin(userId: String): Boolean = isAdminId(userId)

    fun setRoomVersion(version: Int) {}

    fun getRoomRight(): EnterRoomResult.RoomRight?

    fun registerRouter(router: CallbackRouter, fallback: CallbackRouter) {}

    fun emitRequest(event: String, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?)

    /**
     * Forwards to getRoomOwnerLiveData(), typed as LiveData<*>.
     */
    fun getMasterLiveData(): LiveData<*> = getRoomOwnerLiveData()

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

    fun getRoomOwnerLiveData(): LiveData<EnterRoomResult.EnterRoomUserItem>

    /**
     * The self user's room entry (the one on the self seat), as a LiveData snapshot taken now;
     * its value is null while self has no seat entry.
     */
    fun getSelfUserData(): LiveData<EnterRoomResult.EnterRoomUserItem> =
        getEnterUserAt(getSelfPosition())?.let { MutableLiveData<EnterRoomResult.EnterRoomUserItem>(it) }
            ?: MutableLiveData<EnterRoomResult.EnterRoomUserItem>()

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
