/*
 * Routes the result of one conversation-settings API call back to ConversationSettingActivity,
 * with code choosing how obj is read: 0 as a ConversationCrowdChatConfigBean, 1 as a
 * ConversationCrowdChatListBean.ChatListItemBean, and anything else as a String message. Success
 * work that touches the activity runs in a coroutine launched on MainScope, which dispatches to
 * the main thread. In every branch an ApiFailedException with code 5421 closes the activity and
 * posts DisbandGroupWasKickedEvent on the default EventBus.
 */
package cybemex.project.chat

import com.garteria.ToastToolKit
import com.mirezo.action.ApiResult

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.chat.bean.ConversationCrowdChatConfigBean
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.event.DisbandGroupWasKickedEvent
import cybemex.project.common.exception.ApiFailedException

import org.greenrobot.eventbus.EventBus

class ConversationSettingCallback(
    private val activity: ConversationSettingActivity,
    private val code: Int
) : ApiResult<Any?> {

    override fun onResult(e: Exception?, obj: Any?) {
        when (code) {
            0 -> {
                val result = obj as ConversationCrowdChatConfigBean?
                if (e == null) {
                    // The config is stored even when it is null. The labels are refreshed only
                    // while isLaunch is true.
                    activity.crowdChatConfig = result
                    if (activity.isLaunch == true) {
                        MainScope().launch {
                            applyMemberLimitLabels(activity, result)
                        }
                    }
                } else {
                    // In this branch, failures other than 5421 produce no toast, unlike the other
                    // two branches, which show the message.
                    if (e is ApiFailedException && e.code == 5421) {
                        //被踢了
                        activity.finish()
                        EventBus.getDefault().post(DisbandGroupWasKickedEvent())
                    }
                }
            }
            1 -> {
                val result = obj as ConversationCrowdChatListBean.ChatListItemBean?
                if (e == null) {
                    MainScope().launch {
                        // A null item still launches the coroutine, but nothing runs inside it.
                        result?.let { exitAfterCrowdRemoval(activity, it) }
                    }
                } else {
                    if (e is ApiFailedException && e.code == 5421) {
                        //被踢了
                        activity.finish()
                        EventBus.getDefault().post(DisbandGroupWasKickedEvent())
                    }
                    // The toast also follows the 5421 handling, so the error text shows even when
                    // the screen has just been finished.
                    ToastToolKit.showSafe(e.message)
                }
            }
            else -> {
                val result = obj as String?
                if (e == null) {
                    // On success the returned String is shown as a toast before the settings
                    // screen is finished.
                    ToastToolKit.showSafe(result)
                    MainScope().launch {
                        finishConversationSettings(activity)
                    }
                } else {
                    if (e is ApiFailedException && e.code == 5421) {
                        //被踢了
                        activity.finish()
                        EventBus.getDefault().post(DisbandGroupWasKickedEvent())
                    }
                    ToastToolKit.showSafe(e.message)
                }
            }
        }
    }
}
