/*
 * Relays chat list events to the helper: onSlideEnd sets autoScroll, and an opened keyboard
 * scrolls to bottom after 50 ms when autoScroll is on.
 */
package cybemex.project.hig.battle.helper

import cybemex.project.voice.view.FlexibleRecycleView

class BattleLobbySocketHelperSlideObserver(private val helper: BattleLobbySocketHelper) : FlexibleRecycleView.FlexibleRecycleViewObserver {
    override fun onKeyBoardShow() {
        if (helper.autoScroll) {
            helper.dispatcher.postDelaySafely({
                helper.scrollToBottom()
            }, 50)
        }
    }

    override fun onKeyBoardDismiss() {
    }

    override fun onScrollStopped() {
    }

    override fun onSlideToBottom() {
    }

    override fun onEndTouch() {
    }

    /**
     * When the user scrolls away from the end, autoScroll turns off, so new messages stop moving
     * the list.
     */
    override fun onSlideEnd(isSlideEnd: Boolean) {
        helper.autoScroll = isSlideEnd
    }

    override fun onScrolled(dx: Int, dy: Int) {
    }

    override fun onTouched() {
    }
}
