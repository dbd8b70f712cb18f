/*
 * Accepts every pending seat request at once: it sends each applicant's user_id with the
 * fragment's applyType, then empties applyList and redraws the list.
 */
package cybemex.project.common.seatapply.fragment

import com.garteria.ToastToolKit

import cybemex.project.common.engine.RoomSocketEngineHelper

class SeatApplyAcceptAllTask(private val mFragment: SeatApplyFragment) {

    operator fun invoke() {
        val ids = arrayListOf<String>()
        mFragment.applyList?.forEach {
            ids.add(it.user_id)
        }
        RoomSocketEngineHelper.handleSeatApply(mFragment.applyType, ids, null) { _, msg -> ToastToolKit.showSafe(msg) }
        // This runs only after ids is built, so the send still carries every id.
        mFragment.applyList?.clear()
        mFragment.mAdapter.notifyDataSetChanged()
    }

}
