/*
 * Supplies rank-seat code with seat permission and state checks, the room socket context, the room
 * id and an optional password.
 */
package cybemex.project.online.rankseat

import cybemex.project.common.engine.context.IRoomSocketContext

interface IRankSeatService {

    fun hasPermission(): Boolean

    fun interceptUpSeat(): Boolean

    fun selfIsUpSeat(): Boolean

    /**
     * Nullable, so callers must handle an absent socket context.
     */
    fun getSocketContext(): IRoomSocketContext?

    fun getRoomId(): String

    fun getRoomPassword(): String?
}
