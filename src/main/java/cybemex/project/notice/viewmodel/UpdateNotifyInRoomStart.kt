package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.OperationResult

/**
 * Anything emitted here would go downstream before the request result.
 */
internal suspend fun FlowCollector<OperationResult>.updateNotifyInRoomStart() {
    // Nothing is emitted before the request starts.
}
