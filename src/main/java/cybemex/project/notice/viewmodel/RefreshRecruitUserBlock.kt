/*
 * Reloads the recruit user list from its first page and emits each RecruitListBean into the
 * LiveData scope; upstream failures go to refreshRecruitUserError, which emits nothing, so
 * observers keep their last value.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.RecruitListBean

internal suspend fun LiveDataScope<RecruitListBean>.refreshRecruitUserBlock(model: ActivityNoticeViewModel, activityId: String) {
    // The model's page counter is reset to match the page 1 requested below.
    model.currentRecruitPage = 1
    model.repository.getRecruitUser(1, model.pageSize, activityId)
        .onStart { refreshRecruitUserCollector() }
        .catch { e -> refreshRecruitUserError(e) }
        .onCompletion { e -> refreshRecruitUserCompletion(e) }
        .collect { bean -> refreshRecruitUserEmit(bean) }
}
