/*
 * Defers one speaker-item change on a HIGSpeakViewManager as a Runnable. The (String, manager)
 * constructor sets mode 1, so run adds the item for that text; the (manager, String) constructor
 * sets mode 0, so run removes it.
 */
package unnamed;

import cybemex.project.hig.view.HIGSpeakViewManager;

public final class SpeakViewRunnable implements Runnable {
    public final int mode;
    public final HIGSpeakViewManager manager;
    public final String text;

    public SpeakViewRunnable(String str, HIGSpeakViewManager hIGSpeakViewManager) {
        this.mode = 1;
        this.text = str;
        this.manager = hIGSpeakViewManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HIGSpeakViewManager.removeSpeakerItem(this.text, this.manager);
                return;
            default:
                HIGSpeakViewManager.addSpeakerItem(this.text, this.manager);
                return;
        }
    }

    public SpeakViewRunnable(HIGSpeakViewManager hIGSpeakViewManager, String str) {
        this.mode = 0;
        this.manager = hIGSpeakViewManager;
        this.text = str;
    }
}
