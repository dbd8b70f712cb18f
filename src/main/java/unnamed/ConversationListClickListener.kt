/*
 * Handles clicks on the temporary-conversation list screen, with kind choosing between closing the
 * screen, marking every conversation read, or opening one of three apply-list fragments in the
 * hosting activity. Kinds 0 to 2 clear RoomTempManager flags or unread state, then call
 * dispatchRoomUpdate with the current room and user ids from GlobalUserState. Kinds 3, 4 and any
 * other value add a new fragment into R.id.fragment_container.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.R
import com.nornedex.GlobalUserState
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.seatapply.fragment.PetCallApplyListFragment
import cybemex.project.common.seatapply.fragment.SeatApplyFragment
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.roompk.PKApplyListFragment

/**
 * Holds the list fragment whose activity, conversation list and adapter the branches act on; kind
 * is fixed at construction.
 */
class ConversationListClickListener(
        @JvmField val fragment: TemporaryConversationListFragment,
        @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Finishes the activity, then clears only flag 4 before dispatching. Kind 1 instead
            // clears flags 4 and 8, resets lastUserId and finishes last.
            0 -> {
                fragment.activity?.finish()
                RoomTempManager.clearFlags(4)
                RoomTempManager.dispatchRoomUpdate(
                        GlobalUserState.getGlobalState().curRoomId,
                        GlobalUserState.getGlobalState().userId
                )
            }
            1 -> {
                RoomTempManager.clearFlags(4)
                RoomTempManager.clearFlags(8)
                RoomTempManager.dispatchRoomUpdate(
                        GlobalUserState.getGlobalState().curRoomId,
                        GlobalUserState.getGlobalState().userId
                )
                RoomTempManager.lastUserId = ""
                fragment.activity?.finish()
            }
            2 -> {
                val conversationList = fragment.conversationList
                val curRoomId = GlobalUserState.getGlobalState().curRoomId
                val userId = GlobalUserState.getGlobalState().userId
                // The background StringTaskRunnable with code 8 is queued only when both ids are
                // non-null. The local unread reset and the dispatch below run either way.
                if (curRoomId != null && userId != null) {
                    RoomTempManager.executor.execute(StringTaskRunnable(curRoomId, userId, 8))
                }
                // Zeroes unread on every item in place; then a single notifyDataSetChanged redraws
                // the whole list.
                conversationList.indices.forEach { i ->
                    conversationList[i].setUnRead(0)
                }
                fragment.mConversationListAdapter.notifyDataSetChanged()
                RoomTempManager.dispatchRoomUpdate(
                        GlobalUserState.getGlobalState().curRoomId,
                        GlobalUserState.getGlobalState().userId
                )
            }
            3 -> {
                fragment.activity?.let {
                    val fragment: Fragment = SeatApplyFragment()
                    // The local fragment shadows the field and is a new instance on each click. So
                    // the transaction runs whenever the activity is not finishing, adding one more
                    // fragment per click.
                    if (!it.isFinishing && !fragment.isAdded) {
                        val beginTransaction = it.supportFragmentManager.beginTransaction()
                        beginTransaction.add(R.id.fragment_container, fragment, null)
                        beginTransaction.commit()
                    }
                }
            }
            4 -> {
                fragment.activity?.let {
                    val fragment: Fragment = PetCallApplyListFragment()
                    if (!it.isFinishing && !fragment.isAdded) {
                        val beginTransaction = it.supportFragmentManager.beginTransaction()
                        beginTransaction.add(R.id.fragment_container, fragment, null)
                        beginTransaction.commit()
                    }
                }
            }
            else -> {
                // Any kind other than 0 through 4 opens the PK apply list.
                fragment.activity?.let {
                    val fragment: Fragment = PKApplyListFragment()
                    if (!it.isFinishing && !fragment.isAdded) {
                        val beginTransaction = it.supportFragmentManager.beginTransaction()
                        beginTransaction.add(R.id.fragment_container, fragment, null)
                        beginTransaction.commit()
                    }
                }
            }
        }
    }
}
