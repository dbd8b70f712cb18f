package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.ActivitySingUpBean

/**
 * Anything emitted here would reach the LiveData before the result.
 */
internal suspend fun FlowCollector<ActivitySingUpBean>.signUpRecruitStart() {
    // Nothing is emitted before the request starts.
}
