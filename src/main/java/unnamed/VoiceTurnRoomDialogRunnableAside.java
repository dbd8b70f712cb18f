package unnamed;

import cybemex.project.voice.dialog.VoiceTurnRoomDialog;

/**
 * Kind 0 of VoiceTurnRoomDialogRunnable, moved aside unchanged: it is built only in
 * VoiceTurnRoomDialog.runVoiceFloat, which only performRunVoiceFloat calls, and nothing in the
 * program calls that (the FM exit builds kind 2, the Sud exit kind 1); it calls
 * VoiceTurnRoomDialog.refreshTurnButton, which exists nowhere.
 */
final class VoiceTurnRoomDialogRunnableAside {
    public int kind;
    public VoiceTurnRoomDialog dialog;
    public boolean flag;

    void case0() {
        switch (this.kind) {
            case 0:
                VoiceTurnRoomDialog.refreshTurnButton(this.dialog, this.flag);
                return;
        }
    }
}
