package unnamed;

import cybemex.project.voice.dialog.VoiceTurnRoomDialog;

/**
 * Runnable that forwards one refresh call to the turn-room dialog. The same flag is passed for
 * every kind.
 */
public final class VoiceTurnRoomDialogRunnable implements Runnable {

    // selects which dialog callback run() invokes
    public final int kind;
    public final VoiceTurnRoomDialog dialog;
    public final boolean flag;

    public VoiceTurnRoomDialogRunnable(VoiceTurnRoomDialog dialog, boolean flag, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                VoiceTurnRoomDialog.performHandleSudFloatResult(this.dialog, this.flag);
                return;
            // Any kind other than 1, including negatives, handles the FM room's float result (kind
            // 0, which nothing posts, stands in VoiceTurnRoomDialogRunnableAside).
            default:
                VoiceTurnRoomDialog.performHandleFmFloatResult(this.dialog, this.flag);
                return;
        }
    }
}
