/*
 * Scroll listener for a RecyclerView using a LinearLayoutManager that reacts when the list nears
 * or reaches its end. onScrolled records the last visible position and latest vertical delta,
 * which onScrollStateChanged reads when scrolling stops. Subclasses must implement onReachBottom
 * and may override loadNextPage.
 */
package com.cybemex.lib_tools.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;

import unnamed.MessageFormatUtil;

public abstract class RecyclerLinearBottomScrollHelper extends RecyclerView.OnScrollListener {
    private final int pageMinSize;
    private int lastVisibleItem;
    private int lastScrollDY;

    public RecyclerLinearBottomScrollHelper(int pageMinSize) {
        this.pageMinSize = pageMinSize;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView.getAdapter() != null) {
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            // Counts as bottom only when the last item is visible and the list has at least
            // pageMinSize items; with pageMinSize 20, a 15-item list never counts.
            boolean isBottom = ((lastVisibleItem + 1) == totalItemCount) && (totalItemCount >= pageMinSize);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                onReachBottom();
            }
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE && lastScrollDY == 0) {
                PLog.debug("RecyclerLinearBottomScrollHelper", "onScrollDownWhenInBottom:");
            }
            // Reset so a later idle state with no scroll in between sees a zero delta.
            lastScrollDY = 0;
        }
        MessageFormatUtil.logValue(newState, "onScrollStateChanged:", "RecyclerLinearBottomScrollHelper");
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires a LinearLayoutManager; any other manager type throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
        lastScrollDY = dy;

        // 加载更多的功能
        PLog.debug("RecyclerLinearBottomScrollHelper", "onScrolled:" + dy);
        if (recyclerView.getAdapter() != null) {
            // Example: 50 items with last visible position 35 leaves 14 below; with pageMinSize 20
            // that is under the limit, so each onScrolled with dy > 0 calls loadNextPage again.
            int reaminBottomCount = recyclerView.getAdapter().getItemCount() - (lastVisibleItem + 1);
            if (reaminBottomCount < pageMinSize) {
                if (lastScrollDY > 0) {
                    loadNextPage();
                }

            }
        }
    }

    /**
     * 检测到已经达bottom
     */
    public abstract void onReachBottom();

    public void loadNextPage() {
        PLog.debug("RecyclerLinearBottomScrollHelper", "onLoadNextPage");
    }
}
