/*
 * Accepts one applicant. It removes the user from applyList and redraws before sending that single
 * user_id with the fragment's applyType, so the row disappears without waiting for a reply.
 */
package cybemex.project.common.seatapply.fragment

import com.garteria.ToastToolKit

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.seatapply.model.SeatApplyUserInfo.SeatApplyUser

class SeatApplySingleAcceptTask(private val user: SeatApplyUser, private val mFragment: SeatApplyFragment) {

    operator fun invoke() {
        val ids = arrayListOf<String>()
        ids.add(user.user_id)
        mFragment.applyList?.remove(user)
        mFragment.mAdapter.notifyDataSetChanged()
        // The callback ignores its first argument and only shows the message as a toast, so a
        // failed send does not put the user back in the list.
        RoomSocketEngineHelper.handleSeatApply(mFragment.applyType, ids, null) { _, msg -> ToastToolKit.showSafe(msg) }
    }

}
