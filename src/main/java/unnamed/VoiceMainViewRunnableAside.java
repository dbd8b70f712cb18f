package unnamed;

import cybemex.project.voice.component.VoiceMainViewNew2;

/**
 * Case 0 of VoiceMainViewRunnable, moved aside: no caller constructs this kind (callers build 1,
 * 2), and it calls members that exist nowhere in that form (onRestoreGameNew).
 */
final class VoiceMainViewRunnableAside {
    private VoiceMainViewRunnableAside() {
    }

    void run() {
        switch (this.actionId) {
            case 0:
                VoiceMainViewNew2.onRestoreGameNew(this.view);
                return;
        }
    }
}
