/*
 * Orders the given song through the item displayer when a view is clicked.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.item.ItemDisplayer;

public final class MusicOrderSongClickListener implements View.OnClickListener {
    public final MusicDataEntity entity;
    public final int mode;

    public MusicOrderSongClickListener(MusicDataEntity musicDataEntity, int n) {
        this.mode = n;
        this.entity = musicDataEntity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 1 and every other mode make the same orderSong call, so the mode has no
        // effect here.
        switch (this.mode) {
            default: {
                ItemDisplayer.Companion.orderSong(this.entity);
                return;
            }
            case 1: 
            case 0: 
        }
        ItemDisplayer.Companion.orderSong(this.entity);
    }
}
