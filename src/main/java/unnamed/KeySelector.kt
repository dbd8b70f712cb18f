package unnamed

import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity

/**
 * Sort key of a temporary conversation (EventRouter kind 28 builds it with kind 18): the date of
 * its newest message (top), or null when it has none. KeyComparator orders by this key, newest
 * first, as Function2Dispatcher's date comparators do.
 */
class KeySelector(private val kind: Int) : (Any?) -> Comparable<*>? {
    override fun invoke(item: Any?): Comparable<*>? {
        return (item as RoomTempMsgListRecordEntity).top?.date
    }
}
