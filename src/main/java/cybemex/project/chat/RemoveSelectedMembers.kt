/*
 * Completes a member removal. It restores the normal toolbar, lowers member_count by selectedSize
 * and republishes the chat item, removes the picked members from the view model by user_id and
 * from the picker's memberList, then clears the selection and returns to the group members view.
 */
package cybemex.project.chat

import android.view.View
import androidx.fragment.app.Fragment
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment

internal fun removeSelectedMembers(
    activity: ConversationSettingActivity,
    selectedSize: Int,
    selector: Fragment,
) {
    activity.hideRemoveButton()
    activity.userSettingView?.visibility = View.VISIBLE
    val chatItem = activity.groupChatViewModel.chatItem.value
    if (chatItem != null) {
        // For example, 8 members with a selectedSize of 2 leaves 6.
        chatItem.member_count -= selectedSize
    }
    activity.groupChatViewModel.setChatItem(chatItem)
    // selectedList holds the picked members; their user_id values go to removeMembers.
    val selectedMembers = (selector as SettingGroupChatMembersFragment).selectedList
    activity.groupChatViewModel.removeMembers(ArrayList(selectedMembers.map { it.user_id }))

    val iterator = selector.memberList.iterator()
    while (iterator.hasNext()) {
        val target = iterator.next()
        if (selectedMembers.contains(target)) {
            iterator.remove()
        }
    }
    selectedMembers.clear()
    selector.tempList.clear()

    activity.subjectFragment?.showGroupMembers()
}
