/*
 * Wraps a VoiceTurnRoomDialog and an int mode in a Runnable, so that one of two static turn
 * actions on that dialog can be handed to anything that takes a Runnable. The mode is fixed at
 * construction and never changes.
 */
package unnamed;

import cybemex.project.voice.dialog.VoiceTurnRoomDialog;

public final class TurnRoomRunnable implements Runnable {
    public final int mode;
    public final VoiceTurnRoomDialog dialog;

    public TurnRoomRunnable(VoiceTurnRoomDialog voiceTurnRoomDialog, int i) {
        this.mode = i;
        this.dialog = voiceTurnRoomDialog;
    }

    @Override
    public final void run() {
        // Mode 0 calls performFmFromSwTurn. Every other value calls performSudFromSwTurn.
        switch (this.mode) {
            case 0:
                VoiceTurnRoomDialog.performFmFromSwTurn(this.dialog);
                return;
            default:
                VoiceTurnRoomDialog.performSudFromSwTurn(this.dialog);
                return;
        }
    }
}
