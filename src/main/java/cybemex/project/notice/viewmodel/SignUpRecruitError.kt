package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.ActivitySingUpBean

/**
 * Upstream failures end the flow quietly, so observers keep the last value.
 */
internal suspend fun FlowCollector<ActivitySingUpBean>.signUpRecruitError(e: Throwable) {
    // Errors are swallowed; nothing is emitted.
}
