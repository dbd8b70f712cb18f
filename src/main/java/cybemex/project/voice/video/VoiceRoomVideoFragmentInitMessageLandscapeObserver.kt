/*
 * Reacts to keyboard and slide events from a FlexibleRecycleView by updating the fragment's
 * landscape message adapter and new-message tip. Showing the keyboard clears
 * isScrollToBottomBySelf, so dismissing it posts the scroll task only if that flag was set again
 * in between. The scroll, touch and stop callbacks do nothing.
 */
package cybemex.project.voice.video

import android.view.View
import cybemex.project.voice.view.FlexibleRecycleView
import unnamed.VoiceRoomVideoTask

/**
 * Landscape counterpart: uses landscapeMessageAdapter and task 5; a null adapter throws.
 */
class VoiceRoomVideoFragmentInitMessageLandscapeObserver(private val fragment: VoiceRoomVideoFragment) : FlexibleRecycleView.FlexibleRecycleViewObserver {
    override fun onKeyBoardShow() {
        fragment.landscapeMessageAdapter!!.isScrollToBottomBySelf = false
    }

    override fun onKeyBoardDismiss() {
        if (fragment.landscapeMessageAdapter!!.isScrollToBottomBySelf) {
            fragment.post(VoiceRoomVideoTask(fragment, 5), 50);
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
        fragment.landscapeMessageAdapter!!.isScrollToBottom = scrollToBottom
    }

    override fun onSlideToBottom() {
        // Reaching the bottom zeroes the unread count and hides the landscape tip; a null
        // videoViewUI or tip skips only the hide.
        fragment.landscapeMessageAdapter!!.mNewMsgNum = 0
        fragment.videoViewUI?.landscapeNewMessageTips?.visibility= View.GONE

    }

}
