package unnamed

import cybemex.couple.fragment.CoupleHovelFragment
import cybemex.couple.model.CoupleHomeTaskResult

class CoupleTaskInvoker(
    val fragment: CoupleHovelFragment,
    val position: Int,
    val mode: Int
) : () -> Unit {
    /**
     * Both modes do the same thing. The item at position must be a ListDTO and position must be in
     * range, or the call throws.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                val taskKey = ((fragment.getAdapter().getItems()[position] as CoupleHomeTaskResult.ListDTO).task_info).key
                (fragment).openTask(taskKey)
            } else -> {
                val taskKey = ((fragment.getAdapter().getItems()[position] as CoupleHomeTaskResult.ListDTO).task_info).key
                (fragment).openTask(taskKey)
            }
        }
    }
}
