/*
 * Records a chat action into the room temp message store and then notifies listeners, with the
 * behaviour picked by the constructor's mode. Users are passed as Ref.ObjectRef holders, so run
 * reads whatever each element holds when it executes, not at construction. Modes 0 and 1 dispatch
 * a room update directly, while the default branch instead posts a follow-up CallbackRunnable3
 * through UIActuator.
 */
package unnamed

import android.text.TextUtils
import com.garteria.PLog
import com.garteria.UIActuator
import java.util.Date
import kotlin.jvm.internal.Ref
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.voice.msg.RoomTempManager

class InsertRoomTempMsgTask(

        val conversationId: String,
        val fromUser: Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>,
        val toUser: Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>,
        val action: ServerActionChat,
        val targetUser: Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>,
        val mode: Int

) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Both explicit modes pass false as the fourth argument and stamp the message with
                // the time run executes; mode 0 differs from mode 1 only by the log line.
                RoomTempManager.getDaoHelper()?.insertRoomTempMsg(conversationId, fromUser.element, toUser.element, false, action.message, action.image?.url, Date(), false)
                RoomTempManager.dispatchRoomUpdate(conversationId, targetUser.element.id)
                PLog.logInfo("RoomTempMsg", "updateUnReadCount(${conversationId}, ${targetUser.element.id})")
            }
            1 -> {
                RoomTempManager.getDaoHelper()?.insertRoomTempMsg(conversationId, fromUser.element, toUser.element, false, action.message, action.image?.url, Date(), false)
                RoomTempManager.dispatchRoomUpdate(conversationId, targetUser.element.id)
            }
            else -> {
                // Here the fourth argument is true only when the target user's id equals
                // RoomTempManager.lastUserId; TextUtils.equals treats two nulls as equal.
                RoomTempManager.getDaoHelper()?.insertRoomTempMsg(conversationId, fromUser.element, toUser.element, TextUtils.equals(targetUser.element.id, RoomTempManager.lastUserId), action.message, action.image?.url, Date(), false)
                // Follow-up work is posted through UIActuator instead of being dispatched inline,
                // and receives the same four holders and the action.
                UIActuator.post(CallbackRunnable3(17, targetUser, fromUser, toUser, action))
            }
        }

    }

    /**
     * The secondary constructor always selects mode 2, the default branch, and takes targetUser
     * before action, the reverse of the primary order.
     */
    constructor(conversationId: String, fromUser: Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>, toUser: Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>, targetUser: Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>, action: ServerActionChat) : this(conversationId, fromUser, toUser, action, targetUser, 2)

}
