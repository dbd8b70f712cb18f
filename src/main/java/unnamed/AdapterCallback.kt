package unnamed

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.sud.adapter.TrainingOnLineUsersAdapter
import cybemex.project.hig.sud.fragment.OnlineUsersFragment

import org.greenrobot.eventbus.EventBus

/**
 * The three callbacks that OnlineUsersFragment hands to its TrainingOnLineUsersAdapter, picked by
 * kind: 0 the item click, 1 the mute-voice listener (UserListItemClickListener reads its fragment
 * to toggle the member's remote audio), 2 the remote-muted checker (the adapter reads its host's
 * room context). host and fragment are the same OnlineUsersFragment.
 */
class AdapterCallback(@JvmField val host: OnlineUsersFragment, @JvmField val kind: Int) :
        TrainingOnLineUsersAdapter.OnItemClickListener,
        TrainingOnLineUsersAdapter.OnMuteVoiceClickListener,
        TrainingOnLineUsersAdapter.OnRemoteMutedChecker {

    @JvmField
    val fragment: OnlineUsersFragment = host

    /**
     * The row click: the member dialog of the user at position opens, as the row's own
     * RoomUserClickListener (type 4) opens it. -1 (a holder no longer in the list) does nothing.
     */
    fun onItemClick(position: Int) {
        val users = host.usersAdapter?.users ?: return
        if (position == -1) return
        val item = users[position] as EnterRoomResult.EnterRoomUserItem
        EventBus.getDefault().post(FMEvent.ShowMemberDialog(item, item.id))
    }
}
