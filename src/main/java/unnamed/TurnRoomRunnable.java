package unnamed;

import cybemex.project.voice.dialog.VoiceTurnRoomDialog;

/**
 * Defers one of two VoiceTurnRoomDialog callbacks to run later.
 */
public final class TurnRoomRunnable implements Runnable {
    public final int mode;
    public final VoiceTurnRoomDialog dialog;

    public TurnRoomRunnable(VoiceTurnRoomDialog voiceTurnRoomDialog, int i) {
        this.mode = i;
        this.dialog = voiceTurnRoomDialog;
    }

    @Override
    public final void run() {
        // Mode 0 calls onFromSwTurn. Every other value calls onSudFromSwTurn.
        switch (this.mode) {
            case 0:
                VoiceTurnRoomDialog.onFromSwTurn(this.dialog);
                return;
            default:
                VoiceTurnRoomDialog.onSudFromSwTurn(this.dialog);
                return;
        }
    }
}
