/*
 * Runnable that adds or removes one speaker on a SudSpeakViewManager through its static methods.
 */
package unnamed;

import cybemex.project.hig.sud.view.SudSpeakViewManager;

/**
 * The constructor sets the kind by argument order: (String, manager) builds an add task with kind
 * 0, and (manager, String) builds a remove task with kind 1.
 */
public final class SudSpeakTask implements Runnable {
    public final int kind;
    public final String speaker;
    public final SudSpeakViewManager manager;

    public SudSpeakTask(String str, SudSpeakViewManager sudSpeakViewManager) {
        this.kind = 0;
        this.speaker = str;
        this.manager = sudSpeakViewManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SudSpeakViewManager.addSpeaker(this.speaker, this.manager);
                return;
            default:
                SudSpeakViewManager.removeSpeaker(this.speaker, this.manager);
                return;
        }
    }

    public SudSpeakTask(SudSpeakViewManager sudSpeakViewManager, String str) {
        this.kind = 1;
        this.manager = sudSpeakViewManager;
        this.speaker = str;
    }
}
