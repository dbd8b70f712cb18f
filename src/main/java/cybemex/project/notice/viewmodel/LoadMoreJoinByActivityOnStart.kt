/*
 * This takes no arguments and has an empty body, so a call emits nothing.
 */
package cybemex.project.notice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.notice.entity.ActivityJoinUserBean

internal suspend fun FlowCollector<List<ActivityJoinUserBean.DataBean.DocsBean>>.loadMoreJoinByActivityOnStart() {

}
