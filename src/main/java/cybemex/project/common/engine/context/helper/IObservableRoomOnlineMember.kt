/*
 * A collection of online room members with index lookup. Its list view may be null, and it lets
 * RoomMembersObserver listeners register and unregister.
 */
package cybemex.project.common.engine.context.helper

import cybemex.project.common.model.EnterRoomResult

interface IObservableRoomOnlineMember : Collection<EnterRoomResult.EnterRoomUserItem> {

    fun getMember(index: Int): EnterRoomResult.EnterRoomUserItem?

    fun asList(): List<EnterRoomResult.EnterRoomUserItem>?

    fun addObserver(observer: RoomMembersObserver)

    fun removeObserver(observer: RoomMembersObserver)
}
