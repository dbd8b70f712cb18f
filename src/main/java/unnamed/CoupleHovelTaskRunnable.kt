/*
 * Runs the task step for one entry of the fragment's adapter list. When the entry's task price has
 * a count above 1, it opens a CoupleHomeDialog on the fragment's activity, with a
 * CoupleTaskInvoker callback carrying the fragment, position and mode; otherwise it asks the
 * fragment for the task by its key.
 */
package unnamed

import cybemex.couple.dialog.CoupleHomeDialog
import cybemex.couple.fragment.CoupleHovelFragment

class CoupleHovelTaskRunnable : Runnable {

    // both modes run the same task flow; the mode is passed on to the price callback
    val visitMode: Int
    val fragment: CoupleHovelFragment
    /**
     * Index into fragment.adapter.items, read only when run() executes, so it must still be in
     * range then or the lookup throws.
     */
    val position: Int

    constructor(fragment: CoupleHovelFragment, position: Int, visitMode: Int) {
        this.visitMode = visitMode
        this.fragment = fragment
        this.position = position
    }

    override fun run() {
        when (visitMode) {
            0 -> {
                var item = fragment.adapter.items
                // A null price or a count of 0 or 1 skips the dialog and fetches the task directly
                // by key.
                if (item[position].task_info.price != null && item[position].task_info.price.count > 1) {
                    val activity = fragment.activity
                    // With no activity, neither the dialog nor the direct fetch happens.
                    activity?.let {
                        val dialog = CoupleHomeDialog(it, item[position].task_info.price)
                        dialog.setOnCallBackListener(CoupleTaskInvoker(fragment, position, 0))
                        dialog.show()
                    }
                } else {
                    val taskKey = item[position].task_info.key
                    fragment.getCoupleHomeTask(taskKey)
                }
            }
            else -> {
                val item = fragment.adapter.items
                if (item[position].task_info.price != null && item[position].task_info.price.count > 1) {
                    val activity = fragment.activity
                    activity?.let {
                        val dialog = CoupleHomeDialog(it, item[position].task_info.price)
                        dialog.setOnCallBackListener(CoupleTaskInvoker(fragment, position, 1))
                        dialog.show()
                    }
                } else {
                    val taskKey = item[position].task_info.key
                    fragment.getCoupleHomeTask(taskKey)
                }
            }
        }
    }
}
