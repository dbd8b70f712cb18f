/*
 * Runnable for the speak view: kind 0 calls turnToSilenceInternal and any other kind calls
 * hideFunctionCount, each given the view; the kind is fixed when the runnable is built.
 */
package unnamed;

import cybemex.project.voice.component.VoiceSpeakViewNew;

public final class VoiceSpeakRunnable implements Runnable {
    public final int kind;
    public final VoiceSpeakViewNew view;

    public VoiceSpeakRunnable(VoiceSpeakViewNew view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VoiceSpeakViewNew.turnToSilenceInternal(view);
                break;
            default:
                VoiceSpeakViewNew.hideFunctionCount(view);
                break;
        }
    }
}
