/*
 * Turns whisper-room server events into room state, chosen by the action code given at
 * construction. Each case parses the event payload with GsonTurnToolKit. Codes 0 to 3 publish
 * profile-visibility and timer values through the context's LiveData fields with postValue, which
 * can be called off the main thread. Code 4 and the fallback build chat messages for the sender's
 * seat and add them to context.messageList, and only when that seat holds an online member.
 */
package unnamed

import android.text.TextUtils
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ClientActionRequestShowProfile
import cybemex.project.common.model.action.ServerActionCanShowProfile
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowProfileResult
import cybemex.project.common.model.action.ServerActionStartTimer
import cybemex.project.common.model.action.ServerActionSystemTopic
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.lobby.model.LobbyInviteGameBean

/**
 * 私语房间服务端消息处理
 */
class WhisperServerEventHandler(
        private val context: WhisperRoomContextImpl,
        private val action: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                (p1 as ServerMessageEvent).apply {
                    context.whisperMembersLiveData.postValue(GsonTurnToolKit.fromJsonOrFastjson(
                            ServerActionCanShowProfile::class.java, this.payload.toString()).can_show)
                }
            }
            1 -> {
                (p1 as ServerMessageEvent).apply {
                    // The payload's duration is divided by 1000 before posting, for example 15000
                    // becomes 15.
                    context.whisperStateLiveData.postValue(GsonTurnToolKit.fromJsonOrFastjson(
                            ClientActionRequestShowProfile::class.java, this.payload.toString()).duration / 1000)
                }
            }
            2 -> {
                (p1 as ServerMessageEvent).apply {
                    GsonTurnToolKit.fromJsonOrFastjson(ServerActionShowProfileResult::class.java, this.payload.toString()).apply {
                        context.whisperLiveData.postValue(this.show)
                        // Comparing with true treats a null show as false. A positive result also
                        // forces the members flag to false.
                        if (this.show == true) {
                            context.whisperMembersLiveData.postValue(false)
                        }
                    }
                }
            }
            3 -> {
                (p1 as ServerMessageEvent).apply {
                    GsonTurnToolKit.fromJsonOrFastjson(ServerActionStartTimer::class.java, this.payload.toString()).apply {
                        // Both delays are divided by 1000, for example 30000 becomes 30.
                        // score_delay is posted to observers, while show_profile_delay is only
                        // stored in a plain field.
                        context.whisperMessageLiveData.postValue((score_delay / 1000).toInt())
                        context.showProfileDelay = (this.show_profile_delay / 1000).toInt()
                    }
                }
            }
            //系统提示
            4 -> {
                (p1 as ServerMessageEvent).apply {
                    val systemTopic = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSystemTopic::class.java, this.payload.toString())
                    val position = systemTopic.position

                    // If the topic's position has no online member, the topic is dropped and no
                    // message is added.
                    val member = context.onlineMembers.getMember(position)

                    if (member != null) {
                        val userInfo = member
                        val message = ServerActionRoomChat()
                        message.msgUser = userInfo
                        message.position = systemTopic.position
                        message.message = systemTopic.topic
                        message.systemTopicClient = systemTopic
                        message.display = true
                        // The "system_topic" type marks this message as a system topic rather than
                        // ordinary chat.
                        message.type = "system_topic"
                        context.messageList.addMsg(message, true)
                    }
                }
            }
            //发起邀请
            else -> {
                (p1 as ServerMessageEvent).apply {
                    GsonTurnToolKit.fromJsonOrFastjson(LobbyInviteGameBean::class.java, this.payload.toString()).apply {
                        val position = this.position
                        val members = context.onlineMembers
                        val messageList = context.messageList
                        val member = members.getMember(position)
                        if (member != null) {
                            val userInfo = member
                            val message = ServerActionRoomChat()
                            message.msgUser = userInfo
                            message.position = this.position
                            // The game's type goes in the text field and its uuid in the channel
                            // field, so the duplicate check below compares game types, not uuids.
                            message.message = this.game.type
                            message.channel = this.game.uuid
                            val image = ServerActionChat.ServerActionChatImage()
                            //消息过期时间
                            image.expire_time = 10L
                            image.url = this.game.icon
                            image.image_id = this.game.name
                            message.image = image
                            message.type = "mini_game_msg"
                            //同一用户同一小游戏的消息已存在时替换最后一条，否则加到队尾
                            var existing: ServerActionRoomChat? = null
                            // The scan covers the whole list and keeps the last match.
                            // TextUtils.equals treats two nulls as equal, so messages whose user
                            // ids are both null also match.
                            for (t in messageList) {
                                if (t.isMiniGameMsg && message.isMiniGameMsg) {
                                    if (TextUtils.equals(t.message, message.message) && TextUtils.equals(t.msgUser?.id, message.msgUser?.id)) {
                                        existing = t
                                    }
                                }
                            }
                            // The replacement is appended at the end rather than put in the old
                            // message's place, and forceRefresh is called only on this path.
                            if (existing != null) {
                                messageList.removeMsg(existing)
                                messageList.addMsg(message, true)
                                messageList.forceRefresh()
                            } else {
                                messageList.addMsg(message, true)
                            }
                        }
                    }
                }
            }
        }

    }

}
