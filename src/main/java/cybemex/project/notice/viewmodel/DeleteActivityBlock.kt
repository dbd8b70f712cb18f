/*
 * Passes each OperationResult from the repository's delete flow for the given activityId straight
 * into the calling LiveData scope.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.OperationResult

internal suspend fun LiveDataScope<OperationResult>.deleteActivityBlock(
    viewModel: ActivityNoticeViewModel,
    activityId: String
) {
    viewModel.repository.deleteActivity(activityId)
        .onStart {
        }.catch {
        }.onCompletion {
        }.collect {
            // Each collected result becomes the LiveData's next value, in the order the flow
            // yields them.
            emit(it)
        }
}
