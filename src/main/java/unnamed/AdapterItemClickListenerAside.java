package unnamed;

import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.voice.adapter.ListenWordsUnderstandAdapter;

/**
 * Case 1 of AdapterItemClickListener, moved aside: no caller constructs this kind (callers build
 * 0, 2), and it calls members that exist nowhere in that form (onSetItemDataClick).
 */
final class AdapterItemClickListenerAside {
    private AdapterItemClickListenerAside() {
    }

    void run() {
        switch(this.opcode) {
            case 1: {
                ListenWordsUnderstandAdapter.onSetItemDataClick(((ListenWordsUnderstandAdapter.VoicePopularViewHolder) this.item), ((MusicDataEntity) this.holder), this.position, ((MusicDataEntity) this.extra), view);
                return;
            }
        }
    }
}
