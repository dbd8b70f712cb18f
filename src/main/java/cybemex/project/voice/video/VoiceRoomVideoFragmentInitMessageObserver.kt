/*
 * Reacts to keyboard and slide events from a FlexibleRecycleView by updating the fragment's
 * portrait message adapter and new-message tip. Showing the keyboard clears
 * isScrollToBottomBySelf, so dismissing it posts task 4 only if that flag was set again in
 * between. The scroll, touch and stop callbacks do nothing.
 */
package cybemex.project.voice.video

import android.view.View
import cybemex.project.voice.view.FlexibleRecycleView
import unnamed.VoiceRoomVideoTask

/**
 * Every callback assumes portraitMessageAdapter is already set; a null adapter throws.
 */
class VoiceRoomVideoFragmentInitMessageObserver(private val fragment: VoiceRoomVideoFragment) : FlexibleRecycleView.FlexibleRecycleViewObserver {
    override fun onKeyBoardShow() {
        fragment.portraitMessageAdapter!!.isScrollToBottomBySelf = false
    }

    override fun onKeyBoardDismiss() {
        if (fragment.portraitMessageAdapter!!.isScrollToBottomBySelf) {
            fragment.post(VoiceRoomVideoTask(fragment, 4), 50);
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {

    }

    override fun onTouched() {

    }

    override fun onEndTouch() {

    }

    override fun onScrollStopped() {

    }

    override fun onSlideEnd(scrollToBottom: Boolean) {
        // Stores whether the last slide ended at the bottom, replacing any earlier value.
        fragment.portraitMessageAdapter!!.isScrollToBottom = scrollToBottom
    }

    override fun onSlideToBottom() {
        // Reaching the bottom zeroes the unread count and hides the portrait tip; a null
        // videoViewUI or tip skips only the hide.
        fragment.portraitMessageAdapter!!.mNewMsgNum = 0
        fragment.videoViewUI?.newMessageTips?.visibility = View.GONE
    }
}
