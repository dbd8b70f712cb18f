/*
 * Handles pull-to-refresh and taps on empty list space for the album search fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cybemex.project.common.view.EmptySpaceClickRecyclerView;
import cybemex.project.music.fragment.second.MusicSecondAlbumFragment;
import cybemex.project.music.view.MusicSearchBar;

public final class MusicSecondAlbumListener implements SwipeRefreshLayout.OnRefreshListener,
        EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {
    public final MusicSecondAlbumFragment fragment;

    public MusicSecondAlbumListener(MusicSecondAlbumFragment musicSecondAlbumFragment) {
        this.fragment = musicSecondAlbumFragment;
    }

    @Override
    public void onEmptySpaceClick() {
        // The search bar may be null, in which case a tap on empty space does nothing.
        MusicSearchBar searchBar = this.fragment.searchBar;
        if (searchBar != null) {
            searchBar.hideKeyBoard();
        }
    }

    @Override
    public void onRefresh() {
        String keyWord = this.fragment.keyword;
        // A refresh while a load is running is ignored. Otherwise paging restarts at page 0 with
        // firstPage set, and the current keyword is reloaded from the first page.
        if (!this.fragment.loading) {
            this.fragment.page = 0L;
            this.fragment.firstPage = true;
            this.fragment.keyword = keyWord;
            this.fragment.loadData(0L, keyWord, false);
        }
    }
}
