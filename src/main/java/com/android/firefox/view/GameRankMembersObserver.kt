/*
 * Watches room membership for the rank game view and reacts only to removals. When the removed
 * member is the local user, the rank session is ended and then the view is released. Every other
 * member event is ignored.
 */
package com.android.firefox.view

import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.utils.PositionHelper

class GameRankMembersObserver(val view: FireFoxGameRankView) : RoomMembersObserver {
    override fun onMemberAdd(item: EnterRoomResult.EnterRoomUserItem) {

    }

    override fun onMemberChangePosition(position: Int, item: EnterRoomResult.EnterRoomUserItem) {

    }

    override fun onMemberRefresh(oldItem: EnterRoomResult.EnterRoomUserItem, newItem: EnterRoomResult.EnterRoomUserItem) {

    }

    override fun onMemberRemove(item: EnterRoomResult.EnterRoomUserItem) {
        if (PositionHelper.isSelf(item.id)) {
            view.rankManager?.endRankInner()
            view.release()
        }
    }

    override fun onMembersRestore() {

    }

    override fun onMembersRoleUpdate(item: EnterRoomResult.EnterRoomUserItem) {

    }
}
