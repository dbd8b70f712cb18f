/*
 * A click listener that passes the clicked View and the held MusicAlbumView to one of three static
 * methods of MusicAlbumView.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.view.MusicAlbumView;

public final class MusicAlbumClickListener implements View.OnClickListener {
    public final MusicAlbumView albumView;
    public final int mode;

    public MusicAlbumClickListener(MusicAlbumView musicAlbumView, int mode) {
        this.mode = mode;
        this.albumView = musicAlbumView;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 and mode 1 each have their own method. 2, larger values and negatives use the
        // default one.
        switch (this.mode) {
            case 0:
                MusicAlbumView.c(this.albumView, view);
                return;
            case 1:
                MusicAlbumView.d(this.albumView, view);
                return;
            default:
                MusicAlbumView.a(this.albumView, view);
                return;
        }
    }
}
