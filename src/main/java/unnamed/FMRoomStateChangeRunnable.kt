/*
 * Reports one room-state value from an FMRoomContextImpl to an IFMRoomObserver when run. Kind 0
 * passes tmgRoomId, which must be non-null, and any other kind passes callInState.
 */
package unnamed

import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.engine.context.impl.FMRoomContextImpl

class FMRoomStateChangeRunnable(
    val observer: IFMRoomObserver,
    val roomContext: FMRoomContextImpl,
    val kind: Int,
) : Runnable {
    override fun run(): Unit = when (kind) {
        0 -> observer.onTMGRoomIdChange(roomContext.tmgRoomId!!)
        else -> observer.onCallInStateChange(roomContext.callInState)
    }
}
