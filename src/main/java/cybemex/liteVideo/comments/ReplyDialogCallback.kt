/*
 * When invoked, it dismisses the fragment's pressDialog and opens the input dialog for replying to
 * entity's commentId at position. Type 0 treats entity as a FirstLevelBean, and any other type
 * treats it as a SecondLevelBean. The two branches differ only in which keyboard step is posted
 * afterwards. The string argument is not read.
 */
package cybemex.liteVideo.comments

import android.view.View

import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.project.common.base.MultiItemEntity

class ReplyDialogCallback(
    private val fragment: VideoCommentsFragment,
    private val view: View,
    private val position: Int,
    private val entity: MultiItemEntity,
    private val type: Int,
) : (String) -> Unit {

    override fun invoke(it: String) {
        // Only 0 selects the top-level branch; every other value takes the else path and needs a
        // SecondLevelBean.
        when (type) {
            0 -> {
                val itemBean = entity as FirstLevelBean
                fragment.apply {
                    pressDialog?.dismiss()
                    showInputDialog(
                        this@ReplyDialogCallback.view,
                        true,
                        adapter?.items?.get(position as Int) as MultiItemEntity?,
                        (itemBean).commentId,
                        position
                    )
                    // The keyboard step is queued through mDispatcher instead of called inline,
                    // after the input dialog has been asked to show.
                    mDispatcher.post { showKeyboardAfterDelay() }
                }
            }

            else -> {
                val fragment1 = entity as SecondLevelBean
                fragment.apply {
                    pressDialog?.dismiss()
                    showInputDialog(
                        this@ReplyDialogCallback.view,
                        true,
                        adapter?.items?.get(position as Int) as MultiItemEntity?,
                        (fragment1).commentId,
                        position
                    )
                    // Reply targets use showKeyboardAfterDelayTwo, while top-level targets use
                    // showKeyboardAfterDelay.
                    mDispatcher.post { showKeyboardAfterDelayTwo() }
                }
            }
        }
    }
}
