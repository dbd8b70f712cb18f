package unnamed

import android.text.TextUtils

import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChangePassword
import cybemex.project.common.model.action.ServerActionChangeUserState
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionHandOverMaster
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionMultiJoin
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoleUpdate
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.model.action.ServerActionUpdateTitle
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.model.RightDetailNewBean

/**
 * The room context's handler for one type of room server message, picked by kind as
 * RoomContextImpl registers them: the payload is parsed into its action and handed to the
 * context's on* handler, its members, messages or observers.
 */
class RoomServerEventHandler(private val context: RoomContextImpl, private val kind: Int) : Function1<ServerMessageEvent, Unit> {

    override fun invoke(event: ServerMessageEvent) {
        val payload = event.payload.toString()
        when (kind) {
            // add_friend: one request is shown at a time; later ones wait until processNextFriend.
            0 -> {
                val addFriend = GsonTurnToolKit.fromJsonOrFastjson(ServerActionAddFriend::class.java, payload) as ServerActionAddFriend
                if (context.friendRequestBusy) {
                    if (!context.hasPendingFriend(addFriend.user_id)) {
                        context.pendingFriendRequests.add(addFriend)
                    }
                } else {
                    context.friendRequestBusy = true
                    context.observers.forEach {
                        context.handler.postSafely(EventDispatchTask(3, it, addFriend))
                    }
                }
            }
            1 -> context.onUpdateConfig(GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateConfig::class.java, payload) as ServerActionUpdateConfig)
            2 -> {
                val title = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateTitle::class.java, payload) as ServerActionUpdateTitle
                context.roomTitle.value = title.title
            }
            3 -> context.onUserState(GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangeUserState::class.java, payload) as ServerActionChangeUserState)
            4 -> {
                val info = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateUserInfo::class.java, payload) as ServerActionUpdateUserInfo
                context.onlineMembers.refreshMember(info.user)
            }
            // observer_join and join take the same path; observers are members of the room too.
            5, 21 -> context.onJoin(GsonTurnToolKit.fromJsonOrFastjson(ServerActionJoin::class.java, payload) as ServerActionJoin)
            6 -> context.onlineMembers.updateRoleInfo(GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoleUpdate::class.java, payload) as ServerActionRoleUpdate)
            // noti: a lottery notification, shown in the message list as its own message type.
            7 -> {
                val chat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomChat::class.java, payload) as ServerActionRoomChat
                chat.type = ServerActionChat.LOTTERY_NOTI
                context.messageList.addMsg(chat, true)
            }
            // drop_msg: this room keeps one message list, so dropping "all" clears it.
            8 -> {
                val childType = event.payload.optString("child_type")
                if (TextUtils.isEmpty(childType) || TextUtils.equals(childType, "all")) {
                    context.messageList.clearMsg()
                }
            }
            9 -> {
                val detail = GsonTurnToolKit.fromJsonOrFastjson(RightDetailNewBean::class.java, payload) as RightDetailNewBean
                context.observers.forEach { it.onRoomPrivateModeChange(detail) }
            }
            // pub_notice: the notice text is shown as a system message.
            10 -> {
                val notice = GsonTurnToolKit.fromJsonOrFastjson(EnterRoomResult.PubNotice::class.java, payload) as EnterRoomResult.PubNotice?
                if (notice != null && !TextUtils.isEmpty(notice.content)) {
                    val roomChat = ServerActionRoomChat()
                    roomChat.type = "system_msg"
                    roomChat.message = notice.content
                    context.messageList.addMsg(roomChat, true)
                }
            }
            11 -> context.onRelationshipConfirm(GsonTurnToolKit.fromJsonOrFastjson(RelationshipConfirmBean::class.java, payload) as RelationshipConfirmBean)
            // update_config_audio: the audio config is loaded again, as on entering.
            12 -> VoiceApiManager.getAudioConfig(RoomContextCallback(context, 0), context.roomId)
            13 -> {
                val multiJoin = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMultiJoin::class.java, payload) as ServerActionMultiJoin
                multiJoin.users?.let { context.onlineMembers.addMember(it, true) }
                context.observers.forEach { it.onMemberMultiJoin(multiJoin) }
            }
            // observer_leave and leave take the same path.
            14, 15 -> context.onLeave(GsonTurnToolKit.fromJsonOrFastjson(ServerActionLeave::class.java, payload) as ServerActionLeave)
            16 -> context.onChat(GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomChat::class.java, payload) as ServerActionRoomChat)
            17 -> context.onKickOut(GsonTurnToolKit.fromJsonOrFastjson(ServerActionKickOut::class.java, payload) as ServerActionKickOut)
            18 -> context.onSystemMsg(GsonTurnToolKit.fromJsonOrFastjson(ServerActionSystemMsg::class.java, payload) as ServerActionSystemMsg)
            19 -> context.onSpeak(GsonTurnToolKit.fromJsonOrFastjson(ServerActionSpeak::class.java, payload) as ServerActionSpeak)
            20 -> context.onUnSpeak(GsonTurnToolKit.fromJsonOrFastjson(ServerActionUnSpeak::class.java, payload) as ServerActionUnSpeak)
            22 -> context.onLock(GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, payload) as ServerActionLock)
            23 -> context.onRestoreRoom(GsonTurnToolKit.fromJsonOrFastjson(ServerActionRestoreRoom::class.java, payload) as ServerActionRestoreRoom)
            24 -> context.onUpdateMaster(GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateMaster::class.java, payload) as ServerActionUpdateMaster)
            25 -> context.onHandOverMaster(GsonTurnToolKit.fromJsonOrFastjson(ServerActionHandOverMaster::class.java, payload) as ServerActionHandOverMaster)
            else -> {
                val password = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangePassword::class.java, payload) as ServerActionChangePassword
                context.roomPassword.value = password.password
            }
        }
    }
}
