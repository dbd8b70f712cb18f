package cybemex.project.spyroom.model

/**
 * Orders the spy room's online list by seat: seated players first in seat order, then everyone
 * without a seat (position below 0, the watchers) in the order they came in, since the sort is
 * stable.
 */
class SpyRoomPlayerComparator : Comparator<SpyRoomPlayer?> {
    override fun compare(first: SpyRoomPlayer?, second: SpyRoomPlayer?): Int {
        return seatKey(first).compareTo(seatKey(second))
    }

    private fun seatKey(player: SpyRoomPlayer?): Int {
        val position = player?.position ?: -1
        return if (position < 0) Int.MAX_VALUE else position
    }
}
