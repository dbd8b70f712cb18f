/*
 * Reacts to keyboard and slide events from the fragment's flexible list by posting refresh tasks
 * and toggling the arrow view. onSlideEnd records slidToBottom, which onKeyBoardShow reads to
 * decide whether to post task mode 1. onKeyBoardShow also clears restoreOnKeyboardDismiss, so
 * onKeyBoardDismiss posts mode 0 only if something sets that flag again in between.
 */
package cybemex.project.hig.bounty.fragment

import android.view.View
import cybemex.project.voice.view.FlexibleRecycleView
import unnamed.BountyTournamentRefreshTask

class BountyTournamentKeyboardObserver(fragment: BountyTournamentFragment) : FlexibleRecycleView.FlexibleRecycleViewObserver {
    private val fragment = fragment

    override fun onKeyBoardShow() {
        fragment.restoreOnKeyboardDismiss = false
        //恢复之间滚动的位置
        if (fragment.slidToBottom) {
            fragment.post(BountyTournamentRefreshTask(fragment, 1), 50)
        }
    }

    override fun onKeyBoardDismiss() {
        //是否要恢复键盘隐藏
        if (fragment.restoreOnKeyboardDismiss) {
            fragment.post(BountyTournamentRefreshTask(fragment, 0), 50)
        }
    }

    override fun onSlideEnd(toBottom: Boolean) {
        if (toBottom) {
            fragment.arrowView?.visibility = View.GONE
        } else {
            fragment.arrowView?.visibility = View.VISIBLE
        }
        fragment.slidToBottom = toBottom
    }

    override fun onSlideToBottom() {
    }

    override fun onTouched() {
    }

    override fun onEndTouch() {
    }

    override fun onScrolled(dx: Int, dy: Int) {
    }

    override fun onScrollStopped() {
    }

}
