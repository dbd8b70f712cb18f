/*
 * Adds paging to a RecyclerView. A scroll listener asks the action to load more when a scroll down
 * reaches the last few items, and a flag blocks repeat requests until loadMoreFinish is called.
 * The caller advances the page with addPage, and refreshPage resets it to 0 and asks the action to
 * refresh. The starting page, page size and action come from a config object given at
 * construction.
 */
package cybemex.project.common.tool;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.FamilyMembersActivity;
import com.mirezo.action.Destroyable;

public class RecycleViewPageHelper implements Destroyable {

    private final static String TAG = "RecycleViewPageHelper";

    /**
     * The page index passed to onLoadMore. It starts at config.pageIndex and changes only through
     * addPage and refreshPage.
     */
    private int mCurPage = 0;
    private int mPageSize = 0;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecycleViewPageHelperAction mAction = null;
    private RecycleViewPageHelperConfig mConfig;

    private int mLastVisibleItem = 0;
    /**
     * Set when a load-more request fires and cleared only by loadMoreFinish. Until then no further
     * onLoadMore calls are made, and refreshPage does not reset it.
     */
    private boolean isLoadingMore = false;

    /**
     * config must be non-null. Its page index, page size and action are read once here, so later
     * changes to the config fields have no effect.
     */
    public RecycleViewPageHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter, RecycleViewPageHelperConfig config) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mConfig = config;
        mCurPage = config.pageIndex;
        mPageSize = config.pageSize;
        mAction = config.action;
        initView();
    }

    private void initView() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecycleViewPageHelper t = RecycleViewPageHelper.this;
                super.onScrolled(recyclerView, dx, dy);
                // After destroy the listener stays attached but returns at once.
                if (t.mRecyclerView == null) {
                    return;
                }
                // Fires while scrolling down once the last visible position is within three of the
                // end; with 30 items, position 27 or later triggers. GridLayoutManager extends
                // LinearLayoutManager, so grids trigger as well. The flag is set even when there
                // is no action, which blocks later triggers until loadMoreFinish.
                if ((t.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) &&
                        ((LinearLayoutManager)t.mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() >= t.mRecyclerView.getLayoutManager().getItemCount() - 3 &&
                        dy > 0 && !t.isLoadingMore) {

                    t.isLoadingMore = true;

                    if (t.mAction != null) {
                        t.mAction.onLoadMore(t.mCurPage, t.mAdapter);
                    }
                }
                if ((t.mRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    GridLayoutManager layoutManager = (GridLayoutManager) t.mRecyclerView.getLayoutManager();
                    t.mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
                }


            }
        });
    }

    /**
     * 增加页数
     * */
    public void addPage() {
        // The next onLoadMore receives the advanced index.
        this.mCurPage++;
    }

    /**
     * Resets to page 0 before onRefresh2, so the action sees a reset helper.
     */
    public void refreshPage() {
        this.mCurPage = 0;
        if (null != mAction) {
            mAction.onRefresh2(mAdapter);
        }
    }

    /**
     * 加载完成后调用
     */
    public void loadMoreFinish() {
        this.isLoadingMore = false;
    }

    /**
     * 获取适配器
     */
    public RecyclerView.Adapter getAdapter() {
        return this.mAdapter;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public void destroy() {
        // The scroll listener is not removed; the null check in onScrolled keeps it inactive.
        mAdapter = null;
        mRecyclerView = null;
    }

    public static class RecycleViewPageHelperConfig {
        public int pageIndex;
        public int pageSize;
        public boolean nextPageEnable;
        public RecycleViewPageHelperAction action;


        /**
         * Fields are set through the instance methods and read back through the static getters
         * that take a Builder.
         */
        public static final class Builder {
            private int pageIndex;
            private RecycleViewPageHelperAction action;
            private int pageSize;
            private boolean nextPageEnable;

            public final void resetPageIndex() {
                this.pageIndex = 0;
            }

            public final void setDefaultPageSize() {
                this.pageSize = 30;
            }

            /**
             * The FamilyMembersActivity is stored as the action, which requires that activity to
             * implement RecycleViewPageHelperAction.
             */
            public final void setAction(FamilyMembersActivity action) {
                this.action = action;
            }

            public final void enableNextPage(){
                this.nextPageEnable = true;
            }

            public static RecycleViewPageHelperAction getAction(Builder paramBuilder) {
                return paramBuilder.action;
            }

            public static int getPageIndex(Builder paramBuilder) {
                return paramBuilder.pageIndex;
            }

            public static int getPageSize2(Builder paramBuilder) {
                return paramBuilder.pageSize;
            }

            public static boolean isNextPageEnable(Builder paramBuilder) {
                return paramBuilder.nextPageEnable;
            }
        }
    }

    /**
     * onLoadMore receives the current page index and the adapter. onRefresh2 receives the adapter
     * after the page has been reset to 0.
     */
    public interface RecycleViewPageHelperAction<AdapterDataType extends RecyclerView.ViewHolder> {
        void onLoadMore(int paramInt, RecyclerView.Adapter paramAdapter);

        void onRefresh2(RecyclerView.Adapter paramAdapter);
    }
}
