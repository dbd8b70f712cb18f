package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.ActivityNoticeBean

internal suspend fun LiveDataScope<ActivityNoticeBean.DataBean>.loadMoreActivityListBlock(
    viewModel: ActivityNoticeViewModel,
    roomId: String,
    inRoom: Int
) {
    viewModel.apply {
        // The page is advanced before the request and is stepped back when the catch below
        // swallows an error.
        currentPage++
        viewModel.repository.getActivityList(currentPage, pageSize, inRoom, roomId)
            .onStart {
            }.catch {
                // errors are swallowed; nothing is emitted
                currentPage--
            }.onCompletion {
            }.collect {
                emit(it)
            }
    }
}
