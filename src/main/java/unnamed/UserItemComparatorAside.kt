package unnamed

import misc.SortableEntry

/**
 * Kind 5 of UserItemComparator, moved aside: no caller constructs this kind (callers construct 0
 * and 1), and it compares misc.SortableEntry values, a class that exists nowhere in the program.
 */
object UserItemComparatorAside {
    fun case5(kind: Int, o1: Any?, o2: Any?): Int {
        return if (kind < 0) {
            0
        } else if (kind == 5) {
            val first = o1 as SortableEntry
            val second = o2 as SortableEntry
            // sign of the difference of the sort keys
            val diff = first.sortKey - second.sortKey
            // Mapping to -1, 0 or 1 keeps the sign of large Long gaps. Converting diff straight to
            // Int would turn 4294967296L into 0.
            if (0L == diff) 0 else if (diff > 0L) 1 else -1
        } else {
            0
        }
    }
}
