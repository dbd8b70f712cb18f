package unnamed

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationUser
import cybemex.project.chat.view.ConversationViewManager

/**
 * Cases 0, 2 and 19 of CallbackRunnable2, moved aside: no caller constructs these kinds, and they
 * need members that exist nowhere in the program or in the served Firebase library:
 * ConversationViewManager.onUserInfoLoaded and onMessageSent, and the shrunk
 * EnhancedIntentService.a.
 */
object CallbackRunnable2Aside {
    fun case0(opcode: Int, receiver: Any?, payload: Any?, extra: Any?) {
        when (opcode) {
            0 -> {
                ConversationViewManager.onUserInfoLoaded(
                    receiver as ConversationViewManager,
                    payload as Exception?,
                    extra as ConversationUser?,
                )
                return
            }
        }
    }

    fun case2(opcode: Int, receiver: Any?, payload: Any?, extra: Any?) {
        when (opcode) {
            2 -> {
                ConversationViewManager.onMessageSent(
                    receiver as ConversationViewManager,
                    payload as ConversationMsgWrapper?,
                    extra as ConversationMsg?,
                )
                return
            }
        }
    }

    fun case19(opcode: Int, receiver: Any?, payload: Any?, extra: Any?) {
        when (opcode) {
            19 -> {
                EnhancedIntentService.a(
                    receiver as EnhancedIntentService,
                    payload as Intent?,
                    extra as TaskCompletionSource<Void?>?,
                )
                return
            }
        }
    }
}
