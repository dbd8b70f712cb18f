/*
 * Copies the deputy field of a picked item into the view model's chat item and republishes it. It
 * then pops the member picker off the back stack, clears its selections and shows a success toast.
 */
package cybemex.project.chat

import androidx.fragment.app.Fragment
import com.R
import com.garteria.ToastToolKit
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment

internal fun applyDeputyChange(
    activity: ConversationSettingActivity,
    item: ConversationCrowdChatListBean.ChatListItemBean,
    selector: Fragment,
) {
    val chatItem = activity.groupChatViewModel.chatItem.value
    if (chatItem != null) {
        chatItem.deputy = item.deputy
    }
    activity.groupChatViewModel.setChatItem(chatItem)
    activity.supportFragmentManager.popBackStackImmediate()
    // selector must be a SettingGroupChatMembersFragment, or the cast throws.
    val fragment = selector as SettingGroupChatMembersFragment
    fragment.selectedList.clear()
    fragment.tempList.clear()
    ToastToolKit.showRes(R.string.string_add_admin_successfully)
}
