package unnamed

import com.garteria.ThreadToolKit
import cybemex.project.MainApplication
import cybemex.project.chat.bean.ConversationUpdatesMsg
import cybemex.project.chat.db.ConversationMsgDBHelper
import cybemex.project.chat.view.ConversationViewManager

/**
 * Cases 2 and 8 of DispatchAction, moved aside: no caller constructs these kinds, and they need
 * what exists nowhere in the program: the task class ThreadTask (case 2) and
 * ConversationViewManager.updateConversation(ConversationUpdatesMsg, ConversationMsgDBHelper) (case 8).
 */
object DispatchActionAside {
    fun case2(type: Int, target: Any?, value: Any?) {
        when (type) {
            2 -> {
                val application = target as AppApplication
                // The work is posted through ThreadToolKit instead of running inside this
                // callback.
                ThreadToolKit.post(ThreadTask(application, 7))
            }

        }
    }

    fun case8(type: Int, target: Any?, value: Any?) {
        when (type) {
            8 -> ConversationViewManager.updateConversation(target as ConversationUpdatesMsg?, value as ConversationMsgDBHelper?)

        }
    }
}
