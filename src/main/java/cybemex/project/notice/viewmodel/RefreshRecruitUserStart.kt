package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.RecruitListBean

// Start hook of the recruit list flow; nothing is emitted before loading.
internal suspend fun FlowCollector<RecruitListBean>.refreshRecruitUserCollector() {
}
