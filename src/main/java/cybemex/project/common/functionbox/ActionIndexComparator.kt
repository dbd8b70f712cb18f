/*
 * Orders box actions by the index each one holds as a value in FunctionBoxManager.functionBoxMap,
 * following that map's order.
 */
package cybemex.project.common.functionbox

class ActionIndexComparator: Comparator<BoxAction> {
    override fun compare(o1: BoxAction, o2: BoxAction): Int {
        val ownerIndex = FunctionBoxManager.functionBoxMap.indexOfValue(o1)
        val attachActionIndex = FunctionBoxManager.functionBoxMap.indexOfValue(o2)
        return  ownerIndex.compareTo(attachActionIndex)
    }
}
