/*
 * Keeps the conversation page's list of temporary chat partners current. Only
 * onReceiveTempMsgForConversionList does work; every other callback is empty. It finds the sender
 * in the adapter's userList, updates or creates that entry and moves it to the top. It then
 * refreshes friendAdapter, scrolls to the top and asks RoomTempManager to dispatch an update for
 * the current room and user.
 */
package com.android.firefox.adapter

import android.text.TextUtils
import android.view.View
import com.nornedex.GlobalUserState
import java.util.Date
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver
import cybemex.project.voice.msg.TempUserInfo

class RoomTempMessageObserver(
    private val adapter: RoomMessageAdapter,
    private val holder: RoomMessageAdapter.ViewHolder
) : RoomTempMsgObserver {
    override fun onReceiveTempMsgForDialog(
        self: EnterRoomResult.EnterRoomUserItem,
        other: EnterRoomResult.EnterRoomUserItem,
        chat: ServerActionChat?
    ) {

    }

    override fun onReceiveTempMsgForBox(unReadCount: Int, lastMessageTime: Int) {

    }

    override fun onReceiveTempMsgForConversionList(
        fromUser: EnterRoomResult.EnterRoomUserItem,
        toUser: EnterRoomResult.EnterRoomUserItem,
        content: String,
        date: Date?,
        countUnread: Boolean,
        isLobby: Boolean
    ) {
        // An index of -1 means the sender has no entry yet, so info stays a fresh TempUserInfo.
        var index = -1
        var info = TempUserInfo()
        val userList = adapter.userList
        for (i in 0 until userList.size) {
            // The same user id in the lobby and in a room gives two separate entries, since
            // isLobby must match as well.
            if (TextUtils.equals(
                    fromUser.id,
                    userList[i].userId
                ) && userList[i].isLobby == isLobby
            ) {
                index = i
                info = userList[i]
                // The unread count grows only when countUnread is set, but content and time always
                // take the new message.
                if (countUnread) {
                    info.unRead = info.unRead + 1
                }
                info.content = content
                info.time = date
                break
            }
        }
        if (index != -1) {
            // The entry is taken out here and put back at index 0 below, so it moves to the top,
            // e.g. index 3 of 5 becomes first and the list stays 5 long.
            userList.removeAt(index)
        } else {
            // A new partner gets plus one on unread whatever countUnread says.
            info.unRead = info.unRead + 1
            info.content = content
            info.time = date
            info.userId = fromUser.id
            info.avatar = fromUser.avatar
            info.sex = fromUser.sex
            info.name = fromUser.name
            info.isLobby = isLobby
        }

        // At least one conversation now exists, so the list is shown and the empty hint is hidden.
        holder.bind.rvRoomMessage.visibility = View.VISIBLE
        holder.bind.noMessage.visibility = View.GONE
        userList.add(0, info)

        // This throws unless a non-zero page has been bound, since only that bind creates
        // friendAdapter.
        adapter.friendAdapter!!.updateList(userList)
        holder.bind.rvRoomMessage.scrollToPosition(0)

        RoomTempManager.dispatchRoomUpdate(
            GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().userId
        )
    }

    override fun onReceiveTempMsgForConversion(
        userId: String?,
        name: String?,
        avatar: String?,
        content: String?
    ) {

    }

    override fun onReceiveTempMsgSilent() {

    }

    override fun onReceiveRoomPKApplyForBox(position: Int) {

    }

    override fun onReceivePetCallApplyForBox(position: Int) {

    }

    override fun onReceiveApplySeatForBox(position: Int) {

    }
}
