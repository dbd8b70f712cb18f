/*
 * Completes a group disband request for the settings fragment. On failure, the error is checked
 * for a kick and shown. On success, the message is shown, the screen closes, a disband event is
 * posted, two stored group flags are set to false and setRemoveChatList is called. The loading
 * dialog is dismissed in both cases.
 */
package cybemex.project.chat.fragment

import com.garteria.ToastToolKit
import com.cybemex.lib_tools.network.SP

import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.event.DisbandGroupFinishEvent

import org.greenrobot.eventbus.EventBus

fun handleDisbandResult(fragment: SettingSubjectFragment, e: Exception?, it: String?) {
    if (e != null) {
        fragment.handleKickedError(e)
        ToastToolKit.showSafe(e.message)
    } else {
        ToastToolKit.showSafe(it)
        fragment.activity?.finish()
        EventBus.getDefault().post(DisbandGroupFinishEvent())
        SP.getInstance().putBoolean(ConversationGroupChatsListManager.groupChats.plus(fragment.conversationId), false)
        SP.getInstance().putBoolean(ConversationGroupChatsListManager.groupChats.plus("is_top").plus(fragment.conversationId), false)
        ConversationGroupChatsListManager.setRemoveChatList(fragment.conversationId)
    }
    SettingSubjectFragment.dismissLoading(fragment)
}
