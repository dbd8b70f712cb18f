/*
 * Stores one temporary room message through the RoomTempManager DAO helper in one of three ways
 * set by the type code. Each path inserts with the current Date and the user taken from itemRef.
 * The add path then notifies keyed by the user's id and logs it. The batch path notifies keyed by
 * the itemRef user's id. The default path posts a CallbackRunnable3 through UIActuator.
 */
package unnamed

import android.text.TextUtils
import com.garteria.PLog
import com.garteria.UIActuator
import java.util.Date
import kotlin.jvm.internal.Ref
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.msg.RoomTempManager

class RoomTempMsgTask: Runnable {

    private var type: Int = 0

    private val roomId: String
    private val user: EnterRoomResult.EnterRoomUserItem
    private val itemRef: Ref.ObjectRef<*>
    private val message: String
    private val extra: String

    constructor(roomId: String, user: EnterRoomResult.EnterRoomUserItem, itemRef: Ref.ObjectRef<*>, message: String, extra: String, type: Int) {
        this.type = type
        this.roomId = roomId
        this.user = user
        this.itemRef = itemRef
        this.message = message
        this.extra = extra
    }

    override fun run() {
        when (type) {
            TYPE_ADD_MSG -> {
                val helper = RoomTempManager.getDaoHelper()
                // If no DAO helper exists the insert is skipped but the update below still fires;
                // itemRef must hold an EnterRoomUserItem or the cast throws.
                helper?.insertRoomTempMsg(roomId, user, itemRef.element as EnterRoomResult.EnterRoomUserItem, false, message, extra, Date(), false)
                RoomTempManager.dispatchRoomUpdate(roomId, user.id)
                PLog.i("RoomTempMsg", "updateUnReadCount($roomId, ${user.id})")
            }
            TYPE_INSERT_MSG_BATCH -> {
                val helper = RoomTempManager.getDaoHelper()
                helper?.insertRoomTempMsg(roomId, user, itemRef.element as EnterRoomResult.EnterRoomUserItem, false, message, extra, Date(), false)
                RoomTempManager.dispatchRoomUpdate(roomId, (itemRef.element as EnterRoomResult.EnterRoomUserItem).id)
            }
            else -> {
                val helper = RoomTempManager.getDaoHelper()
                // Here the fourth argument is true only when the user matches
                // RoomTempManager.lastUserId; the other paths always pass false.
                helper?.insertRoomTempMsg(roomId, user, itemRef.element as EnterRoomResult.EnterRoomUserItem, TextUtils.equals(RoomTempManager.lastUserId, user.id), message, extra, Date(), false)
                UIActuator.post(CallbackRunnable3(18, user, itemRef, message, extra))
            }
        }
    }

    private companion object {
        const val TYPE_ADD_MSG = 0
        const val TYPE_INSERT_MSG_BATCH = 1
    }
}
