/*
 * Zero-argument callback that asks the fragment to load the couple home task keyed by the adapter
 * item at position; both mode branches run the same steps.
 */
package unnamed

import cybemex.couple.fragment.CoupleHovelFragment
import cybemex.couple.model.CoupleHomeTaskResult

class CoupleTaskInvoker(
    val fragment: CoupleHovelFragment,
    val position: Int,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // position must be inside the adapter's items and that item must be a ListDTO, or
                // the lookup or cast throws.
                val taskKey = ((fragment.adapter.items[position] as CoupleHomeTaskResult.ListDTO).task_info).key
                (fragment).getCoupleHomeTask(taskKey)
            } else -> {
                val taskKey = ((fragment.adapter.items[position] as CoupleHomeTaskResult.ListDTO).task_info).key
                (fragment).getCoupleHomeTask(taskKey)
            }
        }
    }
}
