/*
 * Listener for a music upload fragment that hides the search keyboard on a tap in empty list space
 * and restarts paging on pull to refresh.
 */
package unnamed;

import cybemex.project.music.fragment.second.MusicSecondUploadFragment;
import cybemex.project.music.view.MusicSearchBar;

public final  class MusicSecondUploadListener implements  androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener,  cybemex.project.common.view.EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {public final cybemex.project.music.fragment.second.MusicSecondUploadFragment fragment;public MusicSecondUploadListener(cybemex.project.music.fragment.second.MusicSecondUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEmptySpaceClick() {
        MusicSearchBar searchBar = this.fragment.searchBar;
        if (searchBar != null) {
            searchBar.hideKeyBoard();
        }

    }

    @Override
    public final void onRefresh() {
        MusicSecondUploadFragment fragment = this.fragment;
        String keyword = fragment.keyword;
        // A refresh during a load is ignored; otherwise paging resets to page 1 with the
        // first-page flag set, and the current keyword is requested again, so the list restarts
        // from the top.
        if (!fragment.loading) {
            fragment.page = 1;
            fragment.firstPageLoad = true;
            fragment.keyword = keyword;
            fragment.requestMusicList(1, keyword, false);
        }

    }
}
