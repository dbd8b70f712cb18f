/*
 * Serves as the click handler for the trailing load-state item of a
 * DefaultTrailingLoadStateAdapter, holding a reference to that adapter and reading its trailing
 * listener each time it is clicked.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.DefaultTrailingLoadStateAdapter;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class TrailingLoadStateClickListener implements View.OnClickListener {
    // selects which listener callback is made
    public final int type;
    public final DefaultTrailingLoadStateAdapter adapter;

    public TrailingLoadStateClickListener(DefaultTrailingLoadStateAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    /**
     * Both types first switch the adapter to Loading and then notify its trailing listener. Type 0
     * calls onLoad and any other value calls onFailRetry.
     */
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    LoadState.Loading loading = LoadState.Loading.INSTANCE;
                    DefaultTrailingLoadStateAdapter adapter = this.adapter;
                    // Loading is set before the listener is called, so if onLoad sets another
                    // state before it returns, that later state is the one left on the adapter.
                    adapter.setLoadState(loading);
                    TrailingLoadStateAdapter.OnTrailingListener listener = adapter.getOnTrailingListener();
                    // With no trailing listener set, the click still leaves the adapter in Loading
                    // and calls nothing further.
                    if (listener != null) {
                        listener.onLoad();
                    }
                    return;
                }
            default:
                {
                    LoadState.Loading loading = LoadState.Loading.INSTANCE;
                    DefaultTrailingLoadStateAdapter adapter = this.adapter;
                    // A retry click also switches to Loading first, so the failed state is
                    // replaced before onFailRetry runs.
                    adapter.setLoadState(loading);
                    TrailingLoadStateAdapter.OnTrailingListener listener = adapter.getOnTrailingListener();
                    if (listener != null) {
                        listener.onFailRetry();
                    }
                    return;
                }
        }
    }
}
