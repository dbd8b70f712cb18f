/*
 * Defers a call to the fragment's ensureChairManager until the runnable is run, whatever the mode.
 */
package unnamed;

import cybemex.project.voice.fragment.VoiceBlankBgFragment;

public final class VoiceBlankBgRefreshRunnable implements Runnable {
    public final int mode;

    public final VoiceBlankBgFragment fragment;

    public VoiceBlankBgRefreshRunnable(VoiceBlankBgFragment fragment, int mode) {
        this.mode = mode;
        // The fragment stays strongly referenced while this runnable is reachable, for example
        // while it waits in a queue.
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                fragment.ensureChairManager();
                return;
            }
            default: {
                fragment.ensureChairManager();
                return;
            }
        }
    }
}
