package unnamed;

import cybemex.project.emotion.fragment.EmotionFragment;

/**
 * Case 1 of ItemClickDispatcher, moved aside: no caller constructs this kind (callers build 0, 2,
 * 4, 5, 9), and it calls members that exist nowhere in that form (onEmotionItemClick).
 */
final class ItemClickDispatcherAside {
    private ItemClickDispatcherAside() {
    }

    void run() {
        switch (mode) {
            case 1:
                // Modes 1 and 3 to 8 pass the adapter view, view, position and id unchanged to the
                // owner's handler.
                EmotionFragment fragment2 = (EmotionFragment) this.target;
                EmotionFragment.onEmotionItemClick(fragment2, adapterView, view, i, j);
                break;
        }
    }
}
