/*
 * Scrolls a voice room's message list to the bottom by calling toBottom on the fragment's adapter
 * when run.
 */
package unnamed;

import cybemex.project.voice.adapter.message.VoiceMessageAdapter;
import cybemex.project.voice.fragment.VoiceRoomAllMsgFragment;

public final class ScrollToBottomRunnable implements Runnable {

    public final int mode;
    public final VoiceRoomAllMsgFragment fragment;

    /**
     * @param mode both modes scroll the message list to the bottom
     */
    public ScrollToBottomRunnable(VoiceRoomAllMsgFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VoiceRoomAllMsgFragment f = this.fragment;
        // Both branches do the same work, and a null adapter makes the run a no-op.
        if (mode != 0) {
            VoiceMessageAdapter adapter = f.adapter;
            if (adapter != null) adapter.toBottom();
        } else {
            VoiceMessageAdapter adapter = f.adapter;
            if (adapter != null) adapter.toBottom();
        }
    }
}
