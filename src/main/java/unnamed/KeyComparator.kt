package unnamed

/**
 * Orders items by the key that selector gives, the largest first, so the conversation with the
 * newest message leads; a null key sorts last. Used with KeySelector (EventRouter) and
 * SortKeySelector (DispatchAction2).
 */
class KeyComparator(private val selector: (Any?) -> Comparable<*>?, private val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(selector(second), selector(first))
    }
}
