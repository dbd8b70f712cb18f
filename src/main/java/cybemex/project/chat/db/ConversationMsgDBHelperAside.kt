package cybemex.project.chat.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cybemex.project.chat.ConversationContext
import cybemex.project.common.tool.GsonTurnToolKit
import org.greenrobot.eventbus.EventBus

/**
 * ConversationMsgDBHelper.notifySendMessage, moved aside unchanged: another version's body that
 * nothing in the program calls. It needs ReceiverMsgDBHelper, ReceiverMsgChange and
 * ConversationContext.fid/tid/conversationMsg, which exist nowhere. This version's form of the
 * step stands in NotifySendMessageTask and NotifySendMessageInnerTask.
 */
abstract class ConversationMsgDBHelperAside {

    abstract val dbScope: kotlinx.coroutines.CoroutineScope

    /**
     * 通知发送消息成功，通知别人发送消息
     */
    fun notifySendMessage(value: ConversationContext) {
        // Passing Dispatchers.IO replaces the single-slot dispatcher for this coroutine, so it
        // runs in parallel with the queued DB work. It is still a child of dbJob and stops on
        // destroy().
        dbScope.launch(Dispatchers.IO) {
            val find = ReceiverMsgDBHelper.getInstance()?.find(value.fid, value.tid)
            if (find != null) {
                //根据参数，通知发送消息
                if (value.conversationMsg?.needSendMsgNotification() == true) {
                    // The at-me flag, count and last message change only when the message asks for
                    // a notification. A null from_nickname or created_at is stored as the text
                    // "null".
                    find.at_me = true
                    find.msg_count++
                    find.from_nickname = value.conversationMsg?.from_nickname.toString()
                    find.last_msg = GsonTurnToolKit.toJsonString(value.conversationMsg)
                    find.last_msg_time = value.conversationMsg?.created_at.toString()
                }
                // The receiver is saved and ReceiverMsgChange is posted whenever it is found, even
                // without a notification.
                ReceiverMsgDBHelper.getInstance()?.addReceiver(find)
                EventBus.getDefault().post(ReceiverMsgChange())
            }
        }
    }
}
