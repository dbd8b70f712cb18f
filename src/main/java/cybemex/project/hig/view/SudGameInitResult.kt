/*
 * Stores the config from a successful result, while an error or a null result leaves
 * mHigSudBetConfig unchanged.
 */
package cybemex.project.hig.view

import cybemex.project.hig.model.HigSudBetConfig

/**
 * @param result : 接口回调数据
 * @param e : 接口回调错误
 */
internal fun HIGView.onSudGameInitResult(
        e: Exception?,
        result: HigSudBetConfig?,
) {
    if (e == null) {
        result?.let {
            mHigSudBetConfig = it.config
        }
    }
}
