/*
 * Fetches the next page of an activity's joined users and emits each list the flow yields into the
 * caller's LiveDataScope.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.ActivityJoinUserBean

/**
 * currentJoinedPage advances before the request, so each call asks for the following page.
 */
suspend fun ActivityNoticeViewModel.loadMoreJoinByActivity(
    scope: LiveDataScope<List<ActivityJoinUserBean.DataBean.DocsBean>?>,
    activityId: String
) =
    repository.getJoinByActivity(
        ++currentJoinedPage, pageSize, activityId
    ).onStart {

    }.catch {

    }.onCompletion {

    }.collect {
        scope.emit(it)
    }
