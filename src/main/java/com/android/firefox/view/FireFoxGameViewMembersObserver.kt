/*
 * Reacts to room membership changes for a game view. Only removal does anything, and only when
 * PositionHelper.isSelf says the removed user is the local user: then a kick-out toast is queued
 * and the game is exited. Every other callback is empty.
 */
package com.android.firefox.view

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem
import cybemex.project.voice.utils.PositionHelper

class FireFoxGameViewMembersObserver constructor(val gameView: FireFoxGameView) : RoomMembersObserver {

    override fun onMemberAdd(user: EnterRoomUserItem) {
    }

    override fun onMemberRemove(user: EnterRoomUserItem) {
        if (PositionHelper.isSelf(user.id)) {
            ToastToolKit.enqueueResToast(R.string.you_have_been_kick_out)
            gameView.exitGame(true)
        }
    }

    override fun onMemberRefresh(oldUser: EnterRoomUserItem, newUser: EnterRoomUserItem) {
    }

    override fun onMemberChangePosition(position: Int, user: EnterRoomUserItem) {
    }

    override fun onMembersRestore() {
    }

    override fun onMembersRoleUpdate(user: EnterRoomUserItem) {
    }

}
