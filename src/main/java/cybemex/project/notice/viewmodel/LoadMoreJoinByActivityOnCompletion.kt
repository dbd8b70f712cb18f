/*
 * Adds an extension on a FlowCollector of join-user lists whose empty body emits nothing and
 * ignores e.
 */
package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.ActivityJoinUserBean

internal suspend fun FlowCollector<List<ActivityJoinUserBean.DataBean.DocsBean>>.loadMoreJoinByActivityOnCompletion(e: Throwable) {

}
