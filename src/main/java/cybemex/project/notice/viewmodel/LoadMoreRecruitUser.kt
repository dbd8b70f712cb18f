package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.RecruitListBean

/**
 * currentRecruitPage is incremented before the call; on failure it is rolled back and null is
 * emitted, so the same page is requested again next time.
 */
suspend fun ActivityNoticeViewModel.loadMoreRecruitUser(
    scope: LiveDataScope<RecruitListBean?>,
    activityId: String
) =
    repository.getRecruitUser(
        ++currentRecruitPage, pageSize, activityId
    ).onStart {

    }.catch {
        --currentRecruitPage
        scope.emit(null)
    }.onCompletion {

    }.collect {
        scope.emit(it)
    }
