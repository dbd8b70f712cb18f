/*
 * Reloads the first page of users who joined one activity through the view model's repository and
 * emits each list the flow yields into the caller's LiveData scope.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.ActivityJoinUserBean

internal suspend fun ActivityNoticeViewModel.refreshJoinByActivity(liveDataScope: LiveDataScope<List<ActivityJoinUserBean.DataBean.DocsBean>>, activityId: String) {
    // Resets currentJoinedPage to 1 on the view model before every refresh, whatever page was loaded before.
    currentJoinedPage = 1
    // The page argument is read after the reset, so this request always asks for page 1 with the
    // view model's pageSize.
    repository.getJoinByActivity(currentJoinedPage, pageSize, activityId)
            .onStart {

            }
            .catch {

            }
            .onCompletion {

            }
            .collect {
                liveDataScope.emit(it)
            }
}
