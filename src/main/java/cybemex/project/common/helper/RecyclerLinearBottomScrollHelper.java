/*
 * Scroll listener that turns RecyclerView scrolling into three paging signals for subclasses.
 * onScrolled records the last visible position and the latest dy, then requests the next page
 * while the user scrolls down with fewer than pageMinSize items below the view. When scrolling
 * turns idle at the last item of a list holding at least pageMinSize items, onReachBottom fires.
 * onScrollDownWhenInBottom also fires if the last recorded dy is zero.
 */
package cybemex.project.common.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;

import unnamed.MessageFormatUtil;

/**
 * 解决滚动加载未填满一屏问题
 * <p>
 * 适用情况LinearLayout
 */
public abstract class RecyclerLinearBottomScrollHelper extends RecyclerView.OnScrollListener {

    private static final String TAG = "RecyclerLinearBottomScrollHelper";
    /**
     * pageMinSize is both the minimum list size for bottom detection and the threshold of
     * remaining items that triggers a next-page request.
     */
    private int pageMinSize;

    private int lastVisibleItem;
    private int lastScrollDY;

    public RecyclerLinearBottomScrollHelper(int pageMinSize) {
        this.pageMinSize = pageMinSize;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView.getAdapter() != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Example: 20 items with last visible position 19 gives 19+1 == 20, so with
            // pageMinSize 10 this is the bottom; a list of 8 items never counts as bottom.
            boolean atBottom = lastVisibleItem + 1 == itemCount && itemCount >= pageMinSize;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && atBottom) {
                onReachBottom();
            }
            if (atBottom && RecyclerView.SCROLL_STATE_IDLE == newState && lastScrollDY == 0) {
                onScrollDownWhenInBottom();
            }
            // Reset on every state change, so a later state change with no onScrolled in between
            // sees dy 0.
            lastScrollDY = 0;
        }
        MessageFormatUtil.logWithCode(newState, "onScrollStateChanged:", TAG);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes a LinearLayoutManager; any other manager type throws ClassCastException
        // here.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (layoutManager != null) {
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
        lastScrollDY = dy;
        PLog.debug(TAG, "onScrolled:" + dy);
        if (recyclerView.getAdapter() != null) {
            int totalCount = recyclerView.getAdapter().getItemCount();
            // Items after the last visible one: 30 items with last visible 24 leaves 5. With
            // pageMinSize 10 and dy > 0, onLoadNextPage fires on each such onScrolled call, not
            // once per page.
            int realVisibleCount = totalCount - (lastVisibleItem + 1);
            if (realVisibleCount < pageMinSize) {
                if (lastScrollDY > 0) {
                    onLoadNextPage();
                }
            }
        }
    }

    /**
     * The default only logs; subclasses override it to fetch data.
     */
    public void onLoadNextPage() {
        PLog.debug(TAG, "onLoadNextPage");
    }

    public void onScrollDownWhenInBottom() {
        PLog.debug(TAG, "onScrollDownWhenInBottom:");
    }

    public abstract void onReachBottom();

}
