/*
 * Provides a RoomMembersObserver whose every callback does nothing, so a subclass overrides only
 * the member events it needs. Position change, refresh and restore are final, so a subclass cannot
 * override them.
 */
package cybemex.project.common.engine.context

import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.model.EnterRoomResult

open class EmptyRoomMembersObserver : RoomMembersObserver {
    override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {

    }

    override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {

    }

    final override fun onMemberChangePosition(position: Int, user: EnterRoomResult.EnterRoomUserItem) {

    }

    final override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {

    }

    final override fun onMembersRestore() {

    }

    override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {

    }
}
