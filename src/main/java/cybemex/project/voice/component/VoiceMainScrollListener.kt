/*
 * Classifies where the message list rests each time scrolling stops. It writes the result into a
 * Ref.IntRef that VoiceMainScrollGestureListener reads when both are given the same instance. It
 * also posts a voice slide event on the default EventBus: false when resting in the middle, true
 * at either end.
 */
package cybemex.project.voice.component

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import unnamed.MessageFormatUtil

class VoiceMainScrollListener(private val wrapContentLinearLayoutManager : WrapContentLinearLayoutManager,
                                        private val isScrollToBottom: Ref.IntRef) : RecyclerView.OnScrollListener(){

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // once scrolling stops, record whether the list rests in the middle (0), at the top (1) or at the bottom (2)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The middle case needs all three conditions: item 0 not fully visible, more content
            // below, and the last item not fully visible. For example, 50 items with items 10 to
            // 20 fully shown gives 0.
            if (wrapContentLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 && recyclerView.canScrollVertically(1)) {
                if (wrapContentLinearLayoutManager.findLastCompletelyVisibleItemPosition() != wrapContentLinearLayoutManager.itemCount - 1) {
                    MessageFormatUtil.postVoiceSlide(false, EventBus.getDefault())
                    isScrollToBottom.element = 0
                    return
                }
            }
            MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault())
            // A short list with item 0 fully visible is recorded as 1 even if it also shows the
            // last item. Showing items 40 to 49 of 50 gives 2.
            isScrollToBottom.element = if (wrapContentLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                2
            } else {
                1
            }
        }

    }

}
