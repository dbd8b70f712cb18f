/*
 * Stores the loaded feed share config in PublicShareManager first, then passes it to the callback.
 */
package cybemex.project.common.share

import cybemex.project.voice.model.FeedShareConfigBean

internal fun feedShareConfigSuccess(
        result: FeedShareConfigBean,
        feedShareConfigBeanCallBack: (feedShareConfigBean: FeedShareConfigBean) -> Unit
) {
    PublicShareManager.feedShareConfigBean = result
    feedShareConfigBeanCallBack.invoke(result)
}
