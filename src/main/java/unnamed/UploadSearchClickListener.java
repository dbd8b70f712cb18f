/*
 * Handles three kinds of clicks for a MusicSecondUploadFragment, chosen by mode: 0 hides the
 * search bar's keyboard, 1 requests the next page of the music list, and any other mode runs a
 * search. The handlers read the fragment's fields at click time and do not cache them.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.fragment.second.MusicSecondUploadFragment;
import cybemex.project.music.view.MusicSearchBar;

public final class UploadSearchClickListener implements View.OnClickListener {
    public final MusicSecondUploadFragment fragment;
    public final int mode;

    public UploadSearchClickListener(MusicSecondUploadFragment musicSecondUploadFragment, int i) {
        this.mode = i;
        this.fragment = musicSecondUploadFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MusicSearchBar musicSearchBar = this.fragment.searchBar;
                // The search bar may be null; the click is then ignored.
                if (musicSearchBar != null) {
                    musicSearchBar.hideKeyBoard();
                    return;
                }
                return;
            case 1:
                MusicSecondUploadFragment musicSecondUploadFragment = this.fragment;
                // While loading is true, the tap is dropped and the page counter is not advanced.
                if (musicSecondUploadFragment.loading) {
                    return;
                }
                musicSecondUploadFragment.firstPageLoad = false;
                // The page is incremented before the call and stays advanced. For example, page 2
                // becomes 3, and page 3 is requested with the current keyword.
                musicSecondUploadFragment.requestMusicList(++musicSecondUploadFragment.page, musicSecondUploadFragment.keyword, true);
                return;
            default:
                // Like mode 0, a null search bar makes the click do nothing.
                MusicSearchBar searchBar = this.fragment.searchBar;
                if (searchBar != null) {
                    searchBar.search();
                    return;
                }
                return;
        }
    }
}
