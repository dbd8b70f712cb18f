/*
 * Writes the member limit from the crowd config into the title as "(0/N)" and passes the same N to
 * the tagged member picker's selectedIndex. N falls back to 5 when the config or its field is
 * null.
 */
package cybemex.project.chat

import com.R
import cybemex.project.chat.bean.ConversationCrowdChatConfigBean
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.common.utils.MessageUtils

internal fun applyMemberLimitLabels(activity: ConversationSettingActivity, item: ConversationCrowdChatConfigBean?) {
    activity.subjectTextView?.text =
        MessageUtils.getString(R.string.conversation_chat_select_member) +
                "(0/${item?.create_member_max ?: 5})"
    val selector = activity.supportFragmentManager.findFragmentByTag(
        ConversationSettingActivity.SUBJECT_GROUP_CHAT
    )
    if (selector is SettingGroupChatMembersFragment) {
        selector.selectedIndex = item?.create_member_max ?: 5
    }
}
