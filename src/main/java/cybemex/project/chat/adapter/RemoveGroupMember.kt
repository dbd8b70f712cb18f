/*
 * Posts a RemoveGroupEvent carrying the item's deputy list on the default EventBus, then shows the
 * admin-removal success toast.
 */
package cybemex.project.chat.adapter

import com.garteria.ToastToolKit

import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.event.RemoveGroupEvent

import org.greenrobot.eventbus.EventBus

fun removeGroupMember(result: ConversationCrowdChatListBean.ChatListItemBean) {
    val removeGroupEvent = RemoveGroupEvent()
    removeGroupEvent.members = result.deputy
    EventBus.getDefault().post(removeGroupEvent)
    ToastToolKit.showRes(com.R.string.string_admin_removal_successfully)
}
