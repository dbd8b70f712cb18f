/*
 * Keeps the pin switch on ConversationBackgroundActivity in line with the server. applyTopState
 * copies the fetched is_top value into both the switch and conversationTop, and only then attaches
 * the toggle listener. Each real toggle sends a setChatTop request, and onPinResult reports its
 * outcome.
 */
package cybemex.project.chat

import com.garteria.ToastToolKit

import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.bean.ConversationCrowdChatListBean

internal object ConversationBackgroundTopState {

    // Syncs the pin switch with the fetched chat item and sends later toggles to the server
    @JvmStatic
    fun applyTopState(activity: ConversationBackgroundActivity, bean: ConversationCrowdChatListBean.ChatListItemBean?) {
        // A null bean or a non-true is_top counts as unpinned.
        activity.pinSwitch?.isChecked = bean?.is_top == true
        activity.conversationTop = bean?.is_top == true
        activity.pinSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (activity.conversationTop != isChecked) {
                activity.conversationTop = isChecked
                ConversationApiManager.setChatTop(ConversationResultHandler(activity, isChecked, 0), activity.tid, "p2p", isChecked)
            }
        }
    }

    @JvmStatic
    fun onPinResult(activity: ConversationBackgroundActivity, isTop: Boolean, result: String?, e: Exception?) {
        handlePinResult(activity, isTop, result, e)
    }

    private fun handlePinResult(activity: ConversationBackgroundActivity, isTop: Boolean, result: String?, e: Exception?) {
        // On failure only the exception message is shown as a toast. On success the local list
        // entry is marked pinned or unpinned, and then the result text is shown.
        if (e != null) {
            ToastToolKit.showSafe(e.message)
        } else {
            ConversationGroupChatsListManager.setConversationPinned(activity.conversationTid, "SINGLE", isTop)
            ToastToolKit.showSafe(result)
        }
    }
}
