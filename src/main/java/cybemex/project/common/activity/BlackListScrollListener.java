/*
 * Drives paging for the black list. onScrolled records the last visible row. onScrollStateChanged
 * starts the next load when scrolling settles on the final item. For example, with 10 items and
 * last visible position 9, 9 + 1 equals 10, so a load starts.
 */
package cybemex.project.common.activity;

import androidx.recyclerview.widget.RecyclerView;

class BlackListScrollListener extends RecyclerView.OnScrollListener {
    final BlackListActivity activity;

    public BlackListScrollListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load the next page once scrolling stops with the last item visible
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.lastVisiblePosition + 1 == activity.adapter.getItemCount()) {
            activity.loadBlackList();
        }

    }

    @Override
    final public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll event so the idle check compares against the latest position.
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }
}
