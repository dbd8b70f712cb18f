/*
 * Holds the client-side state of one room the user has entered and applies server messages to it.
 * The constructor seeds fields, LiveData values, global config and the online-member store from
 * the EnterRoomResult, then maps server message type strings to handler objects in typeCallbacks;
 * dispatchResponse and those handlers lead into the open on* methods, which update state and tell
 * IRoomObserver instances either directly or through the SafeHandler. Outgoing requests all go
 * through socketContext, so they become no-ops once the full teardown in releaseContext has nulled
 * it. The class is its own LifecycleOwner: LiveData observed with this stays bound to
 * lifecycleRegistry, and moving it to DESTROYED detaches those observers. Subclasses supply
 * initHandlers and may override the hooks that return false or do nothing here.
 */
package cybemex.project.common.engine.context.impl

import android.os.Handler
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.PetConstant

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import cybemex.project.ProjectConfig
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.context.IRoomObserver
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.engine.context.helper.ContextRoomConfig
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.context.helper.RoomOnlineMember
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.MyFriendIDsBean
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChangeUserState
import cybemex.project.common.model.action.ServerActionHandOverMaster
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.fmroom.FMContainerFunctionView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.annotations.Nullable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.ActionDispatcher2
import unnamed.CallbackRouter
import unnamed.CommonHelper
import unnamed.CompositeCallback
import unnamed.DispatchCallback
import unnamed.EventDispatchTask
import unnamed.Function1Dispatcher
import unnamed.InputMethodCallback
import unnamed.MultiTypeCallback2
import unnamed.RoomContextCallback
import unnamed.RoomConnectionEventRunnable
import unnamed.RoomServerEventHandler
import unnamed.RoomStateObserver

/**
 * Subclasses run inside this constructor for initHandlers and onRoomRightChanged, so those
 * overrides execute before the subclass's own property initializers have run.
 */
abstract class RoomContextImpl(enterRoomResult: EnterRoomResult, socketContext: IRoomSocketContext?) : LifecycleOwner, IRoomContext {

    companion object {
        const val TAG = "RoomContextImpl"
        /**
         * Initial roomConfig.maxSize, kept until applyParams replaces it with room_price.
         */
        const val DEFAULT_CAPACITY = 50
    }

    @JvmField
    var isStarted = false

    @JvmField
    var hasStartedFlag = false

    //全局Handler
    @JvmField
    val handler = SafeHandler()
    //全局的executor
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField
    val typeCallbacks = HashMap<String, ((ServerMessageEvent) -> Unit)?>()

    @JvmField
    var roomId: String = ""

    @JvmField
    var roomType: String = ""

    @JvmField
    val roomTitle = MutableLiveData<String?>()

    @JvmField
    var ownerId: String = ""

    @JvmField
    var ownerType: String = ""

    @JvmField
    val roomPassword = MutableLiveData<String?>()

    @JvmField
    val roomLevel = MutableLiveData<Int?>()

    @JvmField
    val selfPosition = MutableLiveData<Int?>()

    @JvmField
    var lastPosition = -1

    @JvmField
    val selfState = MutableLiveData<String?>()

    @JvmField
    val observers = ArrayList<IRoomObserver>()

    @JvmField
    val imageFightEnabled = MutableLiveData<Boolean?>()

    @JvmField
    var mediaServer: EnterRoomResult.RoomServerMessage? = null

    @JvmField
    val unreadCounts = MutableLiveData<Int>()

    @JvmField
    var observing = false

    @JvmField
    val pendingFriendRequests = ArrayList<ServerActionAddFriend>()

    @JvmField
    val addedFriendIds = ArrayList<String>()

    @JvmField
    val background = MutableLiveData<EnterRoomResult.RoomConfigRoomInfoBackGround?>()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val onlineMembers = RoomOnlineMember(this)

    @JvmField
    val messageList = RoomMessageList()

    @JvmField
    val inputEnabled = MutableLiveData<Boolean>()

    @JvmField
    val roomConfig = ContextRoomConfig()

    @JvmField
    val socketConnected = AtomicBoolean(false)

    @JvmField
    var pendingIndex: Int = -99

    @JvmField
    val sidebarButtons = MutableLiveData<List<*>>()

    @JvmField
    val gameEffects = HashMap<Int, Any>()

    //参加房间的信息
    @JvmField
    val enterRoomResult: EnterRoomResult = enterRoomResult

    @JvmField
    var matchingCountdown: Long = 60

    @JvmField
    var socketContext: IRoomSocketContext? = null

    @JvmField
    val lifecycleRegistry = LifecycleRegistry(this)

    @JvmField
    var roomRight: EnterRoomResult.RoomRight? = null

    @JvmField
    var roomInfo: EnterRoomResult.RoomConfigRoomInfo? = null

    @JvmField
    var upSeatLimit = 0
    @JvmField
    var subUpSeatLimit = 0
    @JvmField
    var friendRequestBusy = false

    @JvmField
    var screenCount = -1

