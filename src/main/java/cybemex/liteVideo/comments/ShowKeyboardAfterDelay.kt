/*
 * Suspends 200 ms, then shows the input dialog's keyboard if one exists.
 */
package cybemex.liteVideo.comments

import kotlinx.coroutines.delay

/**
 * 显示键盘逻辑(延迟打开)
 */
internal suspend fun VideoCommentsFragment.showKeyboardAfterDelay() {
    delay(200)
    inputDialog?.showKeyboard()
}
