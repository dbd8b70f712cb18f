/*
 * Hands each sign-up result bean to LiveData observers.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import cybemex.project.notice.entity.ActivitySingUpBean

internal suspend fun LiveDataScope<ActivitySingUpBean>.signUpRecruitEmit(bean: ActivitySingUpBean) {
    emit(bean)
}
