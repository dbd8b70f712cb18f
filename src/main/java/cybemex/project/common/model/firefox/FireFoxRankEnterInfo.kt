/*
 * Bundles an enter-room result and a room socket context into one immutable value with data-class
 * equality.
 */
package cybemex.project.common.model.firefox

import com.mirezo.action.Keepable
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.model.EnterRoomResult

data class FireFoxRankEnterInfo(
        val enterRoomResult: EnterRoomResult,
        val roomContext: IRoomSocketContext
) : Keepable
