/*
 * Refuses one applicant. It removes the user from applyList and redraws before sending that single
 * user_id with 0, so the row disappears without waiting for a reply.
 */
package cybemex.project.common.seatapply.fragment

import com.garteria.ToastToolKit

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.seatapply.model.SeatApplyUserInfo.SeatApplyUser

class SeatApplySingleRefuseTask(private val user: SeatApplyUser, private val mFragment: SeatApplyFragment) {

    operator fun invoke() {
        val ids = arrayListOf<String>()
        ids.add(user.user_id)
        mFragment.applyList?.remove(user)
        mFragment.mAdapter.notifyDataSetChanged()
        // The callback only shows the message as a toast, so the removed user is not restored
        // whatever the outcome.
        RoomSocketEngineHelper.handleSeatApply(0, ids, null) { _, msg -> ToastToolKit.showSafe(msg) }
    }

}
