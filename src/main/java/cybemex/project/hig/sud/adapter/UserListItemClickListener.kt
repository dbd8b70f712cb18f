/*
 * Handles taps on user list rows by reading the row's position from its holder at click time. Mode
 * 0 forwards that position to the invite adapter's item listener. Any other mode flips the
 * member's remote audio mute through the fragment's room context, shows a toast, and rebinds that
 * row.
 */
package cybemex.project.hig.sud.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.sytarex.support.NetworkHelpers

import com.R
import com.garteria.ToastToolKit

import cybemex.project.MainApplication
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils

/**
 * The adapter and holder types must match mode, because the casts below throw ClassCastException
 * otherwise.
 */
class UserListItemClickListener(
        val adapter: RecyclerView.Adapter<*>,
        val holder: RecyclerView.ViewHolder,
        val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {

        // mode 0: invite list item click; otherwise toggle the member's voice mute
        when (mode) {
            // The position is passed on unchecked, so a holder that is no longer bound reports -1.
            0 -> {
                val adapter = adapter as TrainingInviteUsersAdapter
                val holder = holder as TrainingInviteUsersAdapter.MyViewHolder
                if (adapter.itemListener != null) {
                    adapter.itemListener.onItemClick(holder.bindingAdapterPosition)
                }
            }
            else -> {
                val adapter = adapter as TrainingOnLineUsersAdapter
                val holder = holder as TrainingOnLineUsersAdapter.MyViewHolder
                val position = holder.bindingAdapterPosition
                // Ignores stale taps: -1 means the holder is unbound, and the size check covers a
                // list that shrank.
                if (adapter.muteVoiceListener != null && position != -1 && position < adapter.users.size) {
                    val listener = adapter.muteVoiceListener
                    val item = adapter.users[position] as EnterRoomResult.EnterRoomUserItem
                    val fragment = listener.fragment
                    // When offline, the tap only shows a message and leaves the mute state
                    // untouched.
                    if (!NetworkHelpers.isNetworkAvailable(MainApplication.instance)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
                    } else {
                        val roomContext = fragment.roomContext
                        if (roomContext != null) {
                            // The current state drives the toggle: an unmuted member (false) gets
                            // muteRemoteAudio(uid, true) and the mute toast.
                            val muted = roomContext.isRemoteMuted(item.uid)
                            roomContext.muteRemoteAudio(item.uid, !muted)
                            if (muted) {
                                ToastToolKit.showToastRes(R.string.battle_str_unmute_member_voice)
                            } else {
                                ToastToolKit.showToastRes(R.string.battle_str_mute_member_voice)
                            }
                            if (position != -1) {
                                // Rebinding the row lets it show the new mute state.
                                val usersAdapter = fragment.usersAdapter
                                if (usersAdapter != null) {
                                    usersAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
