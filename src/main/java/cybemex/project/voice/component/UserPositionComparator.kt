/*
 * Orders room user entries by ascending position; both arguments are cast to
 * EnterRoomResult.EnterRoomUserItem, so any other element type fails the cast.
 */
package cybemex.project.voice.component

import cybemex.project.common.model.EnterRoomResult

internal class UserPositionComparator<T> : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        val firstPosition = (first as EnterRoomResult.EnterRoomUserItem).position
        val secondPosition = (second as EnterRoomResult.EnterRoomUserItem).position
        return compareValues(firstPosition, secondPosition)
    }
}
