package unnamed

import cybemex.project.common.model.EnterRoomResult

/**
 * Orders the users of the double (two-person) relationship dialog by name, the order
 * RoomRelationshipDailogFragment keeps onlineUsers in, so the guard-gift matches that
 * RelationshipCallback puts back into onlineUsers stay sorted the same way. A null name sorts
 * first, as with compareBy.
 */
class SortCompareForDouble : Comparator<EnterRoomResult.EnterRoomUserItem> {
    override fun compare(first: EnterRoomResult.EnterRoomUserItem, second: EnterRoomResult.EnterRoomUserItem): Int {
        return compareValues(first.name, second.name)
    }
}
