/*
 * Moves a medal between the activity's checked and unchecked lists when given a position. Mode 0
 * moves the item out of the checked list, and any other mode moves it into the checked list. Each
 * move removes from one list, appends to the end of the other, sends matching remove and insert
 * notifications to both adapters, and scrolls the target RecyclerView to the new item.
 */
package unnamed

import cybemex.project.common.effect.medal.MedalActivity

class MedalMoveHandler(
    private val activity: MedalActivity,
    private val mode: Int,
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        when (mode) {
            0 -> {
                val unCheckedMedals = activity.unCheckedMedals
                try {
                    // An out-of-range position makes removeAt throw, which is caught and printed,
                    // so neither list nor adapter changes.
                    val bean = activity.checkedMedals.removeAt(position)
                    activity.checkedAdapter.notifyItemRemoved(position)
                    unCheckedMedals.add(bean)
                    // The moved item is always appended, so its index is the new last one: if the
                    // list held 4 items, it now holds 5 and toPos is 4.
                    val toPos = unCheckedMedals.size - 1
                    activity.unCheckedAdapter.notifyItemInserted(toPos)
                    activity.unCheckedRecyclerView.scrollToPosition(toPos)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // At most three medals can be checked
                if (activity.checkedMedals.size < 3) {
                    val checkedMedals = activity.checkedMedals
                    try {
                        val bean = activity.unCheckedMedals.removeAt(position)
                        activity.unCheckedAdapter.notifyItemRemoved(position)
                        checkedMedals.add(bean)
                        val toPos = checkedMedals.size - 1
                        activity.checkedAdapter.notifyItemInserted(toPos)
                        activity.checkedRecyclerView.scrollToPosition(toPos)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

}
