/*
 * Collects the repository's in-room notify update flow inside a LiveData builder scope and emits
 * each OperationResult to the LiveData in order.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.OperationResult
import cybemex.project.notice.repository.ActivityNoticeRepository

internal suspend fun LiveDataScope<OperationResult>.updateNotifyInRoomBlock(
    repository: ActivityNoticeRepository,
    activityId: String,
    roomId: String,
    inRoom: Int,
) {
    // The repository takes inRoom first, then activityId and roomId, unlike this function's
    // parameter order.
    repository.updateNotifyInRoom(inRoom, activityId, roomId)
        .onStart { }
        .catch { }
        .onCompletion { }
        .collect { emit(it) }
}
