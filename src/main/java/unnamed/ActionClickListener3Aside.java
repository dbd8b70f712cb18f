package unnamed;

import cybemex.project.voice.dialog.VoiceCardDialog;

/**
 * The default case of ActionClickListener3, moved aside: callers construct kinds 0 and 1 only, and
 * it calls a static VoiceCardDialog.onConfirmClick(flag, dialog, view) that exists nowhere.
 */
final class ActionClickListener3Aside {
    private ActionClickListener3Aside() {
    }

    void run() {
        switch (i) {
            default:
                VoiceCardDialog.onConfirmClick(flag, (VoiceCardDialog) obj, view);
                return;
        }
    }
}
