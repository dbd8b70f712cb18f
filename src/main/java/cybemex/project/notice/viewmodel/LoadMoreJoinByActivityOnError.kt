/*
 * Its body is empty, so calling it emits no list and leaves e unused.
 */
package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.ActivityJoinUserBean

internal suspend fun FlowCollector<List<ActivityJoinUserBean.DataBean.DocsBean>>.loadMoreJoinByActivityOnError(e: Throwable) {

}
