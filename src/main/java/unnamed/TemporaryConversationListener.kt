/*
 * Listens to a temporary conversation list fragment for both its switch and its row clicks. The
 * switch toggles one RoomTempManager flag. A row click picks one of three paths based on the
 * clicked user entry: lobby entries open a chat directly, while gift and other entries are passed
 * as a serialized "users" argument to a new fragment added to the host activity's fragment
 * container.
 */
package unnamed

import android.os.Bundle
import com.R
import com.nornedex.GlobalUserState
import cybemex.project.GlobalConversationHelper
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.fragment.TemporaryGiftConversationFragment
import com.garteria.view.SwitchButton
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo

class TemporaryConversationListener(
    private val fragment: TemporaryConversationListFragment,
) : SwitchButton.OnCheckedChangeListener, TemporaryConversationListAdapter.OnConversationClickedListener {

    override fun onCheckedChanged(isChecked: Boolean) {
        fragment.mSwitch.setChecked(isChecked)
        // The flag is flipped from its current state rather than set from isChecked, so the switch
        // and the flag agree only if they started in step.
        if (RoomTempManager.hasFlag(0x00000020)) {
            RoomTempManager.clearFlags(0x00000020)
        } else {
            RoomTempManager.addFlags(0x00000020)
        }
    }

    override fun onConversationClick(position: Int) {
        val context = fragment.activity
        val userSource = fragment.conversationList
        // Nothing happens once the fragment is detached from its activity, since the fragment
        // transaction needs the activity.
        if (context == null) return
        val bean: TempUserInfo = userSource.get(position)
        if (bean.isLobby()) {
            // The entry's unread count is cleared before the adapter gets the list, so the
            // refreshed row shows zero.
            bean.setUnRead(0)
            fragment.mConversationListAdapter.updateList(userSource)
            // A missing user id is passed to handleRoomMessage as an empty string, while
            // lastUserId and the chat screen receive it as it is.
            RoomTempManager.handleRoomMessage(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId(), bean.getUserId() ?: "", true)
            RoomTempManager.addFlags(0x00000040)
            RoomTempManager.lastUserId = bean.getUserId()
            GlobalConversationHelper.openChatWithDefaults(fragment.context, "", bean.getUserId(), bean.getName(), bean.getSex(), bean.getAvatar(), GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getUserName(), GlobalUserState.getGlobalState().getUserSex(), GlobalUserState.getGlobalState().getUserIcon())
        } else if (bean.isLoGift()) {
            val fragment = TemporaryGiftConversationFragment()
            Bundle().apply {
                putSerializable("users", bean)
                fragment.setArguments(this)
            }
            // The fragment was just created, so isAdded is false here and only a finishing
            // activity stops the add.
            if (context.isFinishing() || fragment.isAdded()) return
            context.supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment, null)
                // commitAllowingStateLoss lets the transaction commit even after the activity's
                // state has been saved, in which case the added fragment may be lost on restore.
                commitAllowingStateLoss()
            }
        } else {
            val temporaryConversationFragment = TemporaryConversationFragment()
            Bundle().apply {
                putSerializable("users", bean)
                temporaryConversationFragment.setArguments(this)
            }
            // As in the gift branch, the new fragment is not yet added, so only a finishing
            // activity prevents showing it.
            if (context.isFinishing() || temporaryConversationFragment.isAdded()) return
            context.supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, temporaryConversationFragment, null)
                commitAllowingStateLoss()
            }
        }
    }
}
