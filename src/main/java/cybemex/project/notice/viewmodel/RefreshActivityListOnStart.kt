/*
 * Private suspend extension on a collector of nullable ActivityNoticeBean.DataBean, taking no
 * arguments.
 */
package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.ActivityNoticeBean

private suspend fun FlowCollector<ActivityNoticeBean.DataBean?>.refreshActivityListOnStart() {
}
