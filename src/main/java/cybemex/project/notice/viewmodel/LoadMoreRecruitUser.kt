package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.RecruitListBean

/**
 * currentRecruitPage is incremented before the call, and the empty catch emits nothing, so a
 * failed page is skipped.
 */
suspend fun ActivityNoticeViewModel.loadMoreRecruitUser(
    scope: LiveDataScope<RecruitListBean?>,
    activityId: String
) =
    repository.getRecruitUser(
        ++currentRecruitPage, pageSize, activityId
    ).onStart {

    }.catch {

    }.onCompletion {

    }.collect {
        scope.emit(it)
    }
