/*
 * Adapts VoiceTurnRoomDialog's static handlers to the Action callback. Mode 0 passes an Integer to
 * performTurnSudRoom, mode 1 passes an Integer to performTurnVoiceRoom, and any other value passes
 * an Exception to performHandleVoiceExit. The payload is cast to the type that mode expects, so a
 * mismatched payload throws ClassCastException before the handler runs.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.dialog.VoiceTurnRoomDialog;

public final class VoiceTurnRoomDialogAction implements Action {
    public final int mode;

    public final VoiceTurnRoomDialog dialog;

    public VoiceTurnRoomDialogAction(VoiceTurnRoomDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void func(Object object) {
        switch (mode) {
            case 0: {
                VoiceTurnRoomDialog.performTurnSudRoom(dialog, (Integer) object);
                return;
            }
            case 1: {
                VoiceTurnRoomDialog.performTurnVoiceRoom(dialog, (Integer) object);
                return;
            }
            default: {
                VoiceTurnRoomDialog.performHandleVoiceExit(dialog, (Exception) object);
            }
        }
    }
}
