/*
 * Dispatches clicks in the music stock screen to one of four static handlers on the displayer,
 * chosen by the code fixed at construction. Code 0 runs search, 1 the you-like tab, 2 the
 * top-songs tab, and any other value the songs tab.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.component.MusicStockDisplayer;

public final class MusicStockDisplayerClickListener implements View.OnClickListener {
    public final MusicStockDisplayer displayer;
    public final int action;

    public MusicStockDisplayerClickListener(MusicStockDisplayer displayer, int action) {
        this.action = action;
        this.displayer = displayer;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MusicStockDisplayer.onSearchButtonClick(displayer, v);
                return;
            case 1:
                MusicStockDisplayer.onYouLikeTabClick(displayer, v);
                return;
            case 2:
                MusicStockDisplayer.onTopSongsTabClick(displayer, v);
                return;
            default:
                MusicStockDisplayer.onSongsTabClick(displayer, v);
        }
    }
}
