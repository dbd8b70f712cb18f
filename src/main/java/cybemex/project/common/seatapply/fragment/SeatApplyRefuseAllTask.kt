/*
 * Refuses every pending seat request at once: it sends each applicant's user_id with 0 in the
 * first argument, then empties applyList and redraws the list.
 */
package cybemex.project.common.seatapply.fragment

import com.garteria.ToastToolKit

import cybemex.project.common.engine.RoomSocketEngineHelper

class SeatApplyRefuseAllTask(private val mFragment: SeatApplyFragment) {

    operator fun invoke() {
        val ids = arrayListOf<String>()
        mFragment.applyList?.forEach {
            ids.add(it.user_id)
        }
        RoomSocketEngineHelper.handleSeatApply(0, ids, null) { _, msg -> ToastToolKit.showSafe(msg) }
        // This runs only after ids is built, so the send still carries every id.
        mFragment.applyList?.clear()
        mFragment.mAdapter.notifyDataSetChanged()
    }

}