    /**
     * 直接在这里进行服务端返回消息的处理
     */
    init {
        this.roomConfig.let {
            // maxSize starts at 50 here. applyParams may replace it later.
            it.maxSize = DEFAULT_CAPACITY
        }
        this.socketContext = socketContext
        this.enterRoomResult.let {
            // LiveData.setValue must run on the main thread, so the room context has to be
            // constructed there.
            loading.value = true
            // On the first call lastPosition is -1, so both values become the entry seat. For
            // example, entry position 3 gives lastPosition 3 and selfPosition 3.
            updateSelfPosition(it.position)
            roomId = it.room.room_id
            VoiceRoomConfig.setRoomId(roomId)
            roomType = it.room.type
            VoiceRoomConfig.setRoomType(roomType)
            roomPassword.value = it.room.password
            VoiceRoomConfig.setPsw(roomPassword.value)
            GlobalUserState.getGlobalState().setPassword(roomPassword.value ?: "")
            // The observer is bound to this owner, so it only receives values once
            // lifecycleRegistry reaches STARTED, and it is dropped at DESTROYED.
            roomPassword.observe(this, RoomStateObserver(10))
            roomTitle.value = it.room.title
            VoiceRoomConfig.setRoomTitle(roomTitle.value)
            roomTitle.observe(this, RoomStateObserver(11))

            roomLevel.value = it.room.config.room_info.room_level

            // The first pass adds every seated user. Only the entry whose key equals the user's
            // own position gets the up-seat decor from the enter result.
            it.room?.users?.forEach { user ->
                if (user.key == it.position) {
                    user.value.clientUpSeatDecor = it.upseat_decor
                    user.value.clientUpSeatDecorSuit = it.upseat_decor_suit
                }
                // A user is marked as a battle observer only when a player-id list exists and
                // lacks that user's id. For example, ids [a, b] with user c gives true, and no
                // list at all gives false.
                user.value.is_battle_observer = it.sud_battle_player_ids?.let { ids ->
                    !ids.contains(user.value.id)
                } ?: false
                onlineMembers.addMember(user.key.toInt(), user.value)
            }
            // Observers get the same decor copy but never the battle-observer flag.
            it.room?.observers?.forEach { observer ->
                if (observer.key == it.position) {
                    observer.value.clientUpSeatDecor = it.upseat_decor
                    observer.value.clientUpSeatDecorSuit = it.upseat_decor_suit
                }
                onlineMembers.addMember(observer.key.toInt(), observer.value)
            }
            // Master and self state are resolved in separate passes, after all members from both
            // maps are in onlineMembers. Self is matched by getRoomCode, and because observers are
            // scanned after users, a match there overwrites selfState.
            it.room?.users?.forEach { entry ->
                if (entry.value.is_master) {
                    onlineMembers.updateMemberMasterPosition(entry.key.toInt())
                }
                if (TextUtils.equals(entry.value.id, getRoomCode())) {
                    selfState.value = entry.value.state
                }
            }
            it.room?.observers?.forEach { entry ->
                if (entry.value.is_master) {
                    onlineMembers.updateMemberMasterPosition(entry.key.toInt())
                }
                if (TextUtils.equals(entry.value.id, getRoomCode())) {
                    selfState.value = entry.value.state
                }
            }
            // The small-window mode flag defaults to false when the config lacks it.
            VoiceRoomConfig.setIsSupportSW(it.room?.config?.mini_mode
                    ?: false)
            val right = it.room?.config?.room_info?.right
            VoiceRoomConfig.setRight(right)
            roomRight = right
            // The room right is stored in VoiceRoomConfig, in roomRight and through the open hook
            // before imageFightEnabled is derived from it.
            onRoomRightChanged(right)
            imageFightEnabled.value = roomRight?.canImageFight() ?: false
            ownerId = it.room?.config?.room_info?.owner_id ?: ""
            ownerType = it.room?.config?.room_info?.owner_type ?: ""
            background.value = it.room?.config?.room_info?.background
            mediaServer = it.media_server
            upSeatLimit = it.room?.config?.room_info?.upseat_limitation ?: 0
            subUpSeatLimit = it.room?.config?.room_info?.sub_upseat_limit ?: 0
            // Uses the server's remaining_seconds when a countdown object is present, otherwise
            // 60.
            matchingCountdown = it.sud_battle_matching_countdown?.let { countdown ->
                countdown.remaining_seconds
            } ?: 60L

            // Skipped when no red packet service is available. The enter time, room id, type and
            // password are passed through.
            RedPacketServiceHelper.getRedPacketService()?.receiveRedPacket(it.enter_time, roomId,
                    roomType, roomPassword.value)
            screenCount = roomRight?.detail?.screens ?: -1
            GlobalUserState.getGlobalState().room_decor_using = it.room?.room_decor_using
        }

        // Each default type gets its own handler object, built with this context and a distinct
        // number. Registering the same type again in initHandlers replaces the default.
        registerCallback("join", RoomServerEventHandler(this, 21))
        registerCallback("observer_join", RoomServerEventHandler(this, 5))
        registerCallback("multi_join", RoomServerEventHandler(this, 13))
        registerCallback("leave", RoomServerEventHandler(this, 14))
        registerCallback("observer_leave", RoomServerEventHandler(this, 15))
        registerCallback("chat", RoomServerEventHandler(this, 16))
        registerCallback("kick_out", RoomServerEventHandler(this, 17))
        registerCallback("system_msg", RoomServerEventHandler(this, 18))
        registerCallback("speak", RoomServerEventHandler(this, 19))
        registerCallback("unspeak", RoomServerEventHandler(this, 20))
        registerCallback("lock", RoomServerEventHandler(this, 22))
        registerCallback("restore_room", RoomServerEventHandler(this, 23))
        registerCallback("update_master", RoomServerEventHandler(this, 24))
        registerCallback("handover_master", RoomServerEventHandler(this, 25))
        registerCallback("change_password", RoomServerEventHandler(this, 26))

        registerCallback("add_friend", RoomServerEventHandler(this, 0))
        registerCallback("update_config", RoomServerEventHandler(this, 1))
        registerCallback("update_title", RoomServerEventHandler(this, 2))
        registerCallback("change_user_state", RoomServerEventHandler(this, 3))
        registerCallback("update_user_info", RoomServerEventHandler(this, 4))
        registerCallback("update_role", RoomServerEventHandler(this, 6))
        registerCallback("noti", RoomServerEventHandler(this, 7))
        registerCallback("drop_msg", RoomServerEventHandler(this, 8))
        registerCallback("right_detail_changed_new", RoomServerEventHandler(this, 9))
        registerCallback("pub_notice", RoomServerEventHandler(this, 10))
        // start_nexus is the only default bound to a dispatcher that does not receive this
        // context.
        registerCallback("start_nexus", Function1Dispatcher(12)::invoke)
        registerCallback("require_nexus", RoomServerEventHandler(this, 11))
        registerCallback("update_config_audio", RoomServerEventHandler(this, 12))

        // Runs after all defaults are registered, so subclass registrations take precedence for
        // any shared type.
        initHandlers()

        try {
            // CREATED lets observers registered above stay attached; they become active once
            // onStart moves the registry to STARTED.
            this.lifecycleRegistry.currentState = Lifecycle.State.CREATED
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        ContextHelper.logInfo("enter room=$roomId")

        // Requests the audio config for this room, with a callback bound to this context.
        VoiceApiManager.getAudioConfig(RoomContextCallback(this, 0), roomId)

        GlobalUserState.getGlobalState().setCurRoomId(roomId)
        GlobalUserState.getGlobalState().setPassword(roomPassword.value)
        // Marks the user as in a room. Only the full teardown branch of releaseContext sets this
        // back to false.
        GlobalUserState.getGlobalState().setGaming(true)
        // Starts the friend-request queue empty for this room.
        friendRequestBusy = false
        pendingFriendRequests.clear()
        addedFriendIds.clear()

        observeLiveData(roomLevel, RoomStateObserver(9))
        // Required for onFriendChangeEvent. It is unregistered only in the full teardown branch of
        // releaseContext, not when isStarted keeps the context alive.
        EventBus.getDefault().register(this)
        screenCount = -1
    }

    /**
     * Called from the superclass constructor, so implementations cannot rely on the subclass's own
     * initialized fields.
     */
    abstract fun initHandlers()

    /**
     * Used by releaseContext while isStarted is true. It detaches UI-side listeners but keeps the
     * socket, handler, executor, callbacks and member data, so the room can keep running.
     */
    open fun clearObservers() {
        messageList.clearObserver()
        onlineMembers.clearObserver()
        observers.clear()
        onlineMembers.getMasterMember().removeObservers(this)
        onlineMembers.getMemberSize().removeObservers(this)
        roomTitle.removeObservers(this)
        background.removeObservers(this)
        roomPassword.removeObservers(this)
        loading.removeObservers(this)
        selfPosition.removeObservers(this)
        selfState.removeObservers(this)
        imageFightEnabled.removeObservers(this)
        roomLevel.removeObservers(this)
    }

    /**
     * 初始化回调方法
     */
    fun registerCallback(type: String, callback: ((ServerMessageEvent) -> Unit)?) {
        // A repeated type replaces the earlier callback without any error.
        if (typeCallbacks.containsKey(type)) {
            ProjectConfig.projectId
        }
        typeCallbacks[type] = callback
    }

    /**
     * Setting DESTROYED also makes LiveData drop every observer registered with this owner.
     */
    open fun onDestroyLifecycle() {
        try {
            this.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Queues the request on the room socket's thread. Does nothing once socketContext is null.
     */
    override fun emitRequest(event: String, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?) {
        socketContext?.emitRequest(event, content, processCallBack, failCallBack)
    }

    /**
     * Unlike emitRequest, this goes through emitWithCallback with an ack callback and a socket
     * callback. It is a no-op once socketContext is null.
     */
    fun sendRequest(type: String?, json: JSONObject?, ackCallback: SocketCallBack?, socketCallback: SocketCallBack?) {
        socketContext?.emitWithCallback(type, json, ackCallback, socketCallback)
    }

    /**
     * 响应Socket连接错误
     * @param code 错误码
     * @param message 错误信息
     */
    open fun onSocketError(code: Int, message: String?) {
        // Clears the loading flag before notifying, so a loading indicator bound to it stops even
        // if no observer is registered.
        loading.value = false
        observers.forEach {
            handler.postSafely(RoomConnectionEventRunnable(it, 2))
        }
    }

    /**
     * 响应Socket正在重连
     */
    open fun onReconnecting() {
        // Along with setting loading, a local system_msg line is added to the chat so the user
        // sees the reconnect in the message list.
        loading.value = true
        var reconnectMessage = ServerActionRoomChat()
        reconnectMessage.type = "system_msg"
        reconnectMessage.message = MessageUtils.getString(R.string.socket_reconnect)
        messageList.addMsg(reconnectMessage, true)
        observers.forEach {
            handler.postSafely(RoomConnectionEventRunnable(it, 4))
        }
    }

    /**
     * Full resync after the server restores the room. The order is: right and limits first
     * (observers told at once), then the member store is cleared and rebuilt, then master and self
     * are resolved, then members are told, and finally game effects are reconciled against the new
     * seats.
     */
    open fun onRestoreRoom(actionRestore: ServerActionRestoreRoom) {
        ownerId = actionRestore.room_info.config.room_info.owner_id
        ownerType = actionRestore.room_info.config.room_info.owner_type
        roomPassword.value = actionRestore.room_info.password
        roomTitle.value = actionRestore.room_info.title
        val right = actionRestore.room_info?.config?.room_info?.right
        VoiceRoomConfig.setRight(right)
        roomRight = right
        onRoomRightChanged(right)
        upSeatLimit = actionRestore.room_info?.config?.room_info?.upseat_limitation ?: 0
        subUpSeatLimit = actionRestore.room_info?.config?.room_info?.sub_upseat_limit ?: 0
        observers.forEach {
            it.onRoomRightUpdate(roomRight)
            it.onRoomUpSeatRightUpdate(upSeatLimit, subUpSeatLimit)
        }
        background.value = actionRestore.room_info?.config?.room_info?.background
        roomLevel.value = actionRestore.room_info?.config?.room_info?.room_level

        // All members are dropped before re-adding, so anyone missing from the restore payload
        // disappears from onlineMembers.
        onlineMembers.clearData()

        actionRestore.room_info?.users?.forEach { entry ->
            entry.value.is_battle_observer = actionRestore.sud_battle_player_ids?.let { ids ->
                !ids.contains(entry.value.id)
            } ?: false
            onlineMembers.addMember(entry.key.toInt(), entry.value, false)
        }
        actionRestore.room_info?.observers?.forEach { entry ->
            onlineMembers.addMember(entry.key.toInt(), entry.value, false)
        }
        actionRestore.room_info?.users?.let { users ->
            users.forEach { entry ->
                if (entry.value.is_master) {
                    onlineMembers.updateMemberMasterPosition(entry.key.toInt())
                }
                // Here self is found through CommonHelper.isCurrentUser, and both the self
                // position and selfState are updated.
                if (CommonHelper.isCurrentUser(entry.value.id)) {
                    updateSelfPosition(entry.key.toInt())
                    selfState.value = entry.value.state
                }
            }
        }

        actionRestore.room_info?.observers?.let { observers ->
            observers.forEach { entry ->
                if (entry.value.is_master) {
                    onlineMembers.updateMemberMasterPosition(entry.key.toInt())
                }
                if (CommonHelper.isCurrentUser(entry.value.id)) {
                    updateSelfPosition(entry.key.toInt())
                    selfState.value = entry.value.state
                }
            }
        }

        onlineMembers.notifyMembersRestore()
        imageFightEnabled.value = roomRight?.canImageFight() ?: false
        EffectsUtils.postUpdateRoomRight(roomRight)
        // Clears every effect when the screen count changes. For example, a recorded 4 against new
        // screens 6 clears the map, while a recorded -1 skips the check entirely.
        if (screenCount != -1) {
            val detail = roomRight?.detail
            if (roomRight == null || detail == null || screenCount != detail.screens) {
                PLog.logInfo(TAG, "GameNew:screens change to release")
                PLog.logInfo(TAG, "GameNew---releaseMap")
                gameEffects.clear()
            }
        }

        screenCount = roomRight?.detail?.screens ?: -1

        // 遍历副本，循环内会从gameEffects中移除
        gameEffects.keys.toList().forEach { position ->
            val member = onlineMembers.getMember(position)
            // A seat with an effect but no member loses that effect, and a clear event is posted.
            // For example, keys {1, 5} with only seat 1 occupied leaves {1} and posts an event for
            // 5.
            if (member == null) {
                removeGameEffect(position)
                RxToolKit.post(RoomGameNewEffectsClearEvent(position))
            }
        }
    }

    open fun onSpeak(actionSpeak: ServerActionSpeak) {
    }

    open fun onUnSpeak(actionUnSpeak: ServerActionUnSpeak) {
    }

    open fun onRelationshipConfirm(bean: RelationshipConfirmBean) {}

    /**
     * Ignored when no member holds that position. selfState changes only when the position is the
     * user's own seat.
     */
    open fun onUserState(userState: ServerActionChangeUserState) {
        onlineMembers.getMember(userState.position)?.let {
            it.state = userState.state
            if (isSelfPosition(userState.position)) {
                selfState.value = userState.state
            }
        }
    }

    /**
     * Observers are called directly on the calling thread after the member is stored. The join
     * line is added to the chat only when display is set.
     */
    open fun onJoin(join: ServerActionJoin) {
        if (!isStarted) {
            join.user.clientUpSeatDecor = join.upseat_decor
            join.user.clientUpSeatDecorSuit = join.upseat_decor_suit
        }
        onlineMembers.addMember(join.position, join.user)
        if (join.display) {
            val serverMessage = ServerActionRoomChat()
            serverMessage.type = "system_msg"
            serverMessage.message = MessageUtils.getString(R.string.string_room_member_join,
                    AppLifecycleDataStore.resolveName(join.user.id, join.user.name))
            messageList.addMsg(serverMessage, true)
        }
        observers.forEach {
            it.onMemberJoin(join)
        }
    }

    open fun onLeave(leave: ServerActionLeave) {
        // When no member holds that position, nothing happens: onLeaveExtra is not called and no
        // message is added. The name is read from the captured member, so it survives removal.
        val leaverMember = onlineMembers.getMember(leave.position)
        leaverMember?.let {
            onlineMembers.removeMember(leave.position)
            onLeaveExtra(leave)
            if (leave.display) {
                val serverMessage = ServerActionRoomChat()
                serverMessage.type = "system_msg"
                serverMessage.message = MessageUtils.getString(R.string.string_room_member_leave, it.name)
                messageList.addMsg(serverMessage, true)
            }
        }
    }

    /**
     * Hook that runs after the member has been removed and before the leave message is added.
     */
    open fun onLeaveExtra(leave: ServerActionLeave) {

    }

    /**
     * 当用户发送聊天
     */
    open fun onChat(chat: ServerActionRoomChat) {
        if (chat.isGiftMsg() && !TextUtils.isEmpty(chat.gift.pet_event)) {
            //宠物动画触发
            val gift = chat.gift
            // The gift type is sent with the pet animation only when its cost exceeds 200. For
            // example, a cost of 150 sends "".
            EventBus.getDefault().post(PetConstant.PetAnimEvent(gift.pet_event,
                    if (EffectsManager.GetGiftDimCost(gift.type) > 200) {
                        chat.gift.type
                    } else {
                        ""
                    }))
        }
        // A chat from a seated member gets msgUser attached. Otherwise onObserverChat may consume
        // it, and if it does not, dispatchChat falls back to uinfo.
        val position = chat.position
        val member = onlineMembers.getMember(position)
        if (member != null) {
            chat.msgUser = member
        } else if (onObserverChat(chat)) {
            return
        }
        dispatchChat(chat)
    }

    open fun onKickOut(actionKickOut: ServerActionKickOut) {
        // The name for the system line is taken from the member captured before removal. A
        // position with no member produces nothing.
        onlineMembers.getMember(actionKickOut.position)?.let { kickMember ->
            onlineMembers.removeMember(actionKickOut.position)
            if (actionKickOut.display) {
                ServerActionRoomChat().apply {
                    type = "system_msg"
                    message = MessageUtils.getString(R.string.system_kick_out,
                            AppLifecycleDataStore.resolveName(kickMember.id, kickMember.name))
                }.apply {
                    messageList.addMsg(this, true)
                }
            }
        }
    }

    open fun onSystemMsg(actionSystemMsg: ServerActionSystemMsg) {
        // The type selects a chat line for "text" or a toast for "toast". Either way, and for any
        // other type, the action is also posted through the handler.
        if (TextUtils.equals(actionSystemMsg.type, "text")) {
            val roomChat = ServerActionRoomChat()
            roomChat.type = "system_msg"
            roomChat.message = actionSystemMsg.content
            messageList.addMsg(roomChat, true)
        }
        if (TextUtils.equals(actionSystemMsg.type, "toast")) {
            ToastToolKit.showSafe(actionSystemMsg.content)
        }
        handler.postSafely(EventDispatchTask(2, this, actionSystemMsg))
    }

    /**
     * Applies a config push to the same fields the constructor filled, then notifies observers
     * directly on the calling thread.
     */
    open fun onUpdateConfig(actionUpdateConfig: ServerActionUpdateConfig) {
        ownerId = actionUpdateConfig.config.room_info.owner_id
        ownerType = actionUpdateConfig.config.room_info.owner_type
        roomPassword.value = actionUpdateConfig.config.room_info.password
        VoiceRoomConfig.setRight(actionUpdateConfig.config.room_info.right)
        roomRight = actionUpdateConfig.config.room_info.right
        onRoomRightChanged(actionUpdateConfig.config.room_info.right)
        roomLevel.value = actionUpdateConfig.config.room_info.room_level
        actionUpdateConfig.config.room_info.let {
            upSeatLimit = it.upseat_limitation
            subUpSeatLimit = it.sub_upseat_limit
        }
        // Clears all effects when a count is recorded and the new screens value differs. For
        // example, 4 to 6 clears, while -1 only records.
        if (screenCount != -1 && screenCount != actionUpdateConfig.config.room_info.right.detail.screens) {
            PLog.logInfo(TAG, "GameNew:screens change to release")
            PLog.logInfo(TAG, "GameNew---releaseMap")
            gameEffects.clear()
        }
        screenCount = roomRight?.detail?.screens ?: -1

        // A clear event is posted for every remaining seat, but the entries stay in gameEffects.
        // onRestoreRoom, by contrast, removes entries for empty seats.
        if (gameEffects.isNotEmpty()) {
            gameEffects.forEach {
                PLog.logInfo(TAG, "GameNew:seat change to hide:${it.key}")
                RxToolKit.post(RoomGameNewEffectsClearEvent(it.key))
            }
        }

        observers.forEach {
            it.onRoomRightUpdate(roomRight)
            it.onRoomUpSeatRightUpdate(upSeatLimit, subUpSeatLimit)
        }
        // LiveData.setValue always notifies, so background is reassigned only when at least one of
        // the five url/type fields differs. Equal content causes no background emission.
        if (!TextUtils.equals(background.value?.url, actionUpdateConfig.config?.room_info?.background?.url) ||
                !TextUtils.equals(background.value?.type, actionUpdateConfig.config?.room_info?.background?.type) ||
                !TextUtils.equals(background.value?.left?.url, actionUpdateConfig.config?.room_info?.background?.left?.url) ||
                !TextUtils.equals(background.value?.center?.url, actionUpdateConfig.config?.room_info?.background?.center?.url) ||
                !TextUtils.equals(background.value?.right?.url, actionUpdateConfig.config?.room_info?.background?.right?.url)) {
            background.value = actionUpdateConfig.config?.room_info?.background
            imageFightEnabled.value = roomRight?.canImageFight() ?: false
        } else {
            imageFightEnabled.value = roomRight?.canImageFight() ?: false
        }
    }

    /**
     * 当房主被转让
     */
    open fun onHandOverMaster(actionHandOverMaster: ServerActionHandOverMaster) {
        // Only moves the master position. Observers and onMemberPositionChanged are not called,
        // unlike onUpdateMaster.
        onlineMembers.updateMemberMasterPosition(actionHandOverMaster.position)
    }

    /**
     * 当房主改变
     */
    open fun onUpdateMaster(actionUpdateMaster: ServerActionUpdateMaster) {
        // After the master position moves, the master's user id is placed at that seat and the
        // user's own seat may be updated, before observers are told.
        onlineMembers.updateMemberMasterPosition(actionUpdateMaster.position)
        onMemberPositionChanged(onlineMembers.getMasterPosition(), actionUpdateMaster.uinfo.id)
        observers.forEach {
            it.onUpdateMaster(actionUpdateMaster)
        }
    }

    open fun onLock(actionLock: ServerActionLock) {
    }

    open fun onRoomRightChanged(room_right: EnterRoomResult.RoomRight?) {
    }

    /**
     * For the user's own id, it also updates the self seat. Reaching the master seat outside solo
     * singing fires onUpdateMaster with a new action that carries only the position.
     */
    open fun onMemberPositionChanged(position: Int, userId: String) {
        onlineMembers.changeMemberPosition(userId, position)
        if (TextUtils.equals(userId, getRoomCode())) {
            if (position == onlineMembers.getMasterPosition() &&
                    !ContextHelper.isSoloSinging()) {
                onUpdateMaster(ServerActionUpdateMaster().apply { this.position = position })
            }
            updateSelfPosition(position)
        }
    }

    /**
     * With isStarted true only observers are dropped. Otherwise the order matters: DESTROYED
     * detaches LiveData observers, "leave" is sent before socketContext is nulled (after which
     * sendRequest does nothing), shutdownNow interrupts any running executor task, and global room
     * state and gameEffects are cleared last.
     */
    override fun releaseContext() {
        if (isStarted) {
            clearObservers()
        } else {
            onDestroyLifecycle()
            EventBus.getDefault().unregister(this)
            PLog.logInfo("send_leave", "Exec Destroy: -- RoomContextImpl -- releaseContext")
            sendRequest("leave", null, null, null)
            socketContext?.release()
            socketContext = null
            handler.release()
            executor.shutdownNow()
            typeCallbacks.clear()
            observers.clear()
            onlineMembers.destroy()
            messageList.destroy()
            RoomSocketEngineHelper.userLeaveReportRN()
            ReportEventUtils.reportGameLeaveIsGaming()
            VoiceRoomConfig.clearConfig()
            GlobalUserState.getGlobalState().setCurRoomId("")
            GlobalUserState.getGlobalState().setPassword("")
            GlobalUserState.getGlobalState().setGaming(false)
            RedPacketServiceHelper.closeRedPacketDialogs()

            PLog.logInfo(TAG, "GameNew---releaseMap")
            gameEffects.clear()
        }
    }

    open fun release() {
        releaseContext()
    }

    /**
     * Only sets the flag that isRoomReady reports. No data is cleared.
     */
    final override fun clearRoomCache() {
        hasStartedFlag = true
    }

    open fun updateSelfPosition(position: Int) {
        // For example, with lastPosition already set and selfPosition 4, moving to 7 stores
        // lastPosition 4 and selfPosition 7. If selfPosition is null, lastPosition becomes -1.
        lastPosition = if (lastPosition == -1) position else selfPosition.value ?: -1
        selfPosition.value = position
    }

    /**
     * Linear scan of the queue. TextUtils.equals treats two nulls as equal, so a null id matches a
     * request whose user_id is null.
     */
    fun hasPendingFriend(userId: String?): Boolean {
        if (!pendingFriendRequests.isEmpty()) {
            pendingFriendRequests.forEach {
                if (TextUtils.equals(it.user_id, userId)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Removes every request from that user, not just the first. Removal goes through the iterator
     * to avoid a concurrent-modification error.
     */
    fun removePendingFriend(userId: String?) {
        val iterator = pendingFriendRequests.iterator()
        while (iterator.hasNext()) {
            if (TextUtils.equals(userId, iterator.next().user_id)) {
                iterator.remove()
            }
        }
    }

    /**
     * Always clears the busy flag. For example, queue [A, B] posts A to each observer and leaves
     * [B]; an empty queue posts nothing.
     */
    fun processNextFriend() {
        friendRequestBusy = false
        if (pendingFriendRequests.isNotEmpty()) {
            val friend = pendingFriendRequests.removeAt(0)
            observers.forEach {
                handler.postSafely(EventDispatchTask(3, it, friend))
            }
        }
    }

    /**
     * Temporary and lobby-temporary messages stop here when their hooks return true. Action
     * messages are added without any user. Other messages need a msgUser, from a member or from
     * uinfo, or they are dropped without a trace.
     */
    private fun dispatchChat(chat: ServerActionRoomChat) {
        if (chat.isTemporaryMsg() && isTemporaryHandled(chat)) {
            //do nothing
        } else if (chat.isLobbyTemporaryMsg() && isLobbyTempHandled(chat)) {
            //do nothing
        } else {
            if (chat.isActionMsg()) {
                messageList.addMsg(chat, true)
            } else {
                if (chat.msgUser == null) {
                    chat.uinfo?.let { uinfo -> chat.msgUser = uinfo }
                }
                if (chat.msgUser != null) {
                    // Runs only when the upgrade is from the user. The toast and level-up event
                    // need non-empty text, while the exhibition info is updated either way.
                    if (chat.isGiftMsg() && chat.gift.gift_upgrade != null && PositionHelper.isSelfNoCheck(chat.gift.gift_upgrade.from_id)) {
                        if (!TextUtils.isEmpty(chat.gift.gift_upgrade.upgrade_text)) {
                            ToastToolKit.showSafe(chat.gift.gift_upgrade.upgrade_text)
                            EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                        }
                        GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(chat.gift.gift_upgrade)
                    }
                    if (chat.isGiftMsg() && handleGiftMessage(chat)) {
                        //do nothing
                    } else if (chat.isChatImage() && isChatImageHandled(chat)) {
                        //do nothing
                    } else {
                        if (chat.isEmojiMsg()) {
                            // Emoji messages are not added here. The package item is resolved
                            // asynchronously, and the dispatcher callback bound to this context
                            // receives the chat.
                            EmotionPackageManager.INSTANCE.getEmotionPackageItem(chat.emotionByFight,
                                    ActionDispatcher2(7, this, chat)::func)
                        } else {
                            val markUserIds = chat.mark_user_ids
                            markUserIds?.let {
                                for (userId in markUserIds) {
                                    if (TextUtils.equals(userId, GlobalUserState.getGlobalState().userId)) {
                                        // Computed before addMsg, so with 10 messages pendingIndex
                                        // becomes 9. Each matching entry in the mark list posts
                                        // its own event.
                                        pendingIndex = messageList.size - 1
                                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessages(messageList.size - 1))
                                    }
                                }
                            }
                            messageList.addMsg(chat, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Override and return true to take over a gift message. The message is then not added to the
     * list here.
     */
    open fun handleGiftMessage(chat: ServerActionRoomChat): Boolean {
        return false
    }

    /**
     * Override and return true to consume a temporary message before any other handling.
     */
    open fun isTemporaryHandled(chat: ServerActionRoomChat): Boolean {
        return false
    }

    open fun isLobbyTempHandled(chat: ServerActionRoomChat): Boolean {
        return false
    }

    /**
     * Override and return true to keep an image chat out of the default list add.
     */
    open fun isChatImageHandled(chat: ServerActionRoomChat): Boolean {
        return false
    }

    /**
     * 非房间成员发来的大厅临时消息，已处理时返回true
     */
    private fun onObserverChat(chat: ServerActionRoomChat): Boolean {
        when {
            // Only applies when a sibling context of that type exists and the message is
            // lobby-temporary. It expects chat.to.users to have at least one entry. The unread
            // count rises only when the sender differs from RoomTempManager.lastUserId.
            socketContext?.findRoomContext("hig_rocket") != null && chat.isLobbyTemporaryMsg() -> {
                val enterUser = socketContext?.findRoomContext("hig_rocket")?.findEnterUserById(chat.to.users[0].id)
                RoomTempManager.handlePaperPlane(roomId, enterUser, chat)
                if (!TextUtils.equals(chat.from.id, RoomTempManager.lastUserId)) {
                    unreadCounts.postValue(++unreadCount)
                }
                return true
            }
            socketContext?.findRoomContext("hig_match_rocket") != null && chat.isLobbyTemporaryMsg() -> {
                val enterUser = socketContext?.findRoomContext("hig_match_rocket")?.findEnterUserById(chat.to.users[0].id)
                RoomTempManager.handlePaperPlane(roomId, enterUser, chat)
                if (!TextUtils.equals(chat.from.id, RoomTempManager.lastUserId)) {
                    unreadCounts.postValue(++unreadCount)
                }
                return true
            }
        }
        // Returned when neither sibling context exists or the message is not lobby-temporary, so
        // onChat goes on to dispatchChat.
        return false
    }

    @JvmField
    var unreadCount = 0

    fun addObserver(observer: IRoomObserver) {
        observers.add(observer)
    }

    /**
     * Defaults to whether the user holds the master seat.
     */
    open fun canAuthorityTransferred(): Boolean {
        return selfIsRoomMaster()
    }

    /**
     * Each observer gets its own runnable posted to the handler, so the calls happen later on the
     * handler's thread.
     */
    open fun notifyObserversReady() {
        observers.forEach {
            handler.postSafely(RoomConnectionEventRunnable(it, 1))
        }
    }

    /**
     * Stores the member only. There is no join message, decor copy or observer callback, unlike
     * onJoin.
     */
    fun addJoinedMember(joinMember: ServerActionJoin) {
        onlineMembers.addMember(joinMember.position, joinMember.user)
    }

    final override fun setRoomMode(mode: Int) {
        // Subtracts and clamps at zero. For example, an unreadCount of 3 with mode 5 becomes 0 and
        // posts 0.
        unreadCount -= mode
        if (unreadCount < 0) {
            unreadCount = 0
        }
        unreadCounts.postValue(unreadCount)
    }

    final override fun getRoomMode(): Int {
        // Returns the seat held before the latest self-position change, or -1 before any.
        return lastPosition
    }

    final override fun connect() {
        socketContext?.connect()
    }

    override fun isConnected(): Boolean {
        // False when there is no socket context or no engine.
        return socketContext?.getSocketEngine()?.isActive() ?: false
    }

    override fun setSelfPosition(position: Int) {
        updateSelfPosition(position)
    }

    final override fun getHandler(): Handler {
        return handler
    }

    final override fun runOnUiThread(action: Runnable?) {
        // Posts through SafeHandler, so the action runs later even when already on the handler's
        // thread.
        handler.postSafely(action)
    }

    final override fun postOnMainThread(action: Runnable) {
        handler.removeCallbacks(action)
    }

    final override fun postDelayed(action: Runnable, delay: Long) {
        handler.postDelaySafely(action, delay)
    }

    final override fun setMuteAll(muteAll: Boolean) {
        socketConnected.set(muteAll)
    }

    final override fun isMuteAll(): Boolean {
        return socketConnected.get()
    }

    final override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * 房间基本信息相关
     */
    final override fun getRoomMembersLiveData(): MutableLiveData<Int?> {
        // Exposes the self seat LiveData.
        return selfPosition
    }

    final override fun getRoomOwnerLiveData(): LiveData<EnterRoomResult.EnterRoomUserItem> {
        return onlineMembers.getMasterMember()
    }

    final override fun getMicLiveData(): MutableLiveData<Boolean?> {
        return imageFightEnabled
    }

    final override fun getNoticeLiveData(): MutableLiveData<EnterRoomResult.RoomConfigRoomInfoBackGround?> {
        return background
    }

    final override fun getUserLiveData(): MutableLiveData<Int?> {
        return roomLevel
    }

    /**
     * 获取房间ID
     */
    final override fun getRoomId(): String {
        return roomId
    }

    final override fun getOwnerId(): String {
        return ownerId
    }

    final override fun getRoomCode(): String {
        // Returns the current user's global id. The class uses it to recognize itself among
        // members.
        return GlobalUserState.getGlobalState().userId
    }

    final override fun getRoomName(): String {
        return roomType
    }

    final override fun getRoomTag(): String {
        // Returns "" when the socket context or engine is missing or gameType is null or empty.
        return socketContext?.getSocketEngine()?.gameType.let {
            if (TextUtils.isEmpty(it)) {
                return ""
            } else {
                return it!!
            }
        }
    }

    final override fun getRoomPassword(): MutableLiveData<String?> {
        return roomPassword
    }

    final override fun getRoomInfo(): EnterRoomResult.RoomConfigRoomInfo? {
        return roomInfo
    }

    final override fun getRoomUpSeatRight(): Int {
        return upSeatLimit
    }

    final override fun getRoomDataLiveData(): MutableLiveData<Boolean> {
        return inputEnabled
    }

    final override fun getEventLiveData(): LiveData<Int> {
        return unreadCounts
    }

    final override fun isBlocked(userId: String): Boolean {
        // True only for the owner id while ownerType is "purchased".
        return TextUtils.equals(userId, ownerId) && isSelfInRoom()
    }

    final override fun requestFriend(userId: String) {
        // Does nothing when the user is not among the online members. Otherwise the id and seat
        // come from the stored member.
        findEnterUserById(userId)?.let {
            RoomSocketEngineHelper.sendRequestFriendInGame(it.id, it.position)
        }
    }

    final override fun sendRoomText(userId: String) {
        // Drops every pending request from that user, then hands the next queued request to
        // observers.
        removePendingFriend(userId)
        processNextFriend()
    }

    /**
     * 需要针对具体的User做操作
     */
    final override fun findEnterUserById(userId: String): EnterRoomResult.EnterRoomUserItem? {
        // Lookup by user id in the member store. It returns null when the user is not online.
        return onlineMembers.getMember(userId)
    }

    final override fun getEnterUserAt(position: Int): EnterRoomResult.EnterRoomUserItem? {
        return onlineMembers.getMember(position)
    }

    final override fun isSeatOpen(position: Int): Boolean {
        // True only for the master's position. selfIsRoomMaster and canAuthorityTransferred rely
        // on this.
        return position == onlineMembers.getMasterPosition()
    }

    final override fun getSelfPosition(): Int {
        // -1 when no seat has been set.
        return selfPosition.value ?: -1
    }

    final override fun isSelfPosition(position: Int): Boolean {
        return selfPosition.value == position
    }

    final override fun isAdminId(userId: String): Boolean {
        return TextUtils.equals(getRoomCode(), userId)
    }

    final override fun sendRoomEvent(event: String?, data: JSONObject?) {
        socketContext?.let {
            it.sendEvent(event, data)
        }
    }

    final override fun isUserMuted(userId: String): Boolean {
        // True only for the current master's id. A null master never matches a non-null id.
        return TextUtils.equals(userId, onlineMembers.getMasterMember().value?.id)
    }

    final override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    final override fun removeMember(userId: String?) {
        // The user id is passed through with a null second argument and a callback of kind 25.
        VoiceSocketHelper.handleOverCreator(userId, null, MultiTypeCallback2(kind = 25))
    }

    final override fun unblockUser(userId: String?) {
        val json = JSONObject()
        // A JSONException is only printed, and the request is still sent.
        try {
            json.put("userId", userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("unblock_user", json,
                DispatchCallback(26, this, userId),
                RoomContextCallback(this, 1))
    }

    final override fun setCurrentSeat(position: Int) {
        // Returns without sending when the seat is empty. The request carries both the position
        // and the occupant's id.
        val member = onlineMembers.getMember(position) ?: return
        val json = JSONObject()
        try {
            json.put("position", position)
            json.put("id", member.id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("kick_out", json, null, null)
    }

    final override fun setMicState(position: Int) {
        pendingIndex = position
    }

    final override fun getMicState(): Int {
        return pendingIndex
    }

    final override fun setRoomLocked(locked: Boolean) {
        observing = locked
    }

    final override fun isRoomReady(): Boolean {
        return hasStartedFlag
    }

    final override fun isRoomOpen(): Boolean {
        return observing
    }

    final override fun isRoomStarted(): Boolean {
        return isStarted
    }

    /** Released once releaseContext has run its full teardown, which nulls socketContext. */
    override fun isReleased(): Boolean {
        return socketContext == null
    }

    final override fun getRoomTitle(): MutableLiveData<String?> {
        return roomTitle
    }

    final override fun setRoomName(message: String?) {
        // Null or empty text sends nothing. Otherwise a non-barrage chat is sent with no
        // callbacks.
        if (message == null || message.isEmpty()) {
            return
        }
        val json = JSONObject()
        try {
            json.apply {
                put("message", message)
                put("barrage", false)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("chat", json, null, null)
    }

    final override fun isSelfInRoom(): Boolean {
        // Based only on ownerType equal to "purchased". The member list is not consulted.
        return TextUtils.equals(ownerType, "purchased")
    }

    final override fun setAutoRejoin(autoRejoin: Boolean) {
        // postValue allows calls off the main thread. The value lands on the next main-loop pass.
        inputEnabled.postValue(autoRejoin)
    }

    final override fun getMessageList(): RoomMessageList {
        return messageList
    }

    final override fun getMessageListData(): ArrayList<String> {
        // Returns the ids of the current online members, in the member store's order.
        var list = arrayListOf<String>()
        onlineMembers.asList().forEach { list.add(it.id) }
        return list
    }

    final override fun getOnlineCountLiveData(): MutableLiveData<String?> {
        return selfState
    }

    final override fun getOnlineMemberLiveData(): MutableLiveData<List<*>> {
        return sidebarButtons
    }

    final override fun getOnlineMemberHelper(): RoomOnlineMember {
        return onlineMembers
    }

    final override fun isRoomLocked(): Boolean {
        // True when the user is the owner and the room is purchased.
        return isAdminId(ownerId) && isSelfInRoom()
    }

    final override fun setRoomTitle(userId: String) {
        // Records the user as added, drops their pending requests and moves the queue on.
        addedFriendIds.add(userId)
        removePendingFriend(userId)
        processNextFriend()
    }

    final override fun getRoomStateLiveData(): LiveData<*> {
        return onlineMembers.getMemberSize()
    }

    final override fun getRoomStatusLiveData(): MutableLiveData<Boolean> {
        return loading
    }

    final override fun updateRoomInfo(title: String?, password: String?) {
        RoomSocketEngineHelper.sendUpdateTitle(title, password)
    }

    final override fun getRoomSeatCount(): Int {
        // Returns the master position.
        return onlineMembers.getMasterPosition()
    }

    final override fun sendChatWithMarks(text: String?, marks: MutableList<String>?, isSoundImage: Boolean,
                                         sw: InputMethodCallback?, pk: CompositeCallback?) {
        // Null or empty text sends nothing. The mark ids go out as a JSON array under
        // mark_user_ids.
        if (text == null || text.isEmpty()) {
            return
        }
        val json = JSONObject()
        try {
            json.apply {
                put("message", text)
                put("barrage", isSoundImage)
                put("mark_user_ids", JSONArray(marks))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("chat", json, sw, pk)
    }

    final override fun requestSocket(text: String?, isBarrage: Boolean, sw: InputMethodCallback?, back: SocketCallBack?) {
        if (text == null || text.isEmpty()) {
            return
        }
        val json = JSONObject()
        try {
            json.apply {
                put("message", text)
                put("barrage", isBarrage)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("chat", json, sw, back)
    }

    final override fun onRoomChatReceived(chat: ServerActionRoomChat) {
        // Removes the chat from the message list.
        messageList.removeMsg(chat)
    }

    final override fun showRoomChat(chat: ServerActionRoomChat) {
        messageList.addMsg(chat, true)
    }

    final override fun getRoomConfig(): ContextRoomConfig {
        return roomConfig
    }

    final override fun updateMemberList(config: List<*>) {
        // postValue, so the new sidebar list reaches observers on the main thread.
        sidebarButtons.postValue(config)
    }

    fun setSeatState(position: Int) {
        // Sends an up_seat request for the target seat with no ack callback.
        val json = JSONObject()
        json.put("dest_position", position)
        sendRequest("up_seat", json, null, MultiTypeCallback2(kind = 26))
    }

    final override fun clearMemberCache() {
        // Marks every queued requester as added and empties the queue. friendRequestBusy is left
        // as it is.
        pendingFriendRequests.forEach {
            addedFriendIds.add(it.user_id)
        }
        pendingFriendRequests.clear()
    }

    final override fun getRoomRight(): EnterRoomResult.RoomRight? {
        return roomRight
    }

    final override fun observeMembers(data: CallbackRouter?, error: CallbackRouter?) {
        val json = JSONObject()
        // Sends an empty purchase_room request with both callbacks, and does nothing once
        // socketContext is null.
        socketContext?.emitRequest("purchase_room", json, data, error)
    }

    override fun setRoomVisible(showRoom: Boolean) {
        // true while the room goes on in the small window: releaseContext then keeps the socket,
        // and release2 the voice.
        isStarted = showRoom
    }

    final override fun <T> observeLiveData(data: LiveData<T>?, observer: Observer<in T>) {
        // A null LiveData is skipped. Observers bound here follow this owner and are removed at
        // DESTROYED.
        if (data == null) {
            return
        }
        data.observe(this, observer)
    }

    final override fun isRoomFull(): Boolean {
        // Returns the image-fight flag, or false before any value is set.
        return imageFightEnabled.value ?: false
    }

    final override fun attachFunctionView(functionView: FMContainerFunctionView) {
        try {
            // LifecycleRegistry sends the new observer catch-up events up to the current state
            // when it is added.
            lifecycleRegistry.addObserver(functionView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    final override fun detachFunctionView(functionView: FMContainerFunctionView) {
        try {
            lifecycleRegistry.removeObserver(functionView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun selfIsRoomMaster(): Boolean {
        return isSeatOpen(getSelfPosition())
    }

    fun applyParams(params: VoiceTopicManager.Params) {
        // Overwrites maxSize with room_price and pushes the purchase, price and mini-mode flags to
        // VoiceRoomConfig. The sidebar list is posted for the main thread.
        VoiceRoomConfig.setIsSupportSW(params.isMini_mode)
        VoiceRoomConfig.setIsSupportDeed(params.isPurchase_room)
        roomConfig.enabled = params.isPurchase_room
        VoiceRoomConfig.setRoomPrice(params.room_price)
        roomConfig.maxSize = params.room_price
        sidebarButtons.postValue(params.sidebar_button_list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onFriendChangeEvent(@Nullable friendIDs: MyFriendIDsBean?) {
        PLog.logInfo(TAG, "onFriendChangeEvent: $friendIDs")
        val friendIDs = friendIDs?.result
        if (friendIDs != null && !friendIDs.isEmpty()) {
            onlineMembers.asList().forEach { enterRoomUserItem ->
                if (friendIDs.containsKey(enterRoomUserItem.id)) {
                    val isFriend = friendIDs.get(enterRoomUserItem.id)
                    if (isFriend != null) {
                        enterRoomUserItem.isFriend = isFriend
                    }
                }
            }
        }
        EventBus.getDefault().post(VoiceEvent.FriendChangeEvent())
    }

    //=================================================Lifecycle管理=================================================

    final override fun onStart() {
        // onPause and onStop both set STARTED, so observers bound to this owner stay active after
        // onStop.
        try {
            this.lifecycleRegistry.currentState = Lifecycle.State.STARTED
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    final override fun onResume() {
        try {
            this.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun onPause() {
        try {
            this.lifecycleRegistry.currentState = Lifecycle.State.STARTED
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    final override fun onStop() {
        try {
            this.lifecycleRegistry.currentState = Lifecycle.State.STARTED
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun dispatchResponse(response: ServerResponseEvent) {
        // Decor open/close responses reach their callback only with code 1000. Otherwise a
        // non-empty message becomes a toast, and nexus or system_msg types with no message go to
        // their callbacks. The decor types have no default registration here, so ?.invoke does
        // nothing unless initHandlers adds them.
        if ((TextUtils.equals(response.type, "s_open_room_decor")
                        || TextUtils.equals(response.type, "s_close_room_decor"))
                && response.code == 1000) {
            val serverMessage = ServerMessageEvent(response.fromSocketType,
                    response.jsonObject)
            typeCallbacks[response.type]?.invoke(serverMessage)
        } else if (!TextUtils.isEmpty(response.message)) {
            ToastToolKit.showSafe(response.message)
        } else if (TextUtils.equals(response.type, "start_nexus") ||
                TextUtils.equals(response.type, "require_nexus") ||
                TextUtils.equals(response.type, "system_msg")) {
            val serverMessage = ServerMessageEvent(response.fromSocketType,
                    response.jsonObject)
            typeCallbacks[response.type]?.invoke(serverMessage)
        }
    }

    //关于后添加的游戏UI特效管理
    final override fun getRoomExtraMap(): MutableMap<Int, Any> {
        // Returns the live map itself, so changes by callers show up directly in gameEffects.
        return gameEffects
    }

    fun removeGameEffect(position: Int) {
        // Logs and removes only when the seat has an entry. A missing key leaves the map and log
        // untouched.
        if (gameEffects.containsKey(position)) {
            PLog.logInfo(TAG, "GameNew---removePosition:${position}")
            gameEffects.remove(position)
        }
    }

}
