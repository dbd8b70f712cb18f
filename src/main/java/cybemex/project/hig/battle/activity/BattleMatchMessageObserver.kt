/*
 * Reacts to chat list scrolling and keyboard changes by setting flags on the activity and posting
 * delayed list actions. onSlideEnd sets isAutoScroll, which the activity's message observer reads,
 * and the keyboard callbacks post their work 50 ms later.
 */
package cybemex.project.hig.battle.activity

import cybemex.project.voice.view.FlexibleRecycleView
import unnamed.BattleMatchExitAction
import unnamed.BattleMatchRunnable

/**
 * 消息列表滚动观察者。
 *
 * - [onSlideEnd]：记录是否自动滚动
 * - [onKeyBoardShow]：重置 isLastMessageOwn；自动滚动开启时延迟处理消息列表
 * - [onKeyBoardDismiss]：最后一条消息是自己发送时延迟处理消息列表
 * - 其余回调无需处理
 */
class BattleMatchMessageObserver(private val activity: BattleMatchActivity) : FlexibleRecycleView.FlexibleRecycleViewObserver {
    override fun onTouched() {}
    override fun onEndTouch() {}
    override fun onScrolled(dx: Int, dy: Int) {}
    override fun onSlideToBottom() {}
    override fun onKeyBoardShow() {
        // Reset on show, so only a message from the current user that arrives while the keyboard
        // is up triggers the action on dismiss.
        activity.isLastMessageOwn = false
        if (activity.isAutoScroll) {
            val action = BattleMatchExitAction(activity, 3)
            activity.messageList?.postDelayed(BattleMatchRunnable(0, action), 50)
        }
    }
    override fun onScrollStopped() {}

    override fun onSlideEnd(slideEnd: Boolean) {
        activity.isAutoScroll = slideEnd
    }

    override fun onKeyBoardDismiss() {
        // Runs only when the last message that arrived since the keyboard opened came from the
        // current user.
        if (activity.isLastMessageOwn) {
            val action = BattleMatchExitAction(activity, 2)
            activity.messageList?.postDelayed(BattleMatchRunnable(0, action), 50)
        }
    }
}
