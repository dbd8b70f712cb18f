/*
 * Submits a sign-up for a recruit activity with a comment and type, emitting each
 * ActivitySingUpBean into LiveData; failures reach signUpRecruitError and produce no emission.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.entity.ActivitySingUpBean

internal suspend fun LiveDataScope<ActivitySingUpBean>.signUpRecruitBlock(model: ActivityNoticeViewModel, activityId: String, comment: String, type: String) {
    // Runs once per call, before the request, whether or not it succeeds.
    model.sortMode++
    model.repository.signUpRecruit(activityId, comment, type)
        .onStart { signUpRecruitStart() }
        .catch { e -> signUpRecruitError(e) }
        .onCompletion { e -> signUpRecruitCompletion(e) }
        .collect { bean -> signUpRecruitEmit(bean) }
}
