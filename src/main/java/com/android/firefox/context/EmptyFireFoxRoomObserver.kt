/*
 * A do-nothing observer that gives empty bodies to every abstract room callback it inherits.
 * Because it is open and complete, code can subclass it and override only the events it needs,
 * instead of implementing the whole interface.
 */
package com.android.firefox.context

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionMultiJoin
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.voice.model.RightDetailNewBean

/**
 * The game-state, match and rocket hooks are not overridden here and fall back to the interface's
 * own empty defaults. Every other callback, including connection, reconnect, seat-right, join,
 * kick-out, gift and friend events, is accepted and ignored.
 */
open class EmptyFireFoxRoomObserver : IFireFoxRoomObserver {
    override fun onRestore() {}
    override fun onRoomConnect() {}
    override fun onRoomRightUpdate(right: EnterRoomResult.RoomRight?) {}
    override fun onRoomDisconnect() {}
    override fun onRoomReconnectStart() {}
    override fun onRoomReconnectSuccess() {}
    override fun onRoomReconnectFailed() {}
    override fun onRoomUpSeatRightUpdate(position: Int, rights: Int) {}
    /**
     * There are two system-message hooks: this one accepts null, while onReceiveSystemMsg takes a
     * non-null message, so a subclass must override the one its source actually calls.
     */
    override fun onRoomSystemMsg(serverActionSystemMsg: ServerActionSystemMsg?) {}
    override fun onRoomMessage(action: ServerMessageEvent) {}
    override fun onMemberMultiJoin(member: ServerActionMultiJoin?) {}
    override fun onMemberJoin(member: ServerActionJoin?) {}
    override fun onKickedOut(serverActionKickOut: ServerActionKickOut?) {}
    override fun onUpdateMaster(member: ServerActionUpdateMaster?) {}
    override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {}
    override fun onGameMessage(action: ServerMessageEvent) {}
    override fun onBlackMemberRemove(uid: String?) {}
    override fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift) {}
    override fun onReceiveSystemMsg(serverActionSystemMsg: ServerActionSystemMsg) {}
    override fun onRoomPrivateModeChange(bean: RightDetailNewBean) {}
}
