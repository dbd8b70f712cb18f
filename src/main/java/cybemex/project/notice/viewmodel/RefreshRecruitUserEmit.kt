/*
 * Pushes each received recruit list page to LiveData observers.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.LiveDataScope
import cybemex.project.notice.entity.RecruitListBean

internal suspend fun LiveDataScope<RecruitListBean>.refreshRecruitUserEmit(bean: RecruitListBean) {
    emit(bean)
}
