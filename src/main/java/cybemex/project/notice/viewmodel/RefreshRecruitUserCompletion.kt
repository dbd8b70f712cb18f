package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.RecruitListBean

/**
 * e is null on success and also after catch has swallowed an upstream error.
 */
internal suspend fun FlowCollector<RecruitListBean>.refreshRecruitUserCompletion(e: Throwable?) {
    // Nothing to do when the request finishes.
}
