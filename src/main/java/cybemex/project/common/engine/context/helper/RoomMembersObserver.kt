/*
 * Listener for changes to the online member set: a member replaced (both new and old items given),
 * added, moved to a position, removed, role updated, or the whole set restored.
 */
package cybemex.project.common.engine.context.helper

import cybemex.project.common.model.EnterRoomResult

interface RoomMembersObserver {

    fun onMemberRefresh(newMember: EnterRoomResult.EnterRoomUserItem,oldMember: EnterRoomResult.EnterRoomUserItem)

    fun onMemberAdd(member: EnterRoomResult.EnterRoomUserItem)

    fun onMemberChangePosition(position:Int,member: EnterRoomResult.EnterRoomUserItem)

    fun onMembersRestore()

    fun onMemberRemove(member: EnterRoomResult.EnterRoomUserItem)

    fun onMembersRoleUpdate(member: EnterRoomResult.EnterRoomUserItem)
}
