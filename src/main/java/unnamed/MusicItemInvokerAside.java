package unnamed;

import kotlin.Unit;
import cybemex.project.voice.adapter.ListenWordsUnderstandAdapter;

/**
 * Case 1 of MusicItemInvoker, moved aside: no caller constructs this kind (callers build 0, 2),
 * and it calls members that exist nowhere in that form (handleMusicItemAction).
 */
final class MusicItemInvokerAside {
    private MusicItemInvokerAside() {
    }

    void run() {
        switch (i) {
            case 1:
                // Returns the adapter's result instead of Unit.
                return ListenWordsUnderstandAdapter.handleMusicItemAction(musicDataEntity, orderTarget, chorusTarget, chorusData);
        }
    }
}
