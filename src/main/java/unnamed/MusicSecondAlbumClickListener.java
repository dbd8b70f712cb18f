/*
 * Handles clicks in the album search fragment: kind 0 hides the search keyboard, kind 1 loads more
 * results, and any other kind runs a search, all through fields of the fragment.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.fragment.second.MusicSecondAlbumFragment;
import cybemex.project.music.view.MusicSearchBar;

public final class MusicSecondAlbumClickListener implements View.OnClickListener {

    public final int kind;
    public final MusicSecondAlbumFragment fragment;

    public MusicSecondAlbumClickListener(MusicSecondAlbumFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MusicSearchBar musicSearchBar;
        MusicSecondAlbumFragment musicSecondAlbumFragment = fragment;
        switch (kind) {
            case 0:
                musicSearchBar = musicSecondAlbumFragment.searchBar;
                // A null searchBar makes both the keyboard tap and the search tap do nothing.
                if (musicSearchBar != null) {
                    musicSearchBar.hideKeyBoard();
                    return;
                }
                return;
            case 1:
                boolean loading = musicSecondAlbumFragment.loading;
                // While loading is true the tap is ignored, so this listener never starts a second
                // load over a running one; firstPage is set false before loadData reads the
                // fragment's current page and keyword.
                if (!loading) {
                    musicSecondAlbumFragment.firstPage = false;
                    musicSecondAlbumFragment.loadData(musicSecondAlbumFragment.page, musicSecondAlbumFragment.keyword, true);
                    return;
                }
                return;
            default:
                musicSearchBar = musicSecondAlbumFragment.searchBar;
                if (musicSearchBar != null) {
                    musicSearchBar.search();
                    return;
                }
                return;
        }
    }
}
