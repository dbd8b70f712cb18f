/*
 * Opens the crowd chat for the item's crowd_id with empty extra arguments, then closes the
 * settings activity.
 */
package cybemex.project.chat

import cybemex.project.GlobalConversationHelper
import cybemex.project.chat.bean.ConversationCrowdChatListBean

internal fun exitAfterCrowdRemoval(
    activity: ConversationSettingActivity,
    item: ConversationCrowdChatListBean.ChatListItemBean,
) {
    GlobalConversationHelper.openCrowdChat(activity, item.crowd_id, "", "")
    activity.finish()
}
