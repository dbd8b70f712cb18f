package unnamed;

import android.view.View;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.voice.adapter.ListenWordsUnderstandAdapter;

/**
 * Cases 2, 3 of MusicOrderSongClickListener, moved aside: no caller constructs these kinds (callers
 * build 0, 1, 4, 5), and they call members that exist nowhere in that form (playItemClick,
 * showItemInfoClick).
 */
final class MusicOrderSongClickListenerAside {
    private MusicOrderSongClickListenerAside() {
    }

    void run() {
        switch (this.mode) {
            case 3: {
                ListenWordsUnderstandAdapter.playItemClick((MusicDataEntity)this.entity, (View)view);
                return;
            }
            case 2: {
                ListenWordsUnderstandAdapter.showItemInfoClick((MusicDataEntity)this.entity, (View)view);
                return;
            }
        }
    }
}
