package unnamed;

import cybemex.project.voice.component.VoiceMainViewNew2;

/**
 * Deferred action on VoiceMainViewNew2. 0 calls onRestoreGameNew, 1 calls runResetRequire, and any
 * other id (posted after the sidebar list is rebuilt) runs runLotteryUpdate.
 */
public final class VoiceMainViewRunnable implements Runnable {

    // Selects which view action run() calls.
    public final int actionId;
    public final VoiceMainViewNew2 view;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 1:
                VoiceMainViewNew2.runResetRequire(this.view);
                return;
            default:
                this.view.runLotteryUpdate(this.view);
                return;
        }
    }

    public VoiceMainViewRunnable(VoiceMainViewNew2 voiceMainViewNew2, int i) {
        this.actionId = i;
        this.view = voiceMainViewNew2;
    }
}
