/*
 * Reloads the first page of a room's activity list, filtered by inRoom, through the view model's
 * repository and pushes each result into the caller's LiveData scope.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.ActivityNoticeBean

internal suspend fun ActivityNoticeViewModel.refreshActivityList(liveDataScope: LiveDataScope<ActivityNoticeBean.DataBean>, roomId: String, inRoom: Int) {
    currentPage = 1
    repository.getActivityList(currentPage, pageSize, inRoom, roomId)
            .onStart {
            }
            .catch {
            }
            .onCompletion {

            }
            .collect {
                // Each value the repository flow yields is emitted in order, and emit suspends
                // until the LiveData value is set.
                liveDataScope.emit(it)
            }
}
